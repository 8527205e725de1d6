// Stand-in for the app's ad wrapper library (banners, interstitials, rewarded ads over the Google
// Mobile Ads SDK), which is not available here. No ad service exists, so no ad is ever filled:
// every load and show reports "no ad" on the main thread, the way the real library answers.
package admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import adcallbacks.BannerLoadCallback;
import adcallbacks.BooleanCallback;
import adcallbacks.InterstitialCallback;

public final class AdManager {
    private AdManager() {
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** True only while a loaded interstitial waits to be shown; none ever loads here. */
    public static boolean canShowInterstitial() {
        return false;
    }

    /** True only while a loaded rewarded ad waits to be shown; none ever loads here. */
    public static boolean canShowRewarded() {
        return false;
    }

    /**
     * Shows the loaded interstitial, or loads one for the next call. With no ad to show the
     * callback hears onFailure.
     */
    public static void showInterstitial(Context context, String adUnitId, String secondaryAdUnitId, String placement,
                                        InterstitialCallback callback, boolean forceShow) {
        if (callback != null) {
            post(callback::onFailure);
        }
    }

    /** Shows a rewarded ad; with none to show the reward is not granted (false). */
    public static void showRewardedAd(Activity activity, String adUnitId, String secondaryAdUnitId, BooleanCallback callback) {
        if (callback != null) {
            post(() -> callback.onResult(false));
        }
    }

    /** Loads a banner of the given size; the callback gets the AdView or the LoadAdError. */
    public static void loadBanner(Context context, String adUnitId, String secondaryAdUnitId, AdSize size,
                                  BannerLoadCallback callback) {
        post(() -> callback.onError(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }

    public static AdRequest.Builder createAdRequestBuilder() {
        return new AdRequest.Builder();
    }
}
