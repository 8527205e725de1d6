// Stand-in for the ad wrapper library's consent callback (no ad SDK is available here).
package adcallbacks;

public interface ConsentCallback {
    void onResult(boolean success);
}
