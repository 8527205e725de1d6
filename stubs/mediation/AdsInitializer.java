// Stand-in for the ad mediation library's start-up (the Google Mobile Ads SDK plus the mediated
// networks), which is not available here: it initialises the ads stand-in.
package mediation;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class AdsInitializer {
    private AdsInitializer() {
    }

    /** @param appKey the mediated network's app key; no such network exists here */
    public static void init(Context context, String appKey) {
        MobileAds.initialize(context);
    }
}
