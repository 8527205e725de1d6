/*
 * A broadcast receiver for the service notification's buttons; any action other than the stop
 * action is ignored.
 */
package com.bridemex.speedbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the buttons of the service notification: the stop button stops the background service
 * the way "stop and exit" does.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first so that an Intent with no action gives false instead of
        // throwing.
        if ("ACTION_STOP_BACKGROUND_SERVICE".equals(intent.getAction())) {
            App.getApp().stopTrip();
        }
    }
}
