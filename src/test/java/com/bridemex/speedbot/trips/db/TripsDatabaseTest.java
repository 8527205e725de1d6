/*
 * Tests trip storage end to end: TripRecorder and TripsRepository write, while TripViewModel and
 * the repository read back through LiveData. The repository's writes are queued on
 * AsyncTask.SERIAL_EXECUTOR, so drainWrites must run before any read that expects them. read
 * subscribes to a LiveData and pumps the main looper until a value arrives. After each test the
 * process-wide TripsDatabase is closed and its static instance cleared by reflection, so the next
 * test opens a new file. The last test builds a version 1 database by hand and checks that opening
 * it migrates the data.
 */
package com.bridemex.speedbot.trips.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.trip.TripRecorder;
import app.trip.TripViewModel;
import app.trips.async.TripsRepository;
import app.trips.model.Stop;
import app.trips.model.Trip;
import app.trips.model.TripPoint;

@RunWith(RobolectricTestRunner.class)
public class TripsDatabaseTest {

    /**
     * JUnit makes a new test object for each test, so every test gets its own repository.
     */
    private final TripsRepository repository = new TripsRepository();

    @After
    public void closeDatabase() throws Exception {
        // The database is a process-wide instance, while every test gets a fresh data directory.
        drainWrites();
        Field field = TripsDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        TripsDatabase db = (TripsDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        // Clearing the static field makes the next getInstance open a new database in the next
        // test's data directory.
        field.set(null, null);
    }

    /** Waits until the repository's queued background writes have run. */
    private static void drainWrites() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in the order given. When this marker runs,
        // every write queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The ten-second limit makes a stuck queue fail the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static Object read(LiveData data) throws InterruptedException {
        // The lambda can only change array slots, so the delivered value and flag are kept in
        // arrays.
        final Object[] value = new Object[1];
        final boolean[] delivered = new boolean[1];
        // The observer is a raw type, so the same reader serves any LiveData type.
        Observer observer = v -> {
            value[0] = v;
            delivered[0] = true;
        };
        // observeForever makes the LiveData active without a lifecycle owner, which starts its
        // query.
        data.observeForever(observer);
        // The loop allows up to 2000 rounds of 5 ms, about ten seconds. Each sleep lets the
        // background query run, and each idle delivers the value posted to the main thread.
        for (int i = 0; i < 2000 && !delivered[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        data.removeObserver(observer);
        // A delivered null still counts as a value. That is how later tests can assert that a
        // deleted or missing trip reads back as null.
        assertTrue("no value delivered", delivered[0]);
        return value[0];
    }

    private static Location fix(double lat, long time) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(2.0);
        location.setAltitude(120);
        location.setSpeed(12.5f);
        location.setAccuracy(5f);
        location.setTime(time);
        // The elapsed-realtime clock is derived from the same millisecond time, so both clocks
        // agree: 1000 ms gives 1,000,000,000 ns.
        location.setElapsedRealtimeNanos(time * 1_000_000);
        return location;
    }

    /**
     * Stores a trip lasting 60 s, with two waypoints 1 s apart and one sample (pid 2, value 1500)
     * at +500 ms. It then drains the queue, so the trip can be read at once.
     */
    private Trip saveTrip(long start, boolean finished) throws InterruptedException {
        Trip trip = new Trip();
        trip.setStartTime(start);
        trip.setEndTime(start + 60_000);
        repository.insertTrip(trip);
        repository.insertWaypoints(trip.createPoint(fix(41.0, start)), trip.createPoint(fix(41.001, start + 1000)));
        repository.insertStops(trip.createStop(2, 1500f, start + 500));
        // Later tests treat a false flag as a live, unfinished trip. clearTrips removes such a
        // trip, and range queries leave it out.
        trip.setSaved(finished);
        repository.updateTrip(trip);
        drainWrites();
        return trip;
    }

    @Test
    public void recordedAndEndedTripIsReadBackWithPointsAndSamples() throws Exception {
        TripRecorder recorder = TripRecorder.getInstance();
        recorder.reset();
        long start = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // There are three fixes 3 s apart, each 0.001° of latitude further on. That is about
            // 111 m per step, so 0.002° ≈ 222 m in all, which is why the distance must exceed 200
            // m.
            recorder.onLocation(fix(41.0 + i * 0.001, start + i * 3000));
        }
        recorder.recordPid(2, 1500f, start + 500);
        int id = recorder.getTripId();
        assertTrue(recorder.finishTrip(true));
        drainWrites();

        TripViewModel model = new TripViewModel(RuntimeEnvironment.getApplication());
        Trip trip = (Trip) read(model.getTrip(id));
        assertTrue(trip.isFinished());
        assertTrue(trip.getDistance() > 200);
        List<TripPoint> points = (List<TripPoint>) read(model.getTripPoints(trip));
        assertEquals(3, points.size());
        // The third fix was recorded at i = 2, so its time is start + 2 × 3000 = start + 6000.
        assertEquals(start + 6000, points.get(2).getTime());
        assertEquals(41.002, points.get(2).getLatitude(), 1e-9);
        List<Stop> samples = (List<Stop>) read(model.getTripLog(trip));
        assertEquals(1, samples.size());
        assertEquals(2, samples.get(0).getPid());
        assertEquals(1500f, samples.get(0).getValue(), 1e-6f);
    }

