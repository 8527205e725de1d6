/*
 * Shows a standard banner ad inside a container, loading it through AdManager at a fixed size or,
 * when none is given, at an anchored adaptive size that matches the screen width. The constructor
 * runs onPrepare, which clears any earlier banner, and then onRefresh, which starts the load. A
 * successful load adds the returned view and reveals the container. A failure with error code 2
 * clears the banner and schedules the inherited refresh runnable to try again after 70 seconds.
 */
package com.bridemex.speedbot.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import adcallbacks.BannerLoadCallback;
import admanager.AdManager;

public class AdViewBanner extends BaseAdBanner {
   /**
    * Null means the size is worked out from the display width on each refresh.
    */
   private final AdSize adSize;
   private final String secondaryAdUnitId;
   private AdView adView;

   public AdViewBanner(String adUnitId, String secondaryAdUnitId, ViewGroup container, AdSize adSize) {
      super(adUnitId, container);
      this.secondaryAdUnitId = secondaryAdUnitId;
      this.adSize = adSize;
      this.onPrepare();
      this.onRefresh();
   }

   @Override
   protected void onPrepare() {
      super.onPrepare();
      this.cancel();
   }

   @Override
   public void cancel() {
      super.cancel();
      if (this.adView != null) {
         this.container.removeView(this.adView);
         this.adView.destroy();
      }

   }

   @Override
   protected void onRefresh() {
      super.onRefresh();
      AdSize size = this.adSize;
      if (size == null) {
         size = this.getAdaptiveSize();
      }

      AdManager.loadBanner(this.context, this.adUnitId, this.secondaryAdUnitId, size, new BannerLoadCallback() {
         @Override
         public void onError(Object error) {
            AdViewBanner.this.onLoadFailed((LoadAdError)error);
         }

         @Override
         public void onSuccess(Object result) {
            // The callback result is cast to AdView, so loadBanner must deliver an AdView here;
            // the container stays GONE, as the base constructor left it, until onLoaded makes it
            // visible.
            AdViewBanner.this.adView = (AdView)result;
            AdViewBanner.this.container.addView(AdViewBanner.this.adView);
            AdViewBanner.this.onLoaded();
         }
      });
   }

   @Override
   public void onLoadFailed(LoadAdError error) {
      // Only code 2 schedules a retry; any other code leaves the container hidden and queues no
      // further load.
      if (error.getCode() == 2) {
         this.onPrepare();
         this.handler.postDelayed(this.refreshRunnable, 70000L);
      }

   }

   @Override
   public void onLoaded() {
      this.setContainerVisibility(View.VISIBLE);
   }

   public AdSize getAdaptiveSize() {
      Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      // Pixels divided by density give dp, so 1080 px at density 2.625 gives 411 dp after
      // truncation.
      int widthDp = (int)((float)metrics.widthPixels / metrics.density);
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, widthDp);
   }
}
