/*
 * Abstract base for f_2. It sends a and b to the SignalsCollector in field a and shows full-screen
 * ads kept in map b by placement id, leaving d, e and f to subclasses. Field a is never assigned
 * here, so it must be set before a or b is called.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.AdFormat;
import ads.FullScreenAd;
import signals.SignalsCollector;
import signals.SignalsListener;

public abstract class k_2 implements f_2 {
    protected SignalsCollector a;
    protected d_2 d;
    /**
     * Concurrent map from placement id to FullScreenAd, read by c with a cast.
     */
    protected Map b = new ConcurrentHashMap();
    protected FullScreenAd c;

    public k_2(d_2 errorHandler) {
        this.d = errorHandler;
    }

    @Override
    public void a(Context context, boolean consentContext, SignalsListener initializationListener) {
        a.collect(context, consentContext, initializationListener);
    }

    @Override
    public void b(Context context, String placementId, AdFormat adSize, SignalsListener loadListener) {
        a.collectForPlacement(context, placementId, adSize, loadListener);
    }

    @Override
    public void c(final Activity activity, String gameId, String placementId){
        FullScreenAd ad = (FullScreenAd) this.b.get(placementId);

        // A placement with no ad goes to the error handler d with a message naming it, and nothing
        // is shown.
        if(ad == null){
            d.handleError(b_2.f(placementId, gameId, "Could not find ad for placement '" + placementId +  "'."));
        }
        else{
            // The Runnable given to l_2.a reads field c when it runs, not the local ad, so it
            // shows whatever c holds at that moment.
            c = ad;

            l_2.a(
                    new Runnable() {
                        @Override
                        public void run() {
                            c.show(activity);
                        }
                    }
            );
        }
    }
}
