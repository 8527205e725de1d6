/*
 * Drives the main screen against a running background service. Fixes from AppHost fill the trip
 * LEDs, buttons open their dialogs or other activities, and the side menu, HUD mode, back key and
 * GPS state are checked through what they start or show. Each test creates the service and then
 * MainActivity, so the screen finds the service running. Clicks and dialog presses go through
 * helpers that idle the main looper, so posted work finishes before the assertions. tearDown
 * closes whatever the test left open and removes the App from the process lifecycle observers.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.bridemex.speedbot.AppHost.drive;
import static com.bridemex.speedbot.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot.dashboard.obd.OBDIndicatorContainer;
import com.bridemex.speedbot.ui.ListMenu;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowDialog;

import app.core.AppSettings;
import app.core.Constants;
import app.core.SpeedUnit;
import app.obd.ObdConnectionThread;
import app.trip.TripRecorder;
import app.trips.async.TripsRepository;
import app.trips.model.Trip;

/**
 * The main screen with the background service running on the platform location provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.bridemex.speedbot.", "app."})
public class MainActivityTest {
    private App app;
    private LocationManager locationManager;
    private ServiceController<BackgroundService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        AppHost.startProcess();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.buildService(BackgroundService.class).create();
        // The service is created first, so the activity starts with it already running.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(Duration.ZERO);
    }

    @After
    public void tearDown() {
        // Tests such as the back-key one destroy the activity themselves; only an activity that is
        // still alive is taken through pause, stop and destroy.
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
        // Likewise, the service is destroyed only if no test has already stopped it.
        if (BackgroundService.isRunning())
            service.destroy();
        // ProcessLifecycleOwner is process-wide and outlives this test's application, so the App
        // observer is removed to keep it from receiving the next test's events.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
        idle(Duration.ZERO);
    }

    @Test
    public void tripLedsFollowTheRecorder() {
        drive(4, 11f);
        TripRecorder trip = TripRecorder.getInstance();
        SpeedUnit units = AppSettings.getInstance().getSpeedUnits();

        // waitFor polls until the distance LED shows the recorder's distance in the current units;
        // by then the max speed and start time LEDs are expected to match as well.
        waitFor(() -> led(R.id.led_trip_distance).equals(units.format(trip.getDistance())));
        assertEquals(units.formatSpeed(trip.getMaxSpeed()), led(R.id.led_trip_max_speed));
        assertEquals(App.formatTime(trip.getStartTime()), led(R.id.led_trip_start));
    }

    @Test
    public void resetTripAsksThenStartsANewTrip() {
        drive(4, 11f);
        Trip before = TripRecorder.getInstance().getCurrentTrip();

        click(R.id.button_reset);
        // Confirming the dialog must replace the Trip object and start again from zero distance.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertNotSame(before, TripRecorder.getInstance().getCurrentTrip());
        assertEquals(0f, TripRecorder.getInstance().getDistance(), 0f);
    }

    @Test
    public void endTripSavesATripWithDataElseSaysThereIsNone() {
        // With nothing recorded yet, ending the trip only shows the no-data message.
        click(R.id.button_end_trip);
        assertEquals(activity.getString(R.string.no_trip_data_warning), message(dialog()));
        dialog().dismiss();

        drive(4, 11f);
        Trip trip = TripRecorder.getInstance().getCurrentTrip();
        // With data, ending the trip saves it and starts a new Trip object. A message with the
        // end-trip text then appears among the content views rather than as a dialog.
        click(R.id.button_end_trip);

        assertNotSame(trip, TripRecorder.getInstance().getCurrentTrip());
        LiveData<Trip> saved = new TripsRepository().getTrip(trip.getId());
        // observeForever gives the LiveData an active observer outside any lifecycle owner, so it
        // receives the saved trip; waitFor then polls until that trip is marked finished.
        saved.observeForever(t -> { });
        waitFor(() -> saved.getValue() != null && saved.getValue().isFinished());
        assertNotNull(findText(activity.findViewById(android.R.id.content), activity.getString(R.string.end_trip_warning_message)));
    }

    @Test
    public void warningScreenChoosesTheSpeedLimit() {
        // The tap target is the view_click child inside the warning screen, not the screen itself.
        activity.findViewById(R.id.warning_speed_screen).findViewById(R.id.view_click).performClick();
        String[] values = AppSettings.getInstance().getSpeedLimitValues();
        int last = values.length - 1;

        AlertDialog dialog = dialog();
        // Picking the last list item must store that entry's numeric value as the speed limit
        // index, and the dialog must close after the choice.
        dialog.getListView().performItemClick(null, last, last);
        idle(Duration.ZERO);

        assertEquals(Integer.parseInt(values[last]), AppSettings.getInstance().getSpeedLimitIndex());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingAnObdGaugeCyclesToTheNextFreeOneAndWraps() {
        OBDIndicatorContainer container = activity.findViewById(R.id.obd0);
        int count = Constants.commands.length;
        // obd0..obd2 show commands 0..2, so obd0 moves on to 3, ..., the last one, then wraps to 0
        for (int next = 3; next <= count; next++) {
            container.performClick();
            // next % count equals next until the last click, where next == count maps to 0. For
            // example, with 10 commands the clicks give 3, 4, ..., 9 and then 0.
            assertEquals(Constants.commands[next % count].getType(), container.getIndicator().getClass());
        }
    }

    @Test
    public void obdButtonShowsHelpOrDeviceInfo() throws InterruptedException {
        // With no adapter connected, the OBD button shows the help dialog, and its negative button
        // opens settings at the device choice.
        click(R.id.button_obd);
        AlertDialog help = dialog();
        assertNotNull(help.findViewById(R.id.elm_help_text));
        press(help, DialogInterface.BUTTON_NEGATIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(AppSettings.selectedDeviceKey, settings.getStringExtra("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_PREF_KEY_TO_SHOW"));

        // the service's OBD thread finds no adapter here and would report "not connected" again
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ObdConnectionThread) {
                ((ObdConnectionThread) thread).stopRunning();
                // join waits up to 10 s for each thread to end, so none of them writes the status
                // after the values set below.
                thread.join(10000);
            }
        }
        // A connected status (2) with an adapter id makes the same button show the device info,
        // whose text must contain that id.
        DashboardValues.getInstance().put("elm_id", "ELM327 v1.5");
        DashboardValues.getInstance().put("obd_status", 2);
        click(R.id.button_obd);
        TextView info = dialog().findViewById(R.id.device_info_text);
        assertTrue("device info: [" + info.getText() + "]", info.getText().toString().contains("ELM327 v1.5"));
    }

    @Test
    public void sideMenuItems() {
        ListMenu menu = activity.findViewById(R.id.listMenu);
        // The drawer handle opens the list menu; each item is then checked by what its click
        // starts.
        activity.findViewById(R.id.drawer_handle).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.getChildAt(0).performClick(); // go pro: the store answers unpaid
        idle(Duration.ZERO);
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(app.isFullVersion());
        // The go pro item stays in the menu after the unpaid answer, so six items remain and the
        // indices below stay valid.
        assertEquals(6, menu.getChildCount());

        menu.getChildAt(1).performClick();
        assertEquals(app.getDashboardText(R.string.share_text), nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        menu.getChildAt(2).performClick();
        // The rate item opens the store page for this app's package.
        assertEquals(Uri.parse("market://details?id=com.bridemex.speedbot_gps_obd_speedometer"), nextStarted().getData());
        menu.getChildAt(3).performClick();
        assertEquals("play.google.com", nextStarted().getData().getHost());
        menu.getChildAt(4).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        menu.getChildAt(5).performClick(); // privacy: the licence again; declining only closes it
        idle(Duration.ZERO);
        AlertDialog privacy = dialog();
        privacy.findViewById(R.id.eula_decline_button).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void infoButtonShowsAbout() {
        click(R.id.button_info);
        assertEquals(activity.getString(R.string.about_text), message(dialog()));
    }

    @Test
    public void shareButtonSharesAScreenshot() {
        click(R.id.button_share);
        Intent share = nextStarted();
        // The share may arrive wrapped in a chooser, and the inner Intent carries the stream and
        // the text.
        if (Intent.ACTION_CHOOSER.equals(share.getAction()))
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot must be shared through the app's FileProvider authority.
        assertEquals("com.bridemex.speedbot.fileprovider", image.getAuthority());
        assertEquals(app.getDashboardText(R.string.share_text_home), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hudMirrorsUntilTapped() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();

        // HUD mode flips the content vertically (scaleY -1) and adds an overlay as the last child,
        // at index children.
        click(R.id.button_hud);
        assertEquals(-1f, content.getScaleY(), 0f);
        // Tapping that overlay undoes the flip and removes the overlay, leaving the original child
        // count.
        content.getChildAt(children).performClick();

        assertEquals(1f, content.getScaleY(), 0f);
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void backMinimisesOrStopsAndExits() {
        activity.onBackPressed();
        // The positive answer only moves the task to the back and keeps the activity alive.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The negative answer stops the background service and finishes the activity.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOffOpensTheLocationSettings() {
        // Turning GPS off while the screen is up must bring up the GPS-inactive dialog, and its
        // neutral button opens the location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(Duration.ZERO);

        AlertDialog dialog = dialog();
        assertEquals(activity.getString(R.string.gps_inactive), message(dialog));
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    // Clicks the view with this id, then idles so the click's posted work and any dialog it opens
    // are ready.
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /** Dialog buttons report through the dialog's handler. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(Duration.ZERO);
    }

    // Returns the last dialog shown anywhere; callers expect it to be an AlertDialog.
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Reads the standard message TextView of an AlertDialog; a dialog with no such view makes
    // getText throw on null.
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // Takes the next Intent the activity started, so each call consumes one.
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    // Each LED is a compound view whose value sits in its own R.id.text child.
    private String led(int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.text)).getText().toString();
    }

    // Searches the view tree depth-first for the first TextView whose text equals the string,
    // returning null if none matches; contentEquals compares styled text character by character.
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    // Advances the main looper clock by the given time and runs the tasks that become due.
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
