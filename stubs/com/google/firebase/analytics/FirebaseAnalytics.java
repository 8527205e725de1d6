// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs Google's
// backend. Events are written to the log under the tag "FA", as the real SDK does in debug mode;
// nothing is uploaded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** While collection is disabled, events are dropped. */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.v(TAG, "Logging event: origin=app,name=" + name + ",params=" + params);
        }
    }

    /**
     * The setting is held only in memory here, while the SDK persists it across app launches.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
