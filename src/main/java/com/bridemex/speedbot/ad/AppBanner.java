/*
 * Base for banner ads placed in a caller-supplied container. It holds the ad unit id, the
 * container and the container's context, plus a main-thread handler on which subclasses schedule
 * reloads. The shared adListener forwards load results to onLoadFailed and onLoaded, and
 * loadRunnable calls load, so subclasses only override these hooks, whose base versions do
 * nothing.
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

public class AppBanner implements LifecycleObserver {

    /* Log tag */
    protected final String tag = getClass().getSimpleName();

    /* Context */
    protected Context context;
    /* Ad configuration */
    protected String adUnitId;
    /* View contaner for the banner */
    protected ViewGroup container;

    /* Reload stuff */
    protected Handler handler;
    protected Runnable loadRunnable = new Runnable() {
        public void run() {
            load();
        }
    };

    protected AdListener adListener = new AdListener() {
        public void onAdFailedToLoad(LoadAdError adError) {
            onLoadFailed(adError);
        }

        public void onAdLoaded() {
            onLoaded();
        }
    };

    public AppBanner(String adUnitId, ViewGroup container) {
        context = container.getContext();
        this.adUnitId = adUnitId;
        this.container = container;
        // Bound to the main looper, so delayed reloads run on the UI thread where the container's
        // views may be changed.
        handler = new Handler(Looper.getMainLooper());
        // The container starts hidden until a subclass's onLoaded shows it.
        setVisibility(View.GONE);
    }

    protected void prepare() {}

    public void cancelRefresh() {
        // Removes only a pending loadRunnable; subclasses extend this to drop their own runnables
        // and views.
        handler.removeCallbacks(loadRunnable);
    }

    protected void load() {}

    protected void onLoadFailed(LoadAdError adError) {}

    protected void onLoaded() {}

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }
}
