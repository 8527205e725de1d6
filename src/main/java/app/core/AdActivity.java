/*
 * Base activity that shows a banner and interstitial ads unless the app reports the full version.
 * Subclasses configure the banner with setBanner, setBannerWithSize or setNativeBanner, and the
 * interstitial with initInterstitial. onResume then builds the banner and requests an
 * interstitial. A local broadcast received while the activity lives removes the banner.
 * showInterstitialThen runs a caller's action after an interstitial, or at once when none can be
 * shown.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdSize;
import com.bridemex.speedbot.App;
import com.bridemex.speedbot.ad.AdViewBanner;
import com.bridemex.speedbot.ad.AdsHelper;
import com.bridemex.speedbot.ad.BaseAdBanner;
import com.bridemex.speedbot.ad.NativeAdBanner;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import adcallbacks.InterstitialCallback;

import base.BaseActivity;

abstract public class AdActivity extends BaseActivity {
    /**
     * Set only by the first initInterstitial call with a non-null id. While it is null, onResume
     * requests no interstitial.
     */
    private String adUnitId;
    private String bannerUuid;
    /**
     * 0 builds an AdViewBanner; any other value builds a NativeAdBanner.
     */
    private int bannerType;
    /**
     * Null when the banner was configured through setBanner or setNativeBanner.
     */
    private AdSize adSize;
    /**
     * Non-null from loadBanner until removeBanner or onDestroy. The null check in loadBanner keeps
     * repeated resumes from building a second banner.
     */
    private BaseAdBanner banner;

    /**
     * Registered in onCreate and unregistered in onDestroy, so full-version messages only reach a
     * living activity.
     */
    private BroadcastReceiver fullVersionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            removeBanner();
        }
    };

    private void loadInterstitial() {
        if (App.getApp().isFullVersion())
            return;
        // Calls showInterstitial with no callback only while no interstitial is ready.
        if (!AdsHelper.canShowInterstitial()) {
            AdsHelper.showInterstitial(this,
                    adUnitId,
                    getString(R.string.app_amazon_interstitial_uuid),
                    "",
                    null,
                    false);
        }
    }

    private void removeBanner() {
        if (banner != null) {
            // Hides the container before cancelling. Clearing the field lets loadBanner build
            // again, but its full-version check stops that while the app reports the full version.
            banner.setContainerVisibility(View.GONE);
            banner.cancel();
            banner = null;
        }
    }

    /**
     * Runs the action once: at once for the full version, after the ready interstitial, or after a
     * preload otherwise. A null action is allowed.
     */
    public void showInterstitialThen(final Runnable action) {
        if (App.getApp().isFullVersion()) {
            if (action != null)
                action.run();
            return;
        }
        if (AdsHelper.canShowInterstitial()) {
            // Both callbacks run the action, so the caller's flow goes on whether the ad succeeds
            // or fails.
            AdsHelper.showInterstitial(this, adUnitId, getString(R.string.app_amazon_interstitial_uuid), "", new InterstitialCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (action != null)
                        action.run();
                }

                @Override
                public void onFailure() {
                    if (action != null)
                        action.run();
                }
            }, false);
        } else {
            // No ad is ready, so preloadInterstitial is asked for one and the action runs without
            // waiting.
            preloadInterstitial();
            if (action != null)
                action.run();
        }
    }


    private void loadBanner() {
        Log.e("TAG", "initBanner: " + (bannerType == 0 ? "Satandard" : "Native"));

        // Needs a banner id from one of the setters, no existing banner and no full version. A
        // layout without R.id.banner gets no ad.
        if (bannerUuid != null && banner == null && !App.getApp().isFullVersion()) {
            ViewGroup container = findViewById(R.id.banner);
            if (container != null) {
                if (bannerType == 0) {
                    banner = new AdViewBanner(bannerUuid, getString(R.string.app_amazon_banner_uuid), container, adSize);
                } else {
                    banner = new NativeAdBanner(bannerUuid, container);
                }

                // The banner is added as a lifecycle observer, so it receives this activity's
                // lifecycle events.
                getLifecycle().addObserver(banner);
            }
        }
    }

    private void preloadInterstitial() {
        if (App.getApp().isFullVersion())
            return;
        // Skips the request while an interstitial or a rewarded ad is already available.
        if (!AdsHelper.canShowInterstitial() && !AdsHelper.canShowRewarded()) {
            AdsHelper.showInterstitial(this,
                    adUnitId,
                    getString(R.string.app_amazon_interstitial_uuid),
                    "",
                    null,
                    false);
        }
    }

    public void setBanner(String uuid) {
        setBannerWithSize(uuid, null);
    }

    public void initInterstitial(String adUnitId) {
        if (App.getApp().isFullVersion())
            return;
        // Once an id is stored, later calls are ignored, so the first id wins and loadInterstitial
        // runs only for that first id.
        if (this.adUnitId == null) {
            this.adUnitId = adUnitId;
            loadInterstitial();
        }
    }

    /**
     * The setters only record configuration. The banner is built by loadBanner at the next
     * onResume, and an existing banner is not rebuilt.
     */
    public void setNativeBanner(String uuid) {
        this.bannerUuid = uuid;
        this.bannerType = 1;
        this.adSize = null;
    }

    public void setBannerWithSize(String uuid, AdSize adSize) {
        this.bannerUuid = uuid;
        this.bannerType = 0;
        this.adSize = adSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(fullVersionReceiver, new IntentFilter("com.bridemex.speedbot.FullVersionMessage"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver paired with onCreate and cancels any banner so it is not left
        // running after the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fullVersionReceiver);
        if (banner != null) {
            banner.cancel();
            banner = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a banner configured after onCreate still appears on the next
        // resume.
        loadBanner();
        if (adUnitId != null) {
            preloadInterstitial();
        }
    }
}
