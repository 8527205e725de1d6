/*
 * Classifies the user as moving (1), stopped (2) or idle (3) from location speeds and sends a
 * local broadcast on each change. startDetection resets to idle, starts a one-second timer and
 * registers for location broadcasts. Each fix that has a speed drives onSpeedUpdate: idle becomes
 * moving at the moving speed, moving becomes stopped below the stopped speed, and stopped returns
 * to moving at the stopped speed. The timer turns stopped into idle once no fast fix has arrived
 * for the configured stop time. The receiver and the timer thread both change state while
 * synchronized on the instance.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import app.settings.RemoteConfigLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridemex.speedbot.App;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ActivityDetector {

    private static final String ACTIVITY_DETECTION = "ActivityDetection";
    private static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    // Activity codes: 1 = moving, 2 = stopped, 3 = idle
    private static String activityName(int activity) {
        switch (activity) {
            case 1:
                return "MOVING";
            case 2:
                return "STOPPED";
            case 3:
                return "IDLE";
        }
        return "UNKNOWN";
    }

    public static int getActivityFromIntent(Intent i) {
        // Returns 0 when the extra is absent, which activityName reports as UNKNOWN.
        return i.getIntExtra("com.renroren.location.EXTRA_CURRENT_USER_ACTIVITY", 0);
    }

    private static ActivityDetector instance;

    public static ActivityDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityDetector(context);
            // initialize runs only on the first getInstance call and sets idle without
            // broadcasting.
            instance.initialize();
        }
        return instance;
    }

    private ActivityDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    private void initialize() {
        resetState();
    }

    private int stateCounter;
    private int currentActivity;
    private Context context;
    private long lastMovingTime;
    private boolean started;

    private void broadcastActivity() {
        Log.d(ACTIVITY_DETECTION, "notify currentActivity: " + activityName(currentActivity));

        Intent intent = new Intent("com.renroren.location.UserActivityChangeMessage");
        intent.putExtra("com.renroren.location.EXTRA_CURRENT_USER_ACTIVITY", currentActivity);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void resetState() {
        stateCounter = 3;
        // MIN_VALUE matches no activity code, so the following setActivity(3) always counts as a
        // change and runs the idle side effect.
        currentActivity = Integer.MIN_VALUE;
        setActivity(3, false);
    }

    private void setActivity(int activity, boolean triggerStateChange) {
        if (activity != currentActivity) {
            currentActivity = activity;
            if (triggerStateChange) {
                broadcastActivity();
            }
            // Entering idle refreshes the trip timer, both on reset and when the timer promotes
            // stopped to idle.
            if (activity == 3) {
                App.getApp().updateTripTimer();
            }
        }
    }

    private Timer updateTimer;

    private void startUpdateTimer() {
        // Any running timer is cancelled first, so a restart never leaves two timers running.
        stopUpdateTimer();

        Log.d(ACTIVITY_DETECTION, "startUpdateTimer");
        updateTimer = new Timer("UpdateTimer");

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (ActivityDetector.this) {
                    if (currentActivity == 2) {
                        long now = SystemClock.elapsedRealtimeNanos();
                        long stopTimeNanos = RemoteConfigLoader.SpeedSettings.UserStopTime.getUserStopTimeNanos();
                        // Both times use the elapsedRealtimeNanos base. For example, with a stop
                        // time of 30 s (30e9 ns), a last fast fix at t switches to idle on the
                        // first tick at or after t + 30e9, which can be up to about one second
                        // late.
                        if ((now - lastMovingTime) >= stopTimeNanos) {
                            setActivity(3, true);
                        }
                    }
                }
            }
        };

        // The first run is after one second and then repeats every second on the Timer's own
        // thread, which is why the task synchronizes.
        updateTimer.schedule(task, UPDATE_INTERVAL_MS, UPDATE_INTERVAL_MS);
    }

    private void stopUpdateTimer() {
        if (updateTimer != null) {
            Log.d(ACTIVITY_DETECTION, "stopUpdateTimer");
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    public int getActivity() {
        return currentActivity;
    }

    public void restart() {
        stopDetection();
        startDetection();
    }

    public synchronized void onSpeedUpdate(float speed2D, long nanos) {

        // nanos uses the elapsedRealtimeNanos time base, same as Location

        switch (currentActivity) {
            case 1:
                if (speed2D >= RemoteConfigLoader.SpeedSettings.StoppedSpeed.getStoppedSpeedMps()) {
                    lastMovingTime = nanos;
                } else {
                    // lastMovingTime is left unchanged, so the stop clock counts from the last fix
                    // that was fast enough.
                    setActivity(2, true);
                }
                break;

            case 2:
                // Returning from stopped uses the lower-named stopped threshold, while idle must
                // reach the moving threshold.
                if (speed2D >= RemoteConfigLoader.SpeedSettings.StoppedSpeed.getStoppedSpeedMps()) {
                    lastMovingTime = nanos;
                    setActivity(1, true);
                }
                break;

            // Any unrecognised code, including MIN_VALUE, is handled like idle.
            default:
            case 3:
                if (speed2D >= RemoteConfigLoader.SpeedSettings.MovingSpeed.getMovingSpeedMps()) {
                    lastMovingTime = nanos;
                    setActivity(1, true);
                }
                break;
        }
    }

    public void startDetection() {
        if (started)
            return;

        // The started flag makes repeated start or stop calls no-ops, so the receiver is
        // registered and unregistered only once each.
        started = true;

        resetState();
        startUpdateTimer();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.renroren.ITLocationManager.LocationChangeMessage"));
    }

    public void stopDetection() {
        if (!started)
            return;

        started = false;

        stopUpdateTimer();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = LocationProvider.getLocationFromIntent(intent);

            if ((location != null) && location.hasSpeed()) {
                // Fixes without a speed are ignored. getSpeed is in metres per second.
                onSpeedUpdate(location.getSpeed(), location.getElapsedRealtimeNanos());
            }
        }
    };
}
