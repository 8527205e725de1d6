/*
 * Shows a native ad, inflated from a layout, in the container and keeps it refreshed. load
 * requests an ad, and populateAd replaces any previous ad and view, then schedules reloadRunnable
 * after the remotely configured interval; a failed load retries after 70 seconds. Reloads run only
 * while the lifecycle is resumed: one that fires while paused sets loadPending, and the next
 * ON_RESUME performs it. The first load also waits for ON_RESUME, since the constructor sets
 * loadPending.
 */
package com.bridemex.speedbot.ad;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import admanager.AdManager;
import app.settings.RemoteConfigLoader;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

public class AppNativeBanner extends AppBanner {

    private NativeAd nativeAd;
    private NativeAdView adView;
    /**
     * Follows ON_RESUME and ON_PAUSE so reloadRunnable knows whether it may load now.
     */
    private boolean resumed;
    /**
     * Marks a load that is owed but deferred until resume; load clears it.
     */
    private boolean loadPending;

    public AppNativeBanner(String adUnitId, ViewGroup container) {
        super(adUnitId, container);
        prepare();
        resumed = false;
        loadPending = true;
    }

    private NativeAdOptions createAdOptions() {
        return new NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .setRequestMultipleImages(false)
                .build();
    }

    private void populateAd(NativeAd nativeAd) {
        // The previous ad is destroyed before it is replaced, so its resources are released.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;

        // Map views
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        NativeAd.Image iconImg = nativeAd.getIcon();

        // A fresh view is inflated for each ad; the old one leaves the container through
        // removeAllViews below.
        adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.native_ad, null);
        ImageView iconView = adView.findViewById(R.id.ad_icon);
        // Without an icon asset the icon view is hidden and not registered with the ad view.
        if (iconImg != null) {
            iconView.setImageDrawable(iconImg.getDrawable());
            adView.setIconView(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView tView = adView.findViewById(R.id.ad_headline);
        tView.setText(headline);
        adView.setHeadlineView(tView);
        tView = adView.findViewById(R.id.ad_body);
        tView.setText(body);
        adView.setBodyView(tView);
        tView = adView.findViewById(R.id.ad_install_button);
        // The call-to-action button is shown and registered only when getStore() is non-null.
        if (nativeAd.getStore() != null) {
            tView.setVisibility(View.VISIBLE);
            tView.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(tView);
        } else {
            tView.setVisibility(View.GONE);
        }
        // Called after every asset view is registered, so those views are tied to this ad.
        adView.setNativeAd(nativeAd);
        // Remove present views
        container.removeAllViews();
        // Add view to container
        container.addView(adView);
        // Detaching the view cancels the scheduled refresh, so a banner removed from the window
        // stops reloading.
        adView.addOnAttachStateChangeListener(attachListener);
        long cooldownInterval = RemoteConfigLoader.UiSettings.NativeAdRefresh.getNativeAdRefreshMillis();
        // A zero or negative interval disables periodic refresh; for example, 60000 reloads one
        // minute after the ad is shown.
        if (cooldownInterval > 0) {
            handler.postDelayed(reloadRunnable, cooldownInterval);
        }
    }

    protected void prepare() {
        super.prepare();
    }

    public void cancelRefresh() {
        super.cancelRefresh();
        // reloadRunnable belongs to this class, so it is removed here as well as the base
        // loadRunnable; the view and ad are then released and their fields nulled, so a later
        // populateAd has nothing to destroy.
        handler.removeCallbacks(reloadRunnable);
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    protected void load() {
        super.load();
        // Cleared before the request, so a load started from resumeBanner is not repeated on the
        // next resume.
        loadPending = false;
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(this::populateAd)
                .withAdListener(adListener)
                .withNativeAdOptions(createAdOptions())
                .build()
                .loadAd(AdManager.createAdRequestBuilder().build());
    }

    public void onLoadFailed(LoadAdError adError) {
        // The retry delay is 70 × 1000 = 70000 ms, and it still goes through reloadRunnable's
        // resume check.
        handler.postDelayed(reloadRunnable,
                70 /*sec*/ * 1000);
    }

    public void onLoaded() {
        setVisibility(View.VISIBLE);
    }

    private View.OnAttachStateChangeListener attachListener =
            new View.OnAttachStateChangeListener() {
        public void onViewAttachedToWindow(View v) { }

        public void onViewDetachedFromWindow(View v) {
            handler.removeCallbacks(reloadRunnable);
            // The listener unregisters itself, because each populateAd adds it to a new view.
            v.removeOnAttachStateChangeListener(this);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void pauseBanner() {
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void resumeBanner() {
        resumed = true;
        if (loadPending) {
            load();
        }
    }

    private Runnable reloadRunnable = new Runnable() {
        public void run() {
            // While paused the load is deferred, not dropped.
            if (resumed) {
                load();
            } else {
                Log.d(tag, "Paused: mark to load...");
                loadPending = true;
            }
        }
    };
}
