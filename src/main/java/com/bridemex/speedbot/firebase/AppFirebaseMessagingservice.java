/*
 * Turns Firebase Cloud Messaging events into local effects. A refreshed token is cached through
 * TokenProvider and passed to AppsFlyer. An incoming notification payload is rebuilt as a local
 * notification on the info channel, which opens either the message's deeplink or the app's default
 * content intent.
 */
package com.bridemex.speedbot.firebase;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.ServiceNotification;

public class AppFirebaseMessagingservice extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Caches the token so later TokenProvider.fetchToken calls return it without a new
        // request.
        TokenProvider.saveToken(token);

        // Sending token to AppsFlyer
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        // The token doubles as the AppsFlyer customer user id, so that id changes whenever
        // Firebase issues a new token.
        AppsFlyerLib.getInstance().setCustomerUserId(token);
    }


    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        RemoteMessage.Notification messageContent = message.getNotification();
        String title, body;
        // Messages with no notification part, or with a missing title or body, show nothing; the
        // assignments inside the condition fill title and body only as each check passes.
        if( (messageContent != null) && ((title = messageContent.getTitle()) != null ) && ((body = messageContent.getBody()) != null) )
        {
            NotificationCompat.Builder builder = ServiceNotification.buildNotification(ServiceNotification.INFO_CHANNEL)
                                                                .setContentTitle(title)
                                                                .setContentText(body)
                                                                .setAutoCancel(true);

            // The optional data key "deeplink" is parsed as a URI and opened with ACTION_VIEW by
            // an activity that handles it.
            String uriToOpen = message.getData().get("deeplink");
            if( uriToOpen != null )
            {
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uriToOpen)), 0 | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(contentIntent);
            }
            else
            {
                PendingIntent contentIntent = ServiceNotification.createContentIntent();
                builder.setContentIntent(contentIntent);
            }

            // The fixed id 0 makes each new push replace the one currently shown instead of
            // stacking.
            NotificationManagerCompat.from(this).notify(0,
                                                        builder.build());
        }
    }
}
