/*
 * Shows a standard banner from AdManager in the container, using either the given size or an
 * anchored adaptive size computed from the screen width. The constructor clears any prior view and
 * starts loading at once. On success the returned AdView is added and the container is shown.
 * Failures go to onLoadFailed, which may clear the view and post loadRunnable for a later attempt.
 */
package com.bridemex.speedbot.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import adcallbacks.BannerLoadCallback;
import admanager.AdManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AppStandardBanner extends AppBanner {

    private AdView adView;
    private final String secondaryAdUnitId;
    private final AdSize adSize;

    public AppStandardBanner(String adUnitId, String secondaryAdUnitId, ViewGroup container, AdSize adSize) {
        super(adUnitId, container);
        this.secondaryAdUnitId = secondaryAdUnitId;
        this.adSize = adSize;
        prepare();
        load();
    }

    protected void prepare() {
        super.prepare();
        // Clears any earlier banner view; it runs again before each retry.
        cancelRefresh();
    }

    public void cancelRefresh() {
        super.cancelRefresh();
        if (adView != null) {
            container.removeView(adView);
            adView.destroy();
        }
    }

    protected void load() {
        super.load();
        // A null adSize selects the adaptive size, computed anew on each load.
        AdSize size = adSize != null ? adSize : getAdaptiveSize();
        AdManager.loadBanner(context, adUnitId, secondaryAdUnitId,
                size, new BannerLoadCallback() {
            public void onSuccess(Object result) {
                // The callback result is cast to AdView and added to the container before onLoaded
                // shows it.
                adView = (AdView)result;
                container.addView(adView);
                onLoaded();
            }
            public void onError(Object error) {
                // The error object is cast to LoadAdError so its code can be checked.
                onLoadFailed((LoadAdError)error);
            }
        });
    }

    public void onLoadFailed(LoadAdError adError) {
        // Only when getCode() returns 2 is a retry scheduled, 70 s later; any other failure leaves the
        // banner hidden.
        if (adError.getCode() == 2) {
            prepare();
            handler.postDelayed(loadRunnable,
                    70 /*sec*/ * 1000);
        }
    }

    public void onLoaded() {
        setVisibility(View.VISIBLE);
    }

    public AdSize getAdaptiveSize() {
        Display display =
                ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp is pixels divided by density; for example, 1080 px at density 2.625 gives
        // 411 dp, which the adaptive call uses for a full-width banner.
        int widthDp = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
    }
}
