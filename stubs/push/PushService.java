// Stand-in for the push SDK's runtime (OneSignal: notification permission, privacy consent),
// which is not served here and needs its backend. The notification permission is the platform
// one: on API 33+ it is requested from the activity in front, below it is the app's notification
// switch.
package push;

import android.Manifest;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import logging.LogLevel;

public final class PushService {
    private static final Notifications notifications = new Notifications();
    private static boolean consentGiven;

    private PushService() {
    }

    public static Notifications getNotifications() {
        return notifications;
    }

    /** Until consent is given the SDK sends nothing to its backend (there is none here). */
    public static void setConsentGiven(boolean given) {
        consentGiven = given;
        PushNotifications.log(LogLevel.DEBUG, "consent given: " + given);
    }

    public static final class Notifications {
        private Notifications() {
        }

        public boolean getPermission() {
            if (Build.VERSION.SDK_INT >= 33) {
                return ContextCompat.checkSelfPermission(PushNotifications.context, Manifest.permission.POST_NOTIFICATIONS)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            return NotificationManagerCompat.from(PushNotifications.context).areNotificationsEnabled();
        }

        /**
         * Asks the user through the platform dialog of the activity in front; with no such
         * activity, or below API 33, the current state is the answer. The fallback to the settings
         * screen is not offered.
         */
        public void requestPermission(boolean fallbackToSettings, Continuation<PermissionResult> continuation) {
            if (Build.VERSION.SDK_INT >= 33 && !getPermission()
                    && PushNotifications.currentActivity instanceof ComponentActivity) {
                ComponentActivity activity = (ComponentActivity) PushNotifications.currentActivity;
                final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<String> request = activity.getActivityResultRegistry().register(
                        "push.notification_permission", new ActivityResultContracts.RequestPermission(), granted -> {
                            launcher[0].unregister();
                            continuation.resume(granted ? PermissionResult.GRANTED : PermissionResult.DENIED);
                        });
                launcher[0] = request;
                request.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                continuation.resume(getPermission() ? PermissionResult.GRANTED : PermissionResult.DENIED);
            }
        }
    }
}
