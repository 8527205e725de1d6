/*
 * Robolectric tests that dashboard views follow the shared DashboardValues singleton. Each test
 * writes values through setValue or onGpsSpeed, then reads the views back. Most views update at
 * once on a write. Animated ones, such as the needle and the RPM gauge, need runAnimations to move
 * the paused main-looper clock first. Views are built on a context themed with AppTheme.
 * windowRoot gives a view a parent that is attached to a window, so the tests can exercise what a
 * view does on attach and detach.
 */
package com.bridemex.speedbot.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.ImageViewCompat;

import com.bridemex.speedbot.dashboard.led.SimpleLedScreen;
import com.bridemex.speedbot.dashboard.obd.RpmIndicator;
import com.bridemex.speedbot.ui.WarningSpeedScreen;
import com.bridemex.speedbot.ui.skinnable.SkinClipImageView;
import com.bridemex.speedbot.ui.skinnable.SkinImageView;
import com.bridemex.speedbot.ui.skinnable.SkinTextView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import base.AppContext;
import skin.SkinManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class DashboardViewsTest {
    private Context context;
    private DashboardValues values;

    @Before
    public void setUp() {
        // Wrapping the application in AppTheme lets the views resolve the theme attributes and
        // colours they read while inflating.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        values = DashboardValues.getInstance();
        // The singleton keeps its values from one test to the next, so the unit is reset here.
        // Unit 0 shows km/h, as the first speed test proves.
        values.setValue("speed_units", 0);
    }

    private static void runAnimations() {
        // Robolectric runs posted work only when the looper is idled. Two seconds of virtual time
        // is enough for the animations under test to finish without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void speedMovesNeedleAndLabelInUnitsAndDialFollowsUnits() {
        Speedometer speedometer = new Speedometer(context);
        TextView label = speedometer.findViewById(R.id.speed_label);
        View needle = speedometer.findViewById(R.id.needle);
        ImageView dial = speedometer.findViewById(R.id.background);

        values.onGpsSpeed(10.0f);
        runAnimations();
        // onGpsSpeed takes metres per second: 10 m/s × 3.6 = 36 km/h.
        assertEquals("36", label.getText().toString());
        // The expected angle is 230° plus the speed in the shown unit, at 1° per km/h: 230 + 36 =
        // 266.
        assertEquals(266.0f, needle.getRotation(), 0.1f);

        values.setValue("speed_units", 1);
        runAnimations();
        // 10 m/s is 22.369 mph, and the label shows it as 22.
        assertEquals("22", label.getText().toString());
        // The needle uses the unrounded mph value at 2° per mph: 230 + 44.738 = 274.738°.
        assertEquals(230.0f + 22.369f * 2.0f, needle.getRotation(), 0.1f);
        // The shadow remembers which resource the dial drawable was loaded from, which proves the
        // dial image switched to the mph face.
        assertEquals(R.drawable.dial_mph, shadowOf(dial.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.mph),
                ((TextView) speedometer.findViewById(R.id.speed_units_label)).getText().toString());
    }

    @Test
    public void speedometerShowsWeatherAndDrawsGnssStrengthShare() {
        Speedometer speedometer = new Speedometer(context);
        ImageView gps = speedometer.findViewById(R.id.gps_status_icon);

        // No looper idling is needed here, because these views apply a new value within setValue
        // itself.
        values.setValue("weather_temp_text", "19\u00b0");
        values.setValue("gps_strength", 0.5f);
        assertEquals("19\u00b0", ((TextView) speedometer.findViewById(R.id.weather_label)).getText().toString());
        // A strength of 0.5 maps onto the drawable level range of 0 to 10000, giving 0.5 × 10000 =
        // 5000.
        assertEquals(5000, gps.getDrawable().getLevel());
        values.setValue("gps_strength", 0f);
        assertEquals(0, gps.getDrawable().getLevel());
    }

    @Test
    public void speedWarningColoursLabelAndShowsWarningScreen() {
        Speedometer speedometer = new Speedometer(context);
        // Both views listen to speed_warning, so one write must update the speedometer label and
        // the separate warning screen together.
        WarningSpeedScreen warningScreen = new WarningSpeedScreen(context, null);
        TextView label = speedometer.findViewById(R.id.speed_label);
        View icon = warningScreen.findViewById(R.id.icon_warning);

        values.setValue("speed_warning", true);
        assertEquals(context.getColor(R.color.text_warning), label.getCurrentTextColor());
        assertEquals(View.VISIBLE, icon.getVisibility());

        values.setValue("speed_warning", false);
        assertEquals(context.getColor(R.color.text), label.getCurrentTextColor());
        // On a cleared warning the icon becomes INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, icon.getVisibility());
    }

    @Test
    public void simpleLedScreenShowsItsDashboardValue() {
        // dashboardValue names the key whose text the LED screen shows. title is fixed text taken
        // straight from the attribute.
        SimpleLedScreen led = new SimpleLedScreen(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dashboardValue, "trip_distance_text")
                .addAttribute(R.attr.title, "Distance")
                .build());

        values.setValue("trip_distance_text", "12.5 km");
        assertEquals("Distance", ((TextView) led.findViewById(R.id.title)).getText().toString());
        assertEquals("12.5 km", ((TextView) led.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void obdValueAnimatesItsGauge() {
        RpmIndicator rpm = new RpmIndicator(context);

        values.setValue("rpm", 2500);
        // The gauge moves by animation, not at once.
        assertEquals(0, rpm.getRPM());
        runAnimations();
        // Once the animation has finished, the gauge reports the value that was written.
        assertEquals(2500, rpm.getRPM());
        // The RPM text is shown in thousands with one decimal: 2500 / 1000 = 2.5.
        assertEquals("2.5", ((TextView) rpm.findViewById(R.id.text_rpm)).getText().toString());
    }

    @Test
    public void skinColourTintsSkinnableViews() {
        SkinImageView image = new SkinImageView(context, null);
        SkinClipImageView clip = new SkinClipImageView(context, null);
        SkinTextView text = new SkinTextView(context, null);

        // The views are not attached to any window yet, so the new skin colour must reach them
        // without an attach.
        SkinManager.getInstance().setSkinColor(0xFF00C853);
        assertEquals(0xFF00C853, ImageViewCompat.getImageTintList(image).getDefaultColor());
        assertEquals(0xFF00C853, ImageViewCompat.getImageTintList(clip).getDefaultColor());
        assertEquals(0xFF00C853, text.getCurrentTextColor());

        // A view detached while the colour changes takes the new one when attached again.
        FrameLayout root = windowRoot();
        // Adding and then removing the view puts it through an attach and a detach, so it is
        // detached when the colour changes next.
        root.addView(text);
        root.removeView(text);
        SkinManager.getInstance().setSkinColor(0xFF2962FF);
        root.addView(text);
        assertEquals(0xFF2962FF, text.getCurrentTextColor());
    }

    /**
     * A text pattern cleared while the view is attached must not start following its old key again
     * after a detach and a reattach.
     */
    @Test
    public void clearedPatternStaysQuietWhenAttachedAgain() {
        SkinTextView text = new SkinTextView(context, null);
        text.setTextPattern("{weather_temp_text}");
        FrameLayout root = windowRoot();
        root.addView(text);
        text.setTextPattern(null);
        root.removeView(text);
        root.addView(text);

        // The text is captured before the write. If it is still equal afterwards, the weather
        // update did not re-render the view.
        CharSequence shown = text.getText();
        values.setValue("weather_temp_text", "21\u00b0");
        assertEquals(shown, text.getText());
    }

    private static FrameLayout windowRoot() {
        // Each call builds a fresh Activity and sets the FrameLayout as its content. addView on
        // that root then attaches the child to a real window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return root;
    }
}
