/*
 * Base for banners that live in a ViewGroup. It takes the context from the container, hides the
 * container until a subclass shows it on load, and owns a main-looper Handler used to post
 * refreshRunnable. Subclasses fill in onPrepare, onRefresh, onLoadFailed and onLoaded. adListener
 * forwards SDK load results to the last two, and cancel removes any pending refresh.
 */
package com.bridemex.speedbot.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public abstract class BaseAdBanner implements LifecycleObserver {
   protected final String tag = this.getClass().getSimpleName();
   protected Context context;
   protected ViewGroup container;
   protected String adUnitId;
   protected Handler handler;
   /**
    * Posting this on handler reruns onRefresh; subclasses schedule it with postDelayed, and cancel
    * removes it.
    */
   protected Runnable refreshRunnable = new Runnable() {
      @Override
      public void run() {
         BaseAdBanner.this.onRefresh();
      }
   };
   protected AdListener adListener = new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError error) {
         BaseAdBanner.this.onLoadFailed(error);
      }

      @Override
      public void onAdLoaded() {
         BaseAdBanner.this.onLoaded();
      }
   };

   public BaseAdBanner(String adUnitId, ViewGroup container) {
      this.context = container.getContext();
      this.adUnitId = adUnitId;
      this.container = container;
      // Bound to the main looper so posted refreshes run on the UI thread, where the container
      // views may be changed.
      this.handler = new Handler(Looper.getMainLooper());
      this.setContainerVisibility(View.GONE);
   }

   protected void onPrepare() {
   }

   public void setContainerVisibility(int visibility) {
      this.container.setVisibility(visibility);
   }

   public void cancel() {
      this.handler.removeCallbacks(this.refreshRunnable);
   }

   protected void onRefresh() {
   }

   protected abstract void onLoadFailed(LoadAdError error);

   protected abstract void onLoaded();
}
