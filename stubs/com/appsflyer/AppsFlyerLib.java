// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk). The served SDK cannot run on the
// JVM that Robolectric uses: its event code is loaded at run time from encrypted Android code, so
// its worker thread dies there. Nothing is sent anywhere: once started, events are written to the
// log under the tag "AppsFlyer"; before start they are dropped, as the SDK tracks nothing then.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private String uninstallToken;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = devKey != null;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (started) {
            Log.d(TAG, "logEvent: " + eventName + " " + eventValues + " (customer user id " + customerUserId + ")");
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /**
     * Only kept in a field here, while the SDK passes the token to its servers to measure
     * uninstalls.
     */
    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }
}
