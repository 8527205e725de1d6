/*
 * Pushes fake Firebase messaging intents into AppFirebaseMessagingservice and checks the
 * notification it posts. deliver builds the message from gcm.notification title and body extras,
 * plus an optional "deeplink" extra. It then creates the service and starts it once with the
 * message. tapIntent reads the intent saved inside the notification's contentIntent through
 * Robolectric's PendingIntent shadow. That shows where a tap would lead.
 */
package com.bridemex.speedbot.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingserviceTest {

    private static void deliver(String title, String body, String deeplink) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body);
        if (deeplink != null) {
            message.putExtra("deeplink", deeplink);
        }
        // A new service is built and started on each call, with flags 0 and start id 1. Successive
        // messages therefore share only the notification manager.
        Robolectric.buildService(AppFirebaseMessagingservice.class, message).create().startCommand(0, 1);
    }

    private static Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageBecomesNotificationOpeningDeeplinkOrApp() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        deliver("New skins", "Try the new colours", "https://example.com/skins");
        // The service posts under id 0, so a later message replaces this notification rather than
        // adding a second one.
        Notification shown = notifications.getNotification(0);
        assertEquals("New skins", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the new colours", shown.extras.getString(Notification.EXTRA_TEXT));
        // With a deeplink, the tap intent is a VIEW intent whose data is the link itself.
        assertEquals(Intent.ACTION_VIEW, tapIntent(shown).getAction());
        assertEquals(Uri.parse("https://example.com/skins"), tapIntent(shown).getData());

        // Without a deeplink the tap opens the app; a message without a body shows nothing.
        deliver("Hello", "Drive safely", null);
        // Without a deeplink, the tap intent targets a component in the app's own package and
        // carries no data.
        assertEquals(context.getPackageName(), tapIntent(notifications.getNotification(0)).getComponent().getPackageName());
        assertNull(tapIntent(notifications.getNotification(0)).getData());
        deliver("Only a title", null, null);
        // The body-less message posts nothing, so id 0 still holds "Hello". There is only one
        // notification because the second message replaced the first.
        assertEquals("Hello", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, notifications.size());
    }
}
