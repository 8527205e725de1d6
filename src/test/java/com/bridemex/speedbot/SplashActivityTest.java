/*
 * Drives the splash screen through its start-up under Robolectric: the EULA dialog, the
 * data-sharing consent dialog, the runtime permission requests, and then the hand-off to
 * MainActivity. setUp builds a fresh splash for each test. The tests answer each dialog and
 * permission intent as a user and the system would. They advance the main looper's clock with idle
 * so that posted and delayed work runs. Each permission request must be answered in the order the
 * splash starts them, because answerPermissions consumes the next started intent. To test the exit
 * path, a SecurityManager turns the app's System.exit into a catchable exception.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.eula.EulaPrefs;
import base.BaseActivity;
import consent.ConsentManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Kept alongside the activity so a test can drive the rest of its lifecycle (pause, stop,
     * destroy) after the splash has finished.
     */
    private ActivityController<SplashActivity> splashController;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        // Runs before the splash is built, so the splash starts in whatever process state AppHost
        // sets up.
        AppHost.startProcess();
        // setup() takes the activity through create, start and resume. The idle after it runs
        // posted work, so every test may assume the EULA dialog is the latest dialog.
        splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = splashController.get();
        idle(Duration.ZERO);
    }

    @Test
    public void startReachesMainScreen() {
        // false answers the consent question with the negative button.
        passEulaAndConsent(false);
        // The first request must hold the location permissions, so the returned names are checked
        // for fine location.
        String[] location = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(Arrays.asList(location).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        answerPermissions(PackageManager.PERMISSION_GRANTED); // notifications (API 33+)
        // Ten seconds of looper time is enough for any timed delay before the splash opens the
        // next screen.
        idle(Duration.ofSeconds(10));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the very intent the splash started, so it receives the
        // same extras; once resumed it becomes BaseActivity's current activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertSame(main, BaseActivity.getCurrent());

        // The finished splash stops observing the process.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The count is read before destroying the splash, so the assertion shows that destroying
        // removes exactly one observer.
        int observers = process.getObserverCount();
        splashController.pause().stop().destroy();
        assertEquals(observers - 1, process.getObserverCount());
    }

    @Test
    public void eulaDeclineExits() {
        // The previous manager is restored in finally; otherwise exits would stay blocked for
        // later tests in the same JVM.
        SecurityManager previous = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            // Declining should make the app call System.exit, which ExitTrap turns into a
            // SecurityException. Reaching fail means no exit was attempted.
            ShadowDialog.getLatestDialog().findViewById(R.id.eula_decline_button).performClick();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            // The trap records the status passed to exit; 0 is expected.
            assertEquals(Integer.valueOf(0), trap.status);
        } finally {
            System.setSecurityManager(previous);
        }
        // The splash has already been asked to finish by the time exit is called, and declining
        // leaves the EULA unaccepted in its prefs.
        assertTrue(splash.isFinishing());
        assertFalse(EulaPrefs.getInstance(splash).isAccepted());
    }

    @Test
    public void deniedLocationShowsRetryDialog() {
        passEulaAndConsent(false);
        // getLastRequestedPermission reads the pending request without consuming its started
        // intent, so answerPermissions can still take it. Flagging every permission for rationale
        // makes the denial look retryable rather than permanent.
        for (String permission : shadowOf(splash).getLastRequestedPermission().requestedPermissions) {
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerPermissions(PackageManager.PERMISSION_DENIED);

        // A retryable denial shows the plain warning text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_denied_warning),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button retries; the short idle lets the new request be posted, and it shows
        // up as a new ACTION_REQUEST_PERMISSIONS intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(10));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedForGoodOpensAppSettings() {
        // No rationale flags are set here, so the denial reads as permanent. The dialog then
        // offers the app's settings page instead of a retry.
        passEulaAndConsent(false);
        answerPermissions(PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_always_denied_warning),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must point at this app through a package: URI.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void freeVersionPassesConsentAndTimedSplash() {
        // true accepts consent with the positive button. The app then runs as the free version,
        // and consent is recorded for the given vendor id.
        passEulaAndConsent(true);
        assertFalse(App.getApp().isFullVersion());
        assertTrue(ConsentManager.hasVendorConsent("c:appsflyer-YrPdGF63"));
        // Two requests are answered as in startReachesMainScreen: location first, then the second
        // one.
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        answerPermissions(PackageManager.PERMISSION_GRANTED);

        // No interstitial fills: the splash stays its minimum 2 s (by the wall clock), then opens the main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Until this point no activity has been started, so the launch is waiting on a delay. Two
        // seconds of looper time is enough to reach it.
        idle(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The order is fixed: the EULA must be accepted before the consent dialog appears. The idle
     * after each click lets the next dialog be posted and become the latest one.
     */
    private void passEulaAndConsent(boolean consent) {
        ShadowDialog.getLatestDialog().findViewById(R.id.eula_accept_button).performClick();
        idle(Duration.ZERO);
        AlertDialog consentDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        consentDialog.getButton(consent ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
    }

    /** Answers the permission request the splash started, as the system's dialog would. */
    private String[] answerPermissions(int result) {
        // A permission request reaches Robolectric as a started ACTION_REQUEST_PERMISSIONS intent;
        // getNextStartedActivity consumes it, so each call answers one request.
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Permissions are granted only for a GRANTED answer, so that later checkSelfPermission
            // calls agree with the delivered results. A denial leaves them ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // Every requested name gets the same result; for example, two names with PERMISSION_DENIED
        // give [-1, -1].
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        // The result is delivered against the original request intent, so it reaches the splash's
        // callback for that request.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle(Duration.ZERO);
        return permissions;
    }

    /**
     * idleFor advances the looper clock by the duration, running tasks that fall due. idle then
     * runs anything those tasks posted for the new current time. With Duration.ZERO, only work
     * already due runs.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns System.exit into an exception that keeps its status. */
    private static class ExitTrap extends SecurityManager {
        /**
         * Stays null until checkExit runs, so "no exit" can be told apart from an exit with status
         * 0.
         */
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing here stops the exit, so the test JVM keeps running and the test catches the
            // exception.
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }
}
