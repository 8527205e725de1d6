// Stand-in for the ad wrapper library's interstitial callback (no ad SDK is available here).
package adcallbacks;

public interface InterstitialCallback {
    /** The interstitial was shown and closed. */
    void onSuccess(Object result);

    /** No interstitial could be shown. */
    void onFailure();

    /** The ad was skipped on purpose; the flow goes on as after a failure. */
    default void onAdSkipped(String reason) {
        onFailure();
    }
}
