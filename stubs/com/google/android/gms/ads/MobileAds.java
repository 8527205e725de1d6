// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    /**
     * The flag is set at once here, while the SDK initializes in the background.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    /**
     * @throws IllegalStateException while initialize has not run
     */
    public static void getInitializationStatus() {
        if (!initialized) {
            throw new IllegalStateException("MobileAds.initialize() must be called first");
        }
    }
}
