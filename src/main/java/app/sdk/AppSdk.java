package app.sdk;

import android.content.Context;

/***********************************************************
 *
 * AppSdk
 *
 * SDK Global access and global services
 *
 *
 ***********************************************************/
public abstract class AppSdk {

    private static SdkCore core = new SdkCore();

    /**
     * Initializes the SDK
     *
     * @param context Application Context
     */
    public static void init(Context context) {
        // Passes the application context so services never hold an Activity. A null context throws
        // NullPointerException here, before SdkCore checks it.
        core.initialize(context.getApplicationContext());
    }

    /**
     * Gets the SDK version
     *
     * @return SDK version
     */
    public static String getVersion() {
        return core.getVersion2();
    }

    /**
     * Checks if the SDK is initialized
     *
     * @return true - initialized
     */
    public static boolean isInitialized() {
        return core.isInitialized2();
    }

}
