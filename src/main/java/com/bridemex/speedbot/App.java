/*
 * Starts the process-wide services when the process starts, keeps the full-version flag in private
 * preferences, runs the in-app purchase and its verification, formats times and durations with
 * cached patterns read from string resources, and stops an unattended trip. The trip stop is a
 * countdown. Going to the background calls updateTripTimer, which starts a timer only while the
 * detected activity is 3. Coming back to the foreground cancels it, and on expiry the open
 * activities are finished and BackgroundService is stopped. Activity broadcasts can also raise an
 * end-trip warning, which waits in endTripPending while no activity is visible and is shown on the
 * next return to the foreground.
 */
package com.bridemex.speedbot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import analytics.AnalyticsTracker;
import base.AppContext;
import base.BaseActivity;
import billing.Purchase;
import billing.PurchaseVerifier;
import consent.ConsentManager;
import app.core.AppSettings;
import app.core.MapHelper;
import app.core.ServiceBridge;
import dialogs.AlertBuilder;
import app.location.ActivityDetector;
import logging.LogLevel;
import push.PushNotifications;
import app.settings.EventLogger;
import app.settings.RemoteConfigLoader;
import app.trip.TripRecorder;
import app.trips.async.TripsRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import data.ValuePattern;

/**
 * Aplicación principal.
 */
public class App extends AppContext implements Thread.UncaughtExceptionHandler {
    /**
     * Handler that was in place before onCreate installed this object; uncaughtException forwards
     * each crash to it after stopping the service, so whatever handling it did still happens.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Referencia al administrador de valores para los indicadores del Dashboard.
     */
    private ValuePattern dashboardManager;

    /**
     * Temporizador que detiene el viaje tras las horas de apagado automático configuradas.
     */
    private Timer tripTimer;

    /**
     * Set when an end-trip warning was due but could not be shown because the app was in the
     * background or had no current activity; onForeground checks it and shows the warning then.
     */
    private boolean endTripPending;

