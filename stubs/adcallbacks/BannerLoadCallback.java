// Stand-in for the ad wrapper library's banner load callback (no ad SDK is available here).
package adcallbacks;

public interface BannerLoadCallback {
    /** Gets the loaded banner view. */
    void onSuccess(Object result);

    /** Gets the load error. */
    void onError(Object error);
}
