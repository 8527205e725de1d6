/*
 * Runs the app's background service under Robolectric and checks what it publishes: location fixes
 * sent through the shadowed LocationManager become dashboard values and a recorded trip, and the
 * service's timers, beeper, notification, geocoding, weather, battery and satellite handling are
 * driven by advancing the main looper clock. Each test starts a fresh process through AppHost and
 * creates the service. A test may show a Host screen with foreground() and hide it with
 * background() to move the process between foreground and background. tearDown undoes that and
 * clears the static state the tests change.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bridemex.speedbot.AppHost.drive;
import static com.bridemex.speedbot.AppHost.fix;
import static com.bridemex.speedbot.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.core.AppSettings;
import app.location.ActivityDetector;
import app.trip.TripRecorder;
import base.BaseActivity;
import values.DashboardSource;
import weather.WeatherClient;

/**
 * The background service as MainActivity starts it; fixes come through the platform LocationManager
 * (Google Play services is absent here, so the service uses its platform provider). The app's own
 * clock calls are faked with the looper clock (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.bridemex.speedbot.", "app."})
public class BackgroundServiceTest {

    /** A screen of the app, so the process can go to the foreground and back. */
    public static class Host extends BaseActivity {
    }

    /** The device's geocoding provider: answers the places the test sets. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Shared by every test that uses this shadow and cleared in tearDown, so one test's places
         * never reach the next.
         */
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    private App app;
    private LocationManager locationManager;
    private ServiceController<BackgroundService> service;
    // Null until foreground() builds a screen; tearDown relies on that to skip closing a screen
    // that never existed.
    private ActivityController<Host> host;
    // The dashboard singleton where the service writes the values the tests read, such as "speed"
    // and "city".
    private DashboardSource dashboard;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        AppHost.startProcess();
        // App passes other threads' crashes to the handler it found (none here) and exits: print them
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        // Granted before the service is created, so it starts with location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every media source reports a 200 ms duration and no preparation delay, so the beeper can
        // be prepared and played without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        locationManager = app.getSystemService(LocationManager.class);
        // With GPS enabled, the service's platform provider can receive the fixes the tests send.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.buildService(BackgroundService.class).create();
        dashboard = DashboardValues.getInstance();
        idle(Duration.ofMillis(1)); // the first fix comes after the start
    }

    @After
    public void tearDown() {
        // A screen that is still alive is first sent to the background so the process lifecycle
        // sees it leave, and only then destroyed.
        if (host != null && !host.get().isDestroyed()) {
            background();
            host.destroy();
        }
        // Destroying the service is skipped when it has already stopped, as it has after the stop
        // button.
        if (BackgroundService.isRunning())
            service.destroy();
        // Static state that single tests set is reset so it cannot leak into the next test.
        WeatherClient.setSource(null);
        PlaceGeocoder.places.clear();
        // ProcessLifecycleOwner outlives the test's application
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
        // Runs whatever the teardown steps posted to the main looper before the next test starts.
        idle(Duration.ZERO);
    }

    @Test
    public void gpsFixesDriveSpeedAndTrip() {
        // Four fixes at 11 m/s. The assertions expect three legs of about 11.1 m each (1 m
        // tolerance), 3001 ms in all, and a maximum and an average both equal to the steady 11
        // m/s.
        drive(4, 11f);

        assertEquals(11f, dashboard.getFloat("speed"), 0.001f);
        TripRecorder trip = TripRecorder.getInstance();
        assertEquals(3 * 11.1f, trip.getDistance(), 1f);
        assertEquals(3001, trip.getDuration());
        assertEquals(11f, trip.getMaxSpeed(), 0.001f);
        assertEquals(11f, trip.getAverageSpeed(), 0.01f);
        assertTrue(trip.isCruising()); // 3 points or more
    }

    @Test
    public void locationTimeoutSetsNoSpeed() {
        fix(0, 11f);
        assertEquals(11f, dashboard.getFloat("speed"), 0.001f);

        // Eleven seconds with no new fix must make the service write -1 for the speed; waitFor
        // polls until that value appears.
        idle(Duration.ofSeconds(11));
        waitFor(() -> dashboard.getFloat("speed") == -1f);
    }

    @Test
    public void speedingWarnsAndBeepsAtMostEveryTwoSeconds() throws Exception {
        MediaPlayer[] beeper = new MediaPlayer[1];
        // The listener keeps the last MediaPlayer the app creates, which the test takes to be the
        // warning beeper.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeper[0] = player);
        AppSettings.getInstance().setSpeedLimit(2); // 50 km/h
        DashboardValues.getInstance().setSpeedLimitMode(2);

        fix(0, 20f); // 72 km/h
        // 72 km/h is above the 50 km/h limit, so the warning flag is set at once and a beep
        // follows.
        assertTrue(dashboard.getBoolean("speed_warning"));
        waitFor(() -> beeper[0] != null && beeper[0].isPlaying());

        // Pausing by hand shows whether the service starts another beep. After 1.5 s of real time,
        // with the looper clock unmoved, it must stay silent; once the clock moves on 2 s it must
        // play again.
        beeper[0].pause();
        Thread.sleep(1500); // the service checks every second
        assertFalse(beeper[0].isPlaying());
        idle(Duration.ofSeconds(2));
        waitFor(() -> beeper[0].isPlaying());
    }

    @Test
    public void backgroundShowsNotificationWithStopButtonUntilForeground() {
        // The screen has to be shown before it can be hidden; background() then waits out the
        // lifecycle delay so the service can post its foreground notification.
        foreground();
        background();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        // Inflating the notification's RemoteViews into a throwaway FrameLayout gives real views
        // to search and click.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertNotNull(view.findViewById(R.id.button_stop));

        // Bringing the screen back must end foreground mode, which the check after idling
        // confirms.
        host.restart().resume();
        idle(Duration.ZERO);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void stopButtonStopsService() {
        foreground();
        background();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        View view = notification.contentView.apply(app, new FrameLayout(app));
        // the system's part: Robolectric does not register the manifest's receivers here
        app.registerReceiver(new NotificationActionReceiver(), new IntentFilter("ACTION_STOP_BACKGROUND_SERVICE"));

        // The click must reach the receiver registered above, which stops the service and finishes
        // the screen.
        view.findViewById(R.id.button_stop).performClick();
        idle(Duration.ZERO);

        // getNextStoppedService returns the Intent passed to stopService, so its component names
        // the service that was stopped.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BackgroundService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void idleUserWithTripToSaveGetsEndTripWarningOnReturn() {
        foreground();
        background();
        // The trip is driven while the app is in the background, so the later warning has to wait
        // for a return to the foreground.
        drive(4, 11f);
        idle(Duration.ofSeconds(1));
        fix(0.0003, 0f); // stopped

        idle(Duration.ofSeconds(301)); // the user stop time
        waitFor(() -> ActivityDetector.getInstance(app).getActivity() == 3);
        idle(Duration.ZERO);
        assertNull(ShadowDialog.getLatestDialog()); // deferred while in the background

        // Resuming the screen must show the end-trip dialog that was held back.
        host.restart().resume();
        idle(Duration.ZERO);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
    }

    @Test
    public void autoPowerOffArmsInBackgroundOnly() throws Exception {
        // tripTimer is private in App, so it is read by reflection; the test treats a non-null
        // value as the power-off countdown being armed.
        Field tripTimer = App.class.getDeclaredField("tripTimer");
        tripTimer.setAccessible(true);
        foreground();
        background(); // idle user in the background: the set hours start counting
        assertNotNull(tripTimer.get(app));

        // Returning to the foreground must clear the timer again.
        host.restart().resume();
        idle(Duration.ZERO);
        assertNull(tripTimer.get(app));
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void reverseGeocodingFillsCityAndCountry() {
        // Only locality and country are set. waitFor polls until the service writes them to the
        // dashboard as "city" and "country".
        Address place = new Address(Locale.US);
        place.setLocality("Valencia");
        place.setCountryName("Spain");
        PlaceGeocoder.places.add(place);

        fix(0, 11f);
        waitFor(() -> dashboard.getString("city") != null);
        assertEquals("Valencia", dashboard.getString("city"));
        assertEquals("Spain", dashboard.getString("country"));
    }

    @Test
    public void weatherRetriesAfterFailureAndFillsItsKeys() {
        // the first request (at start) found no weather service
        WeatherClient.setSource(new WeatherClient.Source() {
            @Override public float getCelsius() { return 21.4f; }
            @Override public int getCondition() { return 3; }
        });
        fix(0, 11f);
        // A fix soon after the failed start request does not retry, so the new source is not asked
        // yet and the key is still null.
        assertNull(dashboard.getValue("weather_temp"));

        // After 61 s, a new fix lets the service retry and read 21.4 °C and condition 3 from the
        // source; the text key shows whole degrees only, "21°".
        idle(Duration.ofSeconds(61));
        fix(0.0001, 11f);
        idle(Duration.ZERO);
        assertEquals(21.4f, dashboard.getFloat("weather_temp"), 0.001f);
        assertEquals(3, dashboard.getInt("weather_conditions"));
        assertEquals("21\u00b0", dashboard.getString("weather_temp_text"));
    }

    @Test
    public void batteryLevelAndGnssStrength() {
        foreground();
        // The broadcast carries only EXTRA_LEVEL, and 57 is expected as 0.57, a fraction of 100.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        // Eight GPS satellites, of which only the first six (i < 6) are marked as used in the fix.
        // The expected strength of 0.5 is those six over twelve.
        for (int i = 0; i < 8; i++)
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30, 45, i * 40, true, true, i < 6, false, 0, false, 0);
        shadowOf(locationManager).simulateGnssStatus(satellites.build());
        // Runs the battery receiver and the GNSS callback on the main looper before the dashboard
        // is read.
        idle(Duration.ZERO);

        assertEquals(0.57f, dashboard.getFloat("battery_level"), 0.001f);
        assertEquals(0.5f, dashboard.getFloat("gps_strength"), 0.001f); // 6 of 12
    }

    private void foreground() {
        // setup() takes a fresh Host through create, start and resume, which puts the process in
        // the foreground.
        host = Robolectric.buildActivity(Host.class).setup();
        idle(Duration.ZERO);
    }

    private void background() {
        host.pause().stop();
        idle(Duration.ofSeconds(1)); // ProcessLifecycleOwner reports the pause after 700 ms
    }

    // Advances the main looper's clock by the given time and runs every task that becomes due;
    // Duration.ZERO runs only what is already due.
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
