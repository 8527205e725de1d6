/*
 * Builds saved trips for the trips screens' tests and helps them wait for background work.
 * saveTrip writes a trip with its points and samples through the repository, then waits for the
 * serial executor to drain. idleUntil pumps the main looper while database results arrive from
 * another thread. closeDatabase resets the database singleton between tests. map fetches a map
 * fragment's GoogleMap by running its async callback on the looper.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bridemex.speedbot.trips.db.TripsDatabase;
import com.bridemex.speedbot_gps_obd_speedometer.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.trips.async.TripsRepository;
import app.trips.model.Trip;

/** Saved trips for the trips screens' tests, and waiting for their background work. */
final class TripFixtures {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private TripFixtures() {
    }

    /** A finished trip of 4 points 30 s apart going north from lat, with rpm and consumption samples. */
    static Trip saveTrip(long start, double lat) throws InterruptedException {
        TripsRepository repository = new TripsRepository();
        Trip trip = new Trip();
        trip.setStartTime(start);
        // The stored totals (90 s, 1500 m, max 20, average 15) are set directly and are not
        // computed from the points.
        trip.setEndTime(start + 90_000);
        trip.setDistance(1500f);
        trip.setMaxSpeed(20f);
        trip.setAverageSpeed(15f);
        repository.insertTrip(trip);
        for (int i = 0; i < 4; i++) {
            // Point i lies at latitude lat + 0.001 i, longitude 2 and altitude 100 + 10 i, with
            // speed 10 + 3 i and time start + 30 s × i; the fourth point (i = 3) has speed 19 at
            // 90 s.
            Location fix = new Location("gps");
            fix.setLatitude(lat + i * 0.001);
            fix.setLongitude(2.0);
            fix.setAltitude(100 + 10 * i);
            fix.setSpeed(10f + 3 * i);
            fix.setTime(start + i * 30_000);
            repository.insertWaypoints(trip.createPoint(fix));
            // Each point also gets two samples: kind 2 with 1000 + 500 i (1000 up to 2500) and
            // kind 3 with 6 + i (6 up to 9).
            repository.insertStops(trip.createStop(2, 1000f + 500 * i, start + i * 30_000),
                    trip.createStop(3, 6f + i, start + i * 30_000));
        }
        // The saved flag is set and written only after all points and samples are inserted.
        trip.setSaved(true);
        repository.updateTrip(trip);
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order. So by the time this no-op
        // counts down, work queued on it earlier has finished; the assertion fails after 10 s.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return trip;
    }

    static void closeDatabase() throws Exception {
        // The private static INSTANCE field is read by reflection; it is null when no database was
        // ever opened.
        Field field = TripsDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        TripsDatabase db = (TripsDatabase) field.get(null);
        if (db != null)
            db.close();
        // Clearing the field lets the next access build a fresh database.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (database reads come from another thread). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds. Each round sleeps 5 ms of real time so the background thread can
        // progress, then runs 20 ms of looper time to deliver its posted results. That is at least
        // 5 s of real time and 20 s of looper time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more, so the test fails with a message if it was never
        // reached.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static GoogleMap map(FragmentActivity activity) {
        // A one-element array holds the map because the lambda can capture only effectively final
        // locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMapAsync(m -> map[0] = m);
        // The idle runs the async callback; the method returns null if the callback has not run by
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
