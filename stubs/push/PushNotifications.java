// Stand-in for the push SDK's set-up (OneSignal: initialize, debug logging), which is not served
// here and needs its backend. It keeps the application and the activity in front, which the
// notification permission request needs; no device is registered anywhere.
package push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import logging.LogLevel;
import logging.LogLevels;

public final class PushNotifications {
    private static final String TAG = "PushNotifications";

    static Context context;
    static Activity currentActivity;
    private static boolean debugEnabled;

    private static final LogLevels logger = new LogLevels() {
        // Stored but never read by the logging here, so no alert is ever shown, whereas OneSignal
        // shows messages at or above its alert level in an alert dialog.
        private LogLevel alertLevel = LogLevel.NONE;
        private LogLevel logLevel = LogLevel.WARN;

        @Override
        public LogLevel getAlertLevel() {
            return alertLevel;
        }

        @Override
        public LogLevel getLogLevel() {
            return logLevel;
        }

        @Override
        public void setAlertLevel(LogLevel level) {
            alertLevel = level;
        }

        @Override
        public void setLogLevel(LogLevel level) {
            logLevel = level;
        }
    };

    private PushNotifications() {
    }

    public static LogLevels getLogger() {
        return logger;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Writes the message when debugging is on and the log level lets this level through. */
    static void log(LogLevel level, String message) {
        if (debugEnabled && level.compareTo(logger.getLogLevel()) <= 0) {
            Log.d(TAG, message);
        }
    }

    public static void initialize(Context context, String appId) {
        Application application = (Application) context.getApplicationContext();
        PushNotifications.context = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        log(LogLevel.INFO, "initialize: appId=" + appId);
    }
}
