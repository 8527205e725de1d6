/*
 * Tests the trips list screen against three saved trips: two from today and one from three days
 * ago. Each fixture trip covers 1500 m in 90 s, and its route starts at its own latitude (41, 42
 * or 43). The screen reads the database off the main thread, so tests wait with idleUntil rather
 * than a single idle. They check the list order and the total LEDs, a custom date range, the route
 * drawn for the selected trip, erasing, sharing and opening a trip's details. tearDown drops the
 * database singleton so each test starts from its own saved trips.
 */
package com.bridemex.speedbot;

import static com.bridemex.speedbot.TripFixtures.idleUntil;
import static com.bridemex.speedbot.TripFixtures.map;
import static com.bridemex.speedbot.TripFixtures.saveTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.speedbot.ui.TripFilterSpinner;
import com.bridemex.speedbot_gps_obd_speedometer.R;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppSettings;
import app.trips.model.Trip;

@RunWith(RobolectricTestRunner.class)
public class TracksActivityTest {
    private Trip early;
    private Trip late;
    private Trip old;
    private TracksActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // 00:01 today: early at 00:01 and late an hour later both stay within today.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        early = saveTrip(day.getTimeInMillis(), 41.0);
        late = saveTrip(day.getTimeInMillis() + 3_600_000, 42.0);
        // Moving three days back puts old outside today's filter but inside the custom range
        // tested below.
        day.add(Calendar.DATE, -3);
        old = saveTrip(day.getTimeInMillis(), 43.0);

        activity = Robolectric.buildActivity(TracksActivity.class).setup().get();
        list = activity.findViewById(R.id.list_trips);
        // Waits until the background load has filled the first row.
        idleUntil(() -> list.getAdapter().getItem(0) != null);
    }

    @After
    public void tearDown() throws Exception {
        // Closing and clearing the singleton makes the next test open its database anew.
        TripFixtures.closeDatabase();
    }

    /**
     * Each LED is a container whose inner R.id.text view holds the shown value.
     */
    private String led(int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.text)).getText().toString();
    }

    /**
     * Yields NaN when no route is drawn, and NaN never equals a number, so idleUntil keeps waiting
     * until the first polyline exists.
     */
    private double routeStartLatitude() {
        GoogleMap map = map(activity);
        return map.getPolylines().isEmpty() ? Double.NaN : map.getPolylines().get(0).getPoints().get(0).latitude;
    }

    @Test
    public void todayListsItsTripsWithTotals() {
        // Only today's two trips appear, newest first: late before early.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(late.getId(), ((Trip) list.getAdapter().getItem(0)).getId());
        assertEquals(early.getId(), ((Trip) list.getAdapter().getItem(1)).getId());
        // The totals add up both trips: 2 × 1500 m = 3000 and 2 × 90 s = 180000 ms.
        assertEquals(AppSettings.getInstance().getSpeedUnits().format(3000f), led(R.id.led_total_distance));
        assertEquals(App.formatDuration(180_000), led(R.id.led_total_duration));
    }

    @Test
    public void customRangeComesFromTheDatePicker() throws Exception {
        TripFilterSpinner spinner = activity.findViewById(R.id.spinner_filter);
        // The last entry of the filter spinner opens the custom range dialog.
        spinner.setSelection(spinner.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // This dialog is the framework AlertDialog, not the AppCompat one used elsewhere.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The custom view holds a ScrollView whose container holds two DatePickers: from, then to.
        ViewGroup pickers = (ViewGroup) ((ScrollView) ((ViewGroup) dialog.findViewById(android.R.id.custom))
                .getChildAt(0)).getChildAt(0);
        Calendar from = Calendar.getInstance();
        // The range runs from four days ago to two days ago, so old (three days ago) is the only
        // trip inside it.
        from.add(Calendar.DATE, -4);
        ((DatePicker) pickers.getChildAt(0)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
        from.add(Calendar.DATE, 2);
        ((DatePicker) pickers.getChildAt(1)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) != null);
        assertEquals(old.getId(), ((Trip) list.getAdapter().getItem(0)).getId());
        // The custom filter's label shows both ends of the range joined by " - ".
        assertTrue(spinner.getCustomFilter().getDisplayLabel().contains(" - "));
    }

    @Test
    public void selectingATripDrawsItsRoute() throws Exception {
        // The newest trip, late, is selected at first, so its route starts at latitude 42.
        idleUntil(() -> routeStartLatitude() == 42.0);

        // Position 1 is early, whose route starts at 41.
        list.performItemClick(null, 1, 0);

        idleUntil(() -> routeStartLatitude() == 41.0);
        assertEquals(4, map(activity).getPolylines().get(0).getPoints().size());
        assertEquals(2, map(activity).getMarkers().size());
    }

    @Test
    public void confirmedEraseRemovesTheTripAndSelectsItsNeighbour() throws Exception {
        // getView builds the row for position 0, the late trip; its erase button asks for
        // confirmation first.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.button_erase).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the erase, early is the only trip left and is checked. The total is now one trip's
        // 1500.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(early.getId(), ((Trip) list.getAdapter().getItem(0)).getId());
        assertEquals(0, list.getCheckedItemPosition());
        idleUntil(() -> routeStartLatitude() == 41.0);
        assertEquals(AppSettings.getInstance().getSpeedUnits().format(1500f), led(R.id.led_total_distance));
    }

    @Test
    public void shareSendsTheMapSnapshot() {
        activity.findViewById(R.id.button_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Share starts a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is passed through the app's file provider authority, and the snapshot file is
        // written under the cache directory's images folder.
        assertEquals("com.bridemex.speedbot.fileprovider", image.getAuthority());
        // The shared text carries the selected trip's distance of 1500.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppSettings.getInstance().getSpeedUnits().format(1500f)));
        assertTrue(new File(activity.getCacheDir(), "images/map.jpg").length() > 0);
    }

    @Test
    public void statsOpensTheSelectedTripsDetails() {
        activity.findViewById(R.id.button_stats).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // late is selected by default, so its id is passed under the extra key.
        assertEquals(late.getId(), intent.getIntExtra("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_TRIP_ID", 0));
    }
}
