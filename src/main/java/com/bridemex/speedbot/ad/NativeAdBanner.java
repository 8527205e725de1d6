/*
 * Loads a native ad with AdLoader, inflates the native_ad layout, fills its icon, headline, body
 * and call-to-action views, and puts it in the container in place of whatever was there. Reloads
 * go through reloadRunnable, which runs after a shown ad when the remote-config refresh interval
 * is positive, and 70 seconds after a failed load. Lifecycle callbacks track whether the host is
 * resumed. A reload that fires while paused only sets loadPending, and the next ON_RESUME carries
 * it out. The constructor sets loadPending to true and does not load, so the first ad is requested
 * on the first resume.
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

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import admanager.AdManager;
import app.settings.RemoteConfigLoader;

public class NativeAdBanner extends BaseAdBanner {
   /**
    * Changed only by the ON_PAUSE and ON_RESUME handlers, which take effect only when this object
    * is added as an observer to a Lifecycle.
    */
   private boolean isResumed;
   private boolean loadPending;
   private NativeAdView adView;
   private NativeAd nativeAd;
   /**
    * When the ad view leaves the window, this drops any pending reload and unregisters itself, so
    * a detached banner stops reloading; showNativeAd registers it again on each new ad view.
    */
   private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View view) {
      }

      @Override
      public void onViewDetachedFromWindow(View view) {
         NativeAdBanner.this.handler.removeCallbacks(NativeAdBanner.this.reloadRunnable);
         view.removeOnAttachStateChangeListener(this);
      }
   };
   private Runnable reloadRunnable = new Runnable() {
      @Override
      public void run() {
         if (NativeAdBanner.this.isResumed) {
            NativeAdBanner.this.onRefresh();
         } else {
            Log.d(NativeAdBanner.this.tag, "Paused: mark to load...");
            NativeAdBanner.this.loadPending = true;
         }

      }
   };

   public NativeAdBanner(String adUnitId, ViewGroup container) {
      super(adUnitId, container);
      this.onPrepare();
      this.isResumed = false;
      // True so that resumeBanner starts the first load.
      this.loadPending = true;
   }

   private NativeAdOptions buildAdOptions() {
      return (new NativeAdOptions.Builder()).setAdChoicesPlacement(1).setRequestMultipleImages(false).build();
   }

   private void showNativeAd(NativeAd ad) {
      // The previous NativeAd is destroyed before the new one is stored; its view is taken out by
      // removeAllViews further down.
      if (this.nativeAd != null) {
         this.nativeAd.destroy();
      }

      this.nativeAd = ad;
      String headline = ad.getHeadline();
      String body = ad.getBody();
      NativeAd.Image icon = ad.getIcon();
      this.adView = (NativeAdView)LayoutInflater.from(this.context).inflate(R.layout.native_ad, null);
      ImageView iconView = (ImageView)this.adView.findViewById(R.id.ad_icon);
      if (icon != null) {
         iconView.setImageDrawable(icon.getDrawable());
         this.adView.setIconView(iconView);
      } else {
         iconView.setVisibility(View.GONE);
      }

      TextView textView = (TextView)this.adView.findViewById(R.id.ad_headline);
      textView.setText(headline);
      this.adView.setHeadlineView(textView);
      textView = (TextView)this.adView.findViewById(R.id.ad_body);
      textView.setText(body);
      this.adView.setBodyView(textView);
      textView = (TextView)this.adView.findViewById(R.id.ad_install_button);
      // The call-to-action is shown only when the ad reports a store; otherwise it is hidden and
      // not registered with the ad view.
      if (ad.getStore() != null) {
         textView.setVisibility(View.VISIBLE);
         textView.setText(ad.getCallToAction());
         this.adView.setCallToActionView(textView);
      } else {
         textView.setVisibility(View.GONE);
      }

      this.adView.setNativeAd(ad);
      this.container.removeAllViews();
      this.container.addView(this.adView);
      this.adView.addOnAttachStateChangeListener(this.attachListener);
      // Zero or a negative value turns off timed reloads; 60000, for example, reloads one minute
      // after this ad is shown, or on the next resume if paused by then.
      long refreshMillis = RemoteConfigLoader.UiSettings.NativeAdRefresh.getNativeAdRefreshMillis();
      if (refreshMillis > 0L) {
         this.handler.postDelayed(this.reloadRunnable, refreshMillis);
      }

   }

   @Override
   protected void onPrepare() {
      super.onPrepare();
   }

   @Override
   public void cancel() {
      super.cancel();
      this.handler.removeCallbacks(this.reloadRunnable);
      if (this.adView != null) {
         this.container.removeView(this.adView);
         this.adView = null;
      }

      if (this.nativeAd != null) {
         this.nativeAd.destroy();
         this.nativeAd = null;
      }

   }

   @Override
   protected void onRefresh() {
      super.onRefresh();
      // Cleared before the request so that a resume while this load is in flight does not start a
      // second request.
      this.loadPending = false;
      (new AdLoader.Builder(this.context, this.adUnitId)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
         @Override
         public void onNativeAdLoaded(NativeAd ad) {
            NativeAdBanner.this.showNativeAd(ad);
         }
      }).withAdListener(this.adListener).withNativeAdOptions(this.buildAdOptions()).build().loadAd(AdManager.createAdRequestBuilder().build());
   }

   @Override
   public void onLoadFailed(LoadAdError error) {
      // Failures retry after 70 seconds through reloadRunnable, so a retry due while paused waits
      // for the next resume.
      this.handler.postDelayed(this.reloadRunnable, 70000L);
   }

   @Override
   public void onLoaded() {
      this.setContainerVisibility(View.VISIBLE);
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
   protected void pauseBanner() {
      this.isResumed = false;
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   protected void resumeBanner() {
      this.isResumed = true;
      if (this.loadPending) {
         this.onRefresh();
      }

   }
}