    @Test
    public void tripAfterResetStartsAtItsOwnFirstFix() throws Exception {
        TripRecorder recorder = TripRecorder.getInstance();
        recorder.reset();
        long start = System.currentTimeMillis();
        recorder.onLocation(fix(41.0, start));
        // Stopping without saving, then a fix two minutes later, must begin a new trip that does
        // not carry over the first fix.
        recorder.stopTrip(false);
        // two minutes later: a gap, but none within the new trip
        recorder.onLocation(fix(41.01, start + 120_000));
        // Taken after the second fix, this is the new trip, and its points are read below.
        Trip trip = recorder.getCurrentTrip();
        recorder.finishTrip(true);
        drainWrites();

        List<TripPoint> points = (List<TripPoint>) read(new TripViewModel(RuntimeEnvironment.getApplication()).getTripPoints(trip));
        assertEquals(1, points.size());
        assertEquals(start + 120_000, points.get(0).getTime());
    }

    @Test
    public void startTripAfterTheTripEndedDoesNothing() throws Exception {
        TripRecorder recorder = TripRecorder.getInstance();
        recorder.reset();
        recorder.recordPid(2, 1500f, System.currentTimeMillis());
        recorder.detach(); // the service stops tracking
        recorder.startTrip(); // then the OBD thread resets its data
        assertNull(recorder.getCurrentTrip());
    }

    @Test
    public void unfinishedTripsAreClearedAtStart() throws Exception {
        // Each trip starts at its own time, so the two trips and their rows stay apart.
        Trip kept = saveTrip(1_000_000L, true);
        Trip live = saveTrip(2_000_000L, false);

        repository.clearTrips();
        drainWrites();

        // The finished trip survives clearTrips, and the unsaved one goes together with its
        // waypoints.
        assertEquals(kept.getId(), ((Trip) read(repository.getTrip(kept.getId()))).getId());
        assertNull(read(repository.getTrip(live.getId())));
        assertTrue(((List) read(repository.getWaypoints(live))).isEmpty());
    }

    @Test
    public void tripsInRangeComeNewestFirstWithoutTheLiveOne() throws Exception {
        Trip old = saveTrip(1_000_000L, true);
        Trip newer = saveTrip(3_000_000L, true);
        Trip live = saveTrip(4_000_000L, false);
        saveTrip(9_000_000L, true);

        TripViewModel model = new TripViewModel(RuntimeEnvironment.getApplication());
        // The range 1,000,000 to 5,000,000 includes its lower bound, since the trip at 1,000,000
        // is returned. The trip at 9,000,000 falls outside, and the live trip's id is passed in to
        // be left out.
        List<Trip> trips = (List<Trip>) read(model.getTripsInRange(live.getId(), 1_000_000L, 5_000_000L));
        assertEquals(2, trips.size());
        // Results come newest first, so the trip at 3,000,000 comes before the one at 1,000,000.
        assertEquals(newer.getId(), trips.get(0).getId());
        assertEquals(old.getId(), trips.get(1).getId());
    }

    @Test
    public void erasingATripRemovesItsPointsAndSamples() throws Exception {
        Trip trip = saveTrip(1_000_000L, true);
        TripViewModel model = new TripViewModel(RuntimeEnvironment.getApplication());

        // Discarding must also delete the trip's points and samples, not just the trip row.
        model.discardTrip(trip);
        drainWrites();

        assertNull(read(model.getTrip(trip.getId())));
        assertTrue(((List) read(model.getTripPoints(trip))).isEmpty());
        assertTrue(((List) read(model.getTripLog(trip))).isEmpty());
    }

    @Test
    public void versionOneDatabaseIsMigratedToFour() throws Exception {
        // The app's start has already created a current database: replace it with a version 1 file.
        closeDatabase();
        RuntimeEnvironment.getApplication().deleteDatabase("trips-db");
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("trips-db"), null);
        v1.execSQL("CREATE TABLE `trips` (`trip_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, "
                + "`end_time` INTEGER NOT NULL, PRIMARY KEY(`trip_id`))");
        v1.execSQL("CREATE TABLE `locations` (`trip_location_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`trip_id` INTEGER NOT NULL, `location_time` INTEGER NOT NULL, `latitude` REAL NOT NULL, "
                + "`longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `bearing` REAL NOT NULL, "
                + "`speed` REAL NOT NULL, `accuracy` REAL NOT NULL, FOREIGN KEY(`trip_id`) "
                + "REFERENCES `trips`(`trip_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE INDEX `index_locations_trip_id` ON `locations` (`trip_id`)");
        v1.execSQL("CREATE TABLE `trip_data` (`trip_data_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`trip_id` INTEGER NOT NULL, `data_type_id` INTEGER NOT NULL, `data_time` INTEGER NOT NULL, "
                + "`data_value` INTEGER NOT NULL)");
        // This inserts trip 7, starting at 1000 and ending at 61000, with no location rows.
        v1.execSQL("INSERT INTO `trips` VALUES (7, 1000, 61000)");
        // setVersion writes SQLite's user_version, which is what the database reads to pick the
        // migrations it runs.
        v1.setVersion(1);
        v1.close();

        // Opening runs the migrations and the schema check; a mismatch throws here.
        assertEquals(4, TripsDatabase.getInstance().getOpenHelper().getWritableDatabase().getVersion());
        Trip trip = (Trip) read(repository.getTrip(7));
        // A trip carried over from version 1 counts as finished after migration.
        assertTrue(trip.isFinished());
        // The duration comes from end minus start: 61000 − 1000 = 60000 ms.
        assertEquals(60_000L, trip.getDuration());
        // There are no location rows for trip 7, so its distance is 0.
        assertEquals(0f, trip.getDistance(), 0f);
    }
}
