/*
 * Walks the app from its launcher activity to MainActivity in a loop of at most 100 steps. Each
 * step reacts to whatever is in front of it: a showing dialog, a pending permission request, an
 * activity start, or nothing, in which case the clock moves on a second. A screen is captured each
 * time the visible dialog changes and once at the end. Files are numbered in capture order through
 * a shared counter. launch and grant do the system's part, while show, printTexts and ownerOf turn
 * the current windows into printed text and a PNG.
 */
package com.bridemex.speedbot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn -B -o test -Dtest=StartApp): runs the app in Robolectric, its
 * host here. It does the host's part: the real App is created from the manifest, the launcher's
 * activity is started, permission requests are granted as the device's dialog would, activities the
 * app starts are started and the clock runs. The user's part is two taps: the EULA's own accept
 * button and "no" to the data-sharing question. Each screen's visible texts are printed and a PNG of
 * it is saved in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The loop stops when the current activity's class name equals this string.
     */
    private static final String MAIN = "com.bridemex.speedbot.MainActivity";

    /**
     * The directory is resolved relative to the working directory of the test run.
     */
    private final File outDir = new File("target/start");
    /**
     * Bumped by every capture, giving the two-digit file prefix.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("START application " + app.getClass().getName());
        AppHost.startProcess();
        // Created before the first capture writes into it.
        outDir.mkdirs();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Holds the dialog last captured (null for none), so a screen is saved only when this
        // changes.
        Object shown = null;
        // The 100-step cap ends the loop even if MainActivity is never reached. At worst that is
        // 100 seconds of looper time spent idling.
        for (int step = 0; step < 100 && !activity.getClass().getName().equals(MAIN); step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed dialog can remain the latest one, so it is treated as no dialog.
            if (dialog != null && !dialog.isShowing()) {
                dialog = null;
            }
            if (dialog != shown) {
                shown = dialog;
                show(activity);
            }
            // peek leaves the intent queued, so only the branch that handles it consumes it with
            // getNextStartedActivity.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // The branches have a set priority. The EULA's accept button comes first, then any
            // AlertDialog with a negative button, which is always answered with that button. A
            // pending permission request comes next, then any other activity start, and only then
            // does time advance.
            if (dialog != null && dialog.findViewById(R.id.eula_accept_button) != null) {
                System.out.println("START user taps the EULA's accept button");
                dialog.findViewById(R.id.eula_accept_button).performClick();
            } else if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                System.out.println("START user answers: " + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText());
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grant(activity, shadowOf(activity).getNextStartedActivity());
            } else if (next != null) {
                // Resetting shown means the first showing dialog seen over the new activity is
                // captured even if it is the same dialog object.
                activity = launch(shadowOf(activity).getNextStartedActivity());
                shown = null;
            } else {
                // With nothing to answer, a second of looper time lets timers such as a minimum
                // splash delay fall due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Runs whatever the step's click, result or launch posted, before the next step looks
            // again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop exits without capturing the final activity, so it is captured here.
        show(activity);
        System.out.println("START reached " + activity.getClass().getName());
    }

    private Activity launch(Intent intent) throws Exception {
        // Only explicit intents work here: the class is loaded by the component's name through
        // reflection.
        String name = intent.getComponent().getClassName();
        System.out.println("START launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // Building from the intent passes its extras to the new activity, and setup takes it to
        // resumed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the system's permission dialog does when the user allows. */
    private static void grant(Activity activity, Intent request) {
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("START device grants " + Arrays.toString(permissions));
        // Granting on the application makes later permission checks agree with the results
        // delivered to the activity.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Every requested name is answered PERMISSION_GRANTED, against the request intent itself.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Prints the visible texts of the activity and its showing dialogs and saves them as a PNG. */
    private void show(Activity activity) throws Exception {
        // The activity's decor view goes first: index 0 is the base layer that sets the bitmap
        // size.
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs whose context unwraps to this activity are included, so dialogs
            // from earlier activities are left out.
            if (dialog.isShowing() && ownerOf(dialog.getContext()) == activity) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        // For example, the third capture while on SplashActivity is named "03-SplashActivity".
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("START screen " + name + (windows.size() > 1 ? " with a dialog" : ""));
        for (View window : windows) {
            printTexts(window);
        }
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            // Each dialog gets a half-transparent black scrim (alpha 128 of 255) drawn under it,
            // much like the system's dim.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // save and restore keep each dialog's translation from adding up across dialogs.
            canvas.save();
            // Centres the dialog: a 1080-wide decor and a 900-wide dialog give an x offset of 90.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(outDir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START saved " + png.getPath());
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped entirely, so only text a user could see is printed.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text is printed and not searched further; buttons count here, since they
        // are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            // (?s) lets the head match span lines; tags then become spaces and whitespace runs
            // collapse. For example, "<p>Hi <b>you</b></p>" prints as "Hi you".
            String text = html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ");
            System.out.println("    " + text.trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Activity ownerOf(Context context) {
        // Dialog contexts can be wrappers around the activity, so the chain is unwrapped until an
        // Activity appears. The second test is needed because Activity is itself a ContextWrapper.
        // The result is null if the chain ends without one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
