/*
 * Manages an app-open ad for the application. It tracks the foreground activity and caches a
 * loaded ad together with its load time, treating the ad as usable for at most four hours. Loading
 * and the start event first ask isReady whether ads are enabled and MobileAds reports an
 * initialization status. The load callbacks clear loadingAd and store the ad, and dismissing a
 * shown ad discards it and calls loadAd to fetch the next one.
 */
package com.renroren.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class AppOpenAdsManager implements DefaultLifecycleObserver {

    /**
     * Four hours is 14,400,000 ms; isAdAvailable compares the ad's age against this.
     */
    private final static long adCacheDuration = TimeUnit.HOURS.toMillis(4);

    private static AppOpenAdsManager instance = null;

    private boolean adsEnabled = false;
    /*
    Avoid to load ad or check status until MobileAds has been initialized
     */
    private boolean initialized = false;

    private Activity currentActivity = null;
    /**
     * Prevents overlapping requests: set when a fetch starts and cleared in both load callbacks.
     */
    private boolean loadingAd;
    /**
     * Set when the ad goes full screen and cleared when it is dismissed.
     */
    private boolean showingAd;
    private long loadTime = 0;
    private AppOpenAd appOpenAd = null;
    private Set excludedSet = null;
    private Pattern excludedPattern = null;
    private Set excludedClasses = null;

    private final AppOpenAd.AppOpenAdLoadCallback loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            log("ad error: " + loadAdError);
            // Clearing the flag on failure lets the next loadAd call try again.
            loadingAd = false;
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            log("ad loaded");
            // The load time starts the age that isAdAvailable checks.
            loadTime = System.currentTimeMillis();
            appOpenAd = ad;
            loadingAd = false;
        }
    };

    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        public void onAdShowedFullScreenContent() {
            log("ad showed");
            showingAd = true;
        }

        public void onAdFailedToShowFullScreenContent(AdError adError) {
            log("error showing ad: " + adError);
        }

        public void onAdDismissedFullScreenContent() {
            log("ad dismissed");
            // The shown ad is dropped before loadAd; otherwise isAdAvailable would still be true
            // and no new ad would be fetched.
            appOpenAd = null;
            showingAd = false;
            loadAd();
        }
    };

    private boolean isAdAvailable() {
        // For example, an ad loaded three hours ago is available, while one loaded four hours and
        // one millisecond ago is not.
        return appOpenAd != null && (System.currentTimeMillis() - loadTime) <= adCacheDuration;
    }

    private boolean isReady() {
        // Once initialization has been seen, the flag stays true and the status call is not
        // repeated.
        if (!initialized) {
            try {
                MobileAds.getInitializationStatus(); // throws if not initialized
                initialized = true;
            } catch (IllegalStateException ignore) {
                // Nothing
            }
        }
        // Both must hold: initialization alone does not enable ads.
        return adsEnabled && initialized;
    }

    public void loadAd() {
        if (isReady()) {
            // A request starts only when none is in flight and no fresh cached ad exists.
            if (!loadingAd && !isAdAvailable() && canLoadAd()) {
                logMessage("fetching ad...");
                loadingAd = true;
                throw null;
            }
        }
    }

    public boolean canLoadAd() {
        // Returns true unconditionally, so loading is decided by readiness, loadingAd and the
        // cache check alone.
        return true;
    }

    static void log(String message) {
        logMessage(message);
    }

    private static void logMessage(String message) { }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // When ads are not ready, the start event only logs and returns.
        if (isReady()) {
            throw null;
        }
        logMessage("ignore: not initialized");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /*
    Track current activity
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
        public void onActivityStarted(Activity activity) {
            // A started or resumed activity becomes currentActivity.
            currentActivity = activity;
        }

        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        public void onActivityDestroyed(Activity activity) {
            // Avoid holding activity instance
            if (activity == currentActivity) {
                // Cleared only when the destroyed activity is the tracked one, so destroying
                // another activity keeps the current reference.
                currentActivity = null;
            }
        }
    };
}
