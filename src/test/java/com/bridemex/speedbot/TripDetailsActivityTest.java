/*
 * Tests the single trip screen for one saved fixture trip of four points 30 s apart. The screen
 * loads the trip off the main thread; setUp waits until the plot holds its four series. The tests
 * check the LED values and the route, hiding and showing a series with its checkbox, and touching
 * the plot, which marks the nearest point on the plot and the map. They also check that the zoom
 * button toggles the plot frame.
 */
package com.bridemex.speedbot;

import static com.bridemex.speedbot.TripFixtures.idleUntil;
import static com.bridemex.speedbot.TripFixtures.map;
import static com.bridemex.speedbot.TripFixtures.saveTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.androidplot.xy.XYPlot;
import com.bridemex.speedbot_gps_obd_speedometer.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppSettings;
import app.core.SpeedUnit;
import app.trips.model.Trip;

@RunWith(RobolectricTestRunner.class)
public class TripDetailsActivityTest {
    private Trip trip;
    private TripDetailsActivity activity;
    private XYPlot plot;

    @Before
    public void setUp() throws Exception {
        // A fixed start time with the route starting at latitude 41.
        trip = saveTrip(1_700_000_000_000L, 41.0);
        activity = Robolectric.buildActivity(TripDetailsActivity.class,
                TripDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), trip.getId())).setup().get();
        plot = activity.findViewById(R.id.graph);
        // The plot holds four series only after the background load has finished.
        idleUntil(() -> plot.getRegistry().size() == 4);
    }

    @After
    public void tearDown() throws Exception {
        TripFixtures.closeDatabase();
    }

    private String led(int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void showsTheLedsRouteAndAllFourSeries() {
        SpeedUnit units = AppSettings.getInstance().getSpeedUnits();
        // The LEDs show the values stored on the trip: 90 s, 1500, an average of 15 and a maximum
        // of 20.
        assertEquals(App.formatDuration(90_000), led(R.id.led_duration));
        assertEquals(units.format(1500f), led(R.id.led_distance));
        assertEquals(units.formatSpeed(15f), led(R.id.led_average_speed));
        assertEquals(units.formatSpeed(20f), led(R.id.led_max_speed));
        assertEquals(4, map(activity).getPolylines().get(0).getPoints().size());
        // speed peaks at 1 at the last point; rpm 2500 on a 1e4 scale
        assertEquals(1f, plot.getRegistry().getSeriesList().get(1).getY(3).floatValue(), 1e-6f);
        // At index 3 the fixture value is 1000 + 500 × 3 = 2500, and 2500 / 10000 = 0.25.
        assertEquals(0.25f, plot.getRegistry().getSeriesList().get(2).getY(3).floatValue(), 1e-6f);
    }

    @Test
    public void checkboxesHideAndShowASeries() {
        ViewGroup filters = activity.findViewById(R.id.plot_filters_container);
        // Child 1 of the filters container is the speed checkbox; unchecking it drops the series
        // count from 4 to 3, and checking it again restores 4.
        CheckBox speed = (CheckBox) filters.getChildAt(1);

        speed.performClick();
        assertEquals(3, plot.getRegistry().size());
        speed.performClick();
        assertEquals(4, plot.getRegistry().size());
    }

    @Test
    public void touchingThePlotMarksTheNearestPoint() {
        // the plot lays its grid out when it is first drawn
        plot.draw(new Canvas(Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888)));
        // The grid rectangle only has real bounds after the draw above.
        RectF grid = plot.getGraph().getGridRect();
        // a third of the way through the 90 s trip: the second point, 30 s in
        float x = grid.left + grid.width() * 0.34f;
        long now = SystemClock.uptimeMillis();
        plot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, grid.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();

        View selection = activity.findViewById(R.id.plot_selection);
        assertEquals(View.VISIBLE, selection.getVisibility());
        // The selection line's horizontal bias follows the touch position, within 0.02.
        assertEquals(0.34f, ((ConstraintLayout.LayoutParams) selection.getLayoutParams()).horizontalBias, 0.02f);
        GoogleMap map = map(activity);
        // The marker for the touched point is the last one added to the map.
        Marker marker = map.getMarkers().get(map.getMarkers().size() - 1);
        // The second point's latitude is 41 + 1 × 0.001.
        assertEquals(41.001, marker.getPosition().latitude, 1e-9);
        assertTrue(marker.isInfoWindowShown());
        // clock time and one row for each series
        ViewGroup rows = map.getInfoWindowAdapter().getInfoContents(marker).findViewById(R.id.layout_content);
        // Five rows are expected, for the time plus the four series.
        assertEquals(5, rows.getChildCount());
    }

    @Test
    public void zoomTogglesThePlotFrame() {
        View zoom = activity.findViewById(R.id.button_zoom);
        // The first click hides the plot frame and the second shows it again.
        zoom.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.frame_graph).getVisibility());
        zoom.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_graph).getVisibility());
    }
}
