// Stand-in for the analytics SDK's user properties (analytics.AnalyticsTracker), which is not
// served here and needs its backend. Properties are kept for the process and written to the log.
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static AnalyticsTracker instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.v(TAG, "Setting user property: " + name + ", " + value);
    }
}