    /**
     * Receives the local user-activity broadcasts registered in onCreate.
     */
    private BroadcastReceiver userActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared on every broadcast before the test, so a later broadcast that no longer
            // meets the condition drops a warning that was still waiting.
            endTripPending = false;
            int activity = ActivityDetector.getActivityFromIntent(intent);
            // Uses the same activity value that updateTripTimer treats as idle.
            if (activity == 3 && TripRecorder.getInstance().isReadyToSave()) {
                showEndTripWarning();
            }
        }
    };

    /**
     * Each of the three formats is built on the first call to its getter and reused for the rest
     * of the process, so its pattern is read from resources only once.
     */
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat shortTimeFormat;
    private static SimpleDateFormat longDateFormat;

    public static SimpleDateFormat getTimeFormat() {
        if (timeFormat == null)
            timeFormat = new SimpleDateFormat(AppContext.getContext().getString(R.string.time_format));
        return timeFormat;
    }

    /**
     * The cast assumes that AppContext.getInstance returns this Application subclass.
     */
    public static App getApp() {
        return (App) AppContext.getInstance();
    }

    /**
     * Guards tripTimer so that start and stop, called from lifecycle callbacks and from the
     * timer's own thread through onTimerExpired, see either no timer or a fully scheduled one.
     */
    private final Object timerLock = new Object();

    public static SimpleDateFormat getLongDateFormat() {
        if (longDateFormat == null) {
            longDateFormat = new SimpleDateFormat(AppContext.getContext().getString(R.string.long_date_format));
        }

        return longDateFormat;
    }

    public static SimpleDateFormat getShortTimeFormat() {
        if (shortTimeFormat == null) {
            shortTimeFormat = new SimpleDateFormat(AppContext.getContext().getString(R.string.time_format_short));
        }
        return shortTimeFormat;
    }

    /**
     * Verbose logging and debug mode are switched on before initialize, so the output also covers
     * initialization; the app id comes from a string resource.
     */
    private void initOneSignal() {
        // Enable verbose OneSignal logging
        PushNotifications.getLogger().setLogLevel(LogLevel.VERBOSE);
        PushNotifications.setDebugEnabled(true);

        // OneSignal Initialization
        PushNotifications.initialize(this, getString(R.string.one_signal_app_id));
    }


    /**
     * Determina si la versión Full del producto se ha comprado.<br>
     * Se almacena en las preferencias en el fichero STORE_PREFERENCES.
     *
     * @return {@code true} si la versión full se ha comprado, o {@code false} en otro caso.
     */
    public boolean isFullVersion() {
        // A missing key reads as false, so a fresh install counts as not purchased.
        SharedPreferences preferences = getSharedPreferences("STORE_PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getBoolean("full_version", false);
    }

    /**
     * Almacena en las preferencias el identificador que asegura que el usuario ha comprado el producto.
     *
     * @param value {@code true} si la versión ha sido comprada, o {@code false} en otro caso.
     *              <br>
     */
    public void setFullVersion(boolean value) {
        SharedPreferences preferences = getSharedPreferences("STORE_PREFERENCES", Context.MODE_PRIVATE);
        // Compares with the stored value (false when missing) so nothing is written or broadcast
        // when it is unchanged. For example, storing true twice writes and broadcasts only the
        // first time, and changing true to false writes without a broadcast.
        boolean hasChanged = value != preferences.getBoolean("full_version", false);
        if (hasChanged) {
            preferences.edit().putBoolean("full_version", value).apply();
            if (value) {
                sendFullVersionMessage();
            }
        }
    }

    /**
     * Last step of the purchase chain. Only SUCCESS logs an af_purchase event with fixed values
     * (premium content, 3.0 EUR, the utm source as channel), while the listener, when given,
     * receives every result, failures included.
     */
    private static void reportPurchase(String utmSource, Activity activity, PurchaseVerifier.Listener listener, PurchaseVerifier.Result purchaseResult) {
        if (purchaseResult == PurchaseVerifier.Result.SUCCESS) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_channel", utmSource);
            eventValue.put("af_content_type", "premium");
            eventValue.put("af_content_id", "pro_version");
            eventValue.put("af_revenue", 3.0);
            eventValue.put("af_currency", "EUR");
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(),
                    "af_purchase", eventValue);
        }
        if (listener != null) {
            listener.onResult(purchaseResult);
        }
    }

    /**
     * Middle step: passes the bought item to PurchaseVerifier and routes its result to
     * reportPurchase with the same activity, source and listener.
     */
    private static void verifyPurchase(Activity activity, String utmSource, PurchaseVerifier.Listener listener, Purchase purchase) {
        PurchaseVerifier.verify(activity, purchase, result -> reportPurchase(utmSource, activity, listener, result));
    }

    /**
     * Starts the chain Purchase.launch → verifyPurchase → reportPurchase for a non-consumable
     * in-app product whose SKU is read from a string resource.
     */
    public static void buyFullVersion(Activity parent, String utmSource, PurchaseVerifier.Listener listener) {
        Purchase.launch(parent, parent.getString(R.string.sku_pro_upgrade),
                Purchase.ConsumeType.NonConsumable, Purchase.ProductType.INAPP,
                purchase -> verifyPurchase(parent, utmSource, listener, purchase));

    }

    /**
     * Envía un mensaje por broadcast para indicar que ahora la aplicación es Full Version.
     */
    private void sendFullVersionMessage() {
        // Only setFullVersion sends this, on a change to true; receivers must register for the
        // action on the app's LocalBroadcastManager.
        Intent activityChange = new Intent("com.bridemex.speedbot.FullVersionMessage");
        LocalBroadcastManager.getInstance(App.this).sendBroadcast(activityChange);
    }

    /**
     * Maneja el evento que indica que el temporizador ha llegado a 0.
     */
    private void onTimerExpired() {
        // Runs on the Timer thread. The timer is cancelled and cleared first so a later
        // startTripTimer can create a new one, and then the trip is stopped.
        stopTripTimer();
        stopTrip();
    }

    private void showEndTripWarning() {
        // The alert needs a visible activity. When the app is in the background or none is
        // current, the warning is deferred through endTripPending instead of being lost.
        if (AppContext.isInBackground() || BaseActivity.getCurrent() == null) {
            endTripPending = true;
            return;
        }

        // Cleared before showing so the next onForeground does not show the same warning again;
        // the alert closes itself after a timeout read from remote config.
        endTripPending = false;
        AlertBuilder.create()
                .setTitle(R.string.end_trip_warning_title)
                .setMessage(R.string.end_trip_warning_message)
                .setTimeout(RemoteConfigLoader.TripSettings.EndTripDialogTimeout.getEndTripDialogTimeoutMillis())
                .show();
    }

    public static String formatLongDate(long time) {
        Date date = new Date(time);
        return formatLongDate(date);
    }

    public static String formatLongDate(Date date) {
        return getLongDateFormat().format(date);
    }

    /**
     * Formatea un tiempo en milisegundos.
     */
    public static String formatShortTime(long time) {
        Date date = new Date(time);
        return formatShortTime(date);
    }

    public static String formatShortTime(Date date) {
        return getShortTimeFormat().format(date);
    }

    /**
     * Formatea un tiempo en milisegundos.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        return formatTime(date);
    }

    public static String formatTime(Date date) {
        return getTimeFormat().format(date);
    }

    /**
     * Formatea una duración en milisegundos.
     */
    public static String formatDuration(long duration) {
        return formatTime(durationToDate(duration));
    }

    /**
     * Splits the duration into whole hours, minutes and seconds, dropping milliseconds below a
     * second, and sets them as the time of a fixed calendar day so that formatTime shows a
     * duration as a clock time. For example, 3,725,000 ms gives 3725 s, which is 1 hour with 125 s
     * left, then 2 minutes and 5 seconds, read as 1:02:05.
     */
    public static Date durationToDate(long duration) {
        // Muestra la duración en tiempo
        long durationSeconds = duration / 1000;
        int hours = (int) (durationSeconds / (60 * 60));
        durationSeconds -= hours * 60 * 60;
        int minutes = (int) (durationSeconds / 60);
        durationSeconds -= minutes * 60;
        int seconds = (int) durationSeconds;
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.set(0, 0, 1, hours, minutes, seconds);
        return calendar.getTime();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it comes after super, and it must
        // run before classes from secondary dex files are loaded later in startup.
        MultiDex.install(this);
    }

    /**
     * Se ejecuta al poner la aplicación en segundo plano
     */
    @Override
    protected void onBackground() {
        super.onBackground();

        // Guardamos el estado de los elementos que lo necesiten
        ServiceBridge.saveState();
        // The battery receiver is unregistered while in the background and registered again in
        // onForeground.
        MapHelper.unregisterBatteryReceiver();

        // The countdown is considered only while BackgroundService runs; otherwise going to the
        // background leaves any timer untouched.
        if (BackgroundService.isRunning()) {
            updateTripTimer();
        }
    }

    @Override
    protected void onForeground() {
        super.onForeground();

        // Guardamos el estado de los elementos que lo necesiten
        ServiceBridge.saveState();

        // Returning to the foreground cancels the countdown whatever the activity is, and then a
        // deferred warning is shown now that an activity may be visible.
        stopTripTimer();
        if (endTripPending) {
            showEndTripWarning();
        }
        MapHelper.registerBatteryReceiver();
    }

    public void stopTripTimer() {
        synchronized (timerLock) {
            if (tripTimer != null) {
                tripTimer.cancel();
                tripTimer = null;
            }
        }
    }

    /** Starts a timer that stops the trip after the configured number of hours.
     */
    public void startTripTimer() {
        synchronized (timerLock) {
            // A timer is created only when none exists, so repeated calls while idle keep the
            // first deadline instead of restarting it.
            if (tripTimer == null) {
                int timeoutHours = AppSettings.getInstance().getAutoPowerOff();
                if (timeoutHours == 0) return; // 'Never' option

                tripTimer = new Timer();
                TimerTask powerOffTask = new TimerTask() {
                    @Override
                    public void run() {
                        onTimerExpired();
                    }
                };
                // Hours are converted with long arithmetic, for example 2 hours → 2 × 3600 × 1000
                // = 7,200,000 ms; the task runs once, on the Timer's own thread.
                tripTimer.schedule(powerOffTask, timeoutHours * 3600L * 1000L);
            }
        }
    }

    public void startBackgroundService() {
        try {
            startService(new Intent(this, BackgroundService.class));
        }
        catch (Exception ex) {
            // Logs the failure as an analytics event and rethrows, so callers still see the
            // original exception.
            EventLogger.logEvent("service_init_error");
            throw ex;
        }
    }

    public void stopBackgroundService() {
        stopService(new Intent(this, BackgroundService.class));
    }

    public void updateTripTimer() {
        // Idle means activity code 3 from ActivityDetector, the same value the broadcast receiver
        // tests.
        boolean isIdle = ActivityDetector.getInstance(this).getActivity() == 3;
        // The countdown runs only while the app is in the background and the user is idle;
        // otherwise it is cancelled.
        if (AppContext.isInBackground() && isIdle) {
            startTripTimer();
        }
        else {
            stopTripTimer();
        }
    }

    public void stopTrip() {
        BaseActivity activity = BaseActivity.getCurrent();
        // Finishes every activity in the current task when one is showing and not already closing.
        // The service is stopped even when no activity exists.
        if (activity != null && !activity.isClosing()) {
            ActivityCompat.finishAffinity(BaseActivity.getCurrent());
        }
        stopBackgroundService();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The previous handler is read before this object is installed. Reading it afterwards
        // would return this object, and uncaughtException would call itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // AppsFlyer Integration
        AppsFlyerConversionListener conversionListener = null;
        // With a null conversion listener, the app receives no conversion callbacks.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);

        ConsentManager.initialize(this, getString(R.string.app_didomi_api_key));

        RemoteConfigLoader.fetchRemoteConfig();

        AnalyticsTracker.getInstance(this).setUserProperty("app_name", getString(R.string.app_name));

        (new TripsRepository()).clearTrips();

        // The user-activity broadcasts come through the local manager, so only senders in this
        // process reach userActivityReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(userActivityReceiver, new IntentFilter("com.renroren.location.UserActivityChangeMessage"));

        initOneSignal();
    }

    public String getDashboardText(int seriesID) {
        return getDashboardManager().getText(seriesID);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("APP", "uncaughtException: " + e.getLocalizedMessage());
        // The background service is stopped before the crash is passed on. When there was no
        // earlier handler, the process exits with status -1.
        stopBackgroundService();

        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(t, e);
        }
        else {
            System.exit(-1);
        }
    }

    public ValuePattern getDashboardManager() {
        if (dashboardManager == null) {
            dashboardManager = new ValuePattern(this, DashboardValues.getInstance());
        }
        return dashboardManager;
    }
}
