// Stand-in for the ad wrapper library's yes/no callback (no ad SDK is available here).
package adcallbacks;

public interface BooleanCallback {
    void onResult(boolean value);
}
