/*
 * Sends interstitial and rewarded ad requests to AdManager unless the app reports the full
 * version. For full-version users no ad is shown: the interstitial callback receives onAdSkipped,
 * and the rewarded callback gets onResult(true), so features gated on a reward unlock without an
 * ad.
 */
package com.bridemex.speedbot.ad;

import android.app.Activity;
import android.content.Context;

import com.bridemex.speedbot.App;

import adcallbacks.BooleanCallback;
import adcallbacks.InterstitialCallback;
import admanager.AdManager;

public abstract class AdsHelper {
    private static boolean isPremium() {
        return App.getApp().isFullVersion();
    }

    public static boolean canShowInterstitial() {
        return AdManager.canShowInterstitial();
    }

    public static boolean canShowRewarded() {
        return AdManager.canShowRewarded();
    }

    /**
     * forceShow is passed to AdManager unchanged; a null callback is allowed and for premium users
     * simply gets no skip notice.
     */
    public static void showInterstitial(Context context, String adUnitId, String secondaryAdUnitId, String placement, InterstitialCallback callback, boolean forceShow) {
        boolean premium = AdsHelper.isPremium();

        if (!premium) {
            AdManager.showInterstitial(context, adUnitId, secondaryAdUnitId, placement, callback, forceShow);
        } else if (callback != null) {
            callback.onAdSkipped("User has premium");
        }

    }

    public static void showRewardedAd(Activity activity, String adUnitId, String secondaryAdUnitId, BooleanCallback callback) {
        boolean premium = AdsHelper.isPremium();

        if (!premium) {
            AdManager.showRewardedAd(activity, adUnitId, secondaryAdUnitId, callback);
        } else if (callback != null) {
            callback.onResult(true);
        }

    }
}
