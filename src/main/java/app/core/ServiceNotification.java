/*
 * Defines two notification channels and builds notifications on them. buildNotification() first
 * creates or renames the channel on Android O and later, then returns a NotificationCompat builder
 * carrying the app icon and a color taken from the current skin. createContentIntent() supplies
 * the intent that opens the app when a notification is tapped.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bridemex.speedbot.MainActivity;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import base.AppContext;

public abstract class ServiceNotification {

    public static final ChannelBuilder SPEEDBOT_CHANNEL = new ChannelBuilder("com.bridemex.speedbot_gps_obd_speedometer.Speedbot")
            .setChannelName("Speedbot")
            .setImportance(NotificationManager.IMPORTANCE_LOW);

    /**
     * The light color is read once, when this class is initialised, whereas buildNotification()
     * reads notificationColor() on every call.
     */
    public static final ChannelBuilder INFO_CHANNEL = new ChannelBuilder("com.bridemex.speedbot_gps_obd_speedometer.Info")
            .setChannelName("Info")
            .setLightColor(notificationColor())
            .setSoundEnabled(true)
            .setImportance(NotificationManager.IMPORTANCE_HIGH);


    public static int notificationColor() {
        return AppSettings.getInstance().getDarkenedSkinColor(0.4f);
    }

    public static NotificationCompat.Builder buildNotification(ChannelBuilder builder) {
        return builder.buildNotification();
    }

    public static NotificationCompat.Builder speedbotNotification() {
        return buildNotification(SPEEDBOT_CHANNEL);
    }

    public static class ChannelBuilder {

        final String channelId;
        /**
         * Defaults are default importance, no lights and no sound until the setters change them.
         */
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        int lightColor = 0;
        String channelName;
        int nameResId;
        boolean soundEnabled;

        public ChannelBuilder(String id) {
            this.channelId = id;
        }

        public ChannelBuilder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public ChannelBuilder setLightColor(int lightColor) {
            this.lightColor = lightColor;
            return this;
        }


        public ChannelBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public ChannelBuilder setSoundEnabled(boolean enabled) {
            this.soundEnabled = enabled;
            return this;
        }

        private void applyChannel() {
            // Notification channels exist only from API 26, so older versions skip this step and
            // rely on the builder's own settings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

            Context ctx = AppContext.get();
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) return;

            NotificationChannel channel = nm.getNotificationChannel(channelId);

            // A nonzero nameResId takes precedence over channelName.
            String channelName = nameResId != 0 ? ctx.getString(nameResId) : this.channelName;

            // Importance, lights and sound are set only when the channel is created; for an
            // existing channel only the name is updated. Sound is attached to the channel only
            // when a light color is also set.
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelName, importance);
                if (lightColor != 0) {
                    channel.enableLights(true);
                    channel.setLightColor(lightColor);
                    if (soundEnabled)
                        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
            }
            channel.setName(channelName);
            // Submitting an existing channel again applies the new name.
            nm.createNotificationChannel(channel);
        }

        public NotificationCompat.Builder buildNotification() {
            applyChannel();
            Context ctx = AppContext.get();
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                    .setSmallIcon(R.drawable.ic_speedbot_top_bar)
                    .setColor(notificationColor());

            // Setting the sound on the builder covers versions without channels, where the
            // notification itself carries it.
            if (soundEnabled)
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            return builder;
        }
    }

    public static PendingIntent createContentIntent() {
        Context context = AppContext.get();
        // Looks up the launch intent by the app's own package name. setPackage(null) drops the
        // package restriction and keeps the component; an explicit MainActivity intent is the
        // fallback when no launch intent exists.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.bridemex.speedbot_gps_obd_speedometer");
        if (intent != null) {
            intent.setPackage(null);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // Uses request code 0 and no update flags, so equal intents yield a matching
        // PendingIntent. FLAG_IMMUTABLE stops the sender from filling in the intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
