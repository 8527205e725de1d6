/*
 * Records the current trip as a process-wide singleton. Location fixes become stored trip points
 * and running distance and speed figures, and dashboard values named in PID_NAMES become stored
 * stops. reset creates and inserts a fresh trip and subscribes to dashboard values; onLocation and
 * recordPid then add data, and touchTrip keeps the trip's end time and stored row current.
 * finishTrip with force keeps the trip as saved, while detach and finishTrip without force delete
 * it. reset clears the shared state: the accumulator, the point count and the per-pid last
 * samples.
 */
package app.trip;

import android.location.Location;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import app.core.AppSettings;
import app.core.Constants;
import app.location.LocationFilter;
import app.settings.RemoteConfigLoader;
import app.trips.async.TripsRepository;
import com.bridemex.speedbot.dashboard.DashboardValues;
import values.DashboardSource;
import app.trips.model.Stop;
import app.trips.model.Trip;
import app.trips.model.TripPoint;

public class TripRecorder {

    /**
     * Parallel to PID_NAMES by index; both arrays must stay the same length for the lookup map
     * built below.
     */
    private static final int[] PID_IDS = new int[] {
            2,
            3,
    };

    private static final String[] PID_NAMES = new String[] {
            "rpm",
            "liters_per_km"
    };

    private static final HashMap pidIdsByName = new HashMap();

    static {
        for (int i = 0; i < PID_NAMES.length; ++i) {
            pidIdsByName.put(PID_NAMES[i], PID_IDS[i]);
        }
    }

    static private TripRecorder instance = null;

    /**
     * The last value stored for one pid. active becomes false once startTrip has closed the value
     * with a zero stop.
     */
    private static class PidSample {
        final int pid;
        final long time;
        final float value;
        boolean active;

        public PidSample(Stop data) {
            this(data, true);
        }

        public PidSample(Stop data, boolean active) {
            pid = data.getPid();
            time = data.getTime();
            value = data.getValue();
            this.active = active;
        }
    }

    private Trip currentTrip;
    private TripsRepository tripRepository;
    private TripAccumulator accumulator;
    /**
     * lastLocation is the last recorded point, while previousLocation is the last accurate fix
     * seen, whether recorded or not.
     */
    private Location lastLocation = null;
    private Location previousLocation = null;
    private int tripPointCount;

    private DashboardSource.DashboardListener pidListener = new DashboardSource.DashboardListener() {
        @Override
        public void onValuesChanged(DashboardSource source, Set valueKeys) {
            // All values in one change share one timestamp. Names without a pid mapping, or with
            // non-numeric values, are ignored.
            long timeInMillis = System.currentTimeMillis();
            for (String name: (Set<String>) valueKeys) {
                Integer pid = (Integer) pidIdsByName.get(name);
                if (pid != null) {
                    Object value = source.getValue(name);
                    if (value instanceof Number) {
                        float val = ((Number) value).floatValue();
                        recordPid(pid, val, timeInMillis);
                    }
                }
            }
        }
    };

    private SparseArray pidSamples;

    /**
     * Created on the first call and reused afterwards; it holds no trip until reset is called.
     */
    public static TripRecorder getInstance() {
        if (instance == null) {
            instance = new TripRecorder();
        }

        return instance;
    }

    private TripRecorder() {
        tripRepository = new TripsRepository();
        accumulator = new TripAccumulator();
        pidSamples = new SparseArray();
    }

    private Location copyWithTimeOffset(Location location, long timeOffset) {
        Location copy = new Location(location);
        copy.setTime(copy.getTime() + timeOffset);
        // Speed -1 marks these gap-filling copies as carrying no measured speed.
        copy.setSpeed(-1);
        return copy;
    }

    private TripPoint recordPoint(Location location) {
        TripPoint point = currentTrip.createPoint(location);
        tripRepository.insertWaypoints(point);
        lastLocation = location;
        ++tripPointCount;
        return point;
    }

    private Stop saveTripData(int pid, float value, long timeInMillis) {
        Log.d("TRIP", String.format("saveTripData (%d) = %.2f", pid, value));

        Stop stop = currentTrip.createStop(pid, value, timeInMillis);
        tripRepository.insertStops(stop);
        return stop;
    }

    private boolean isTimeGap(Location previousLocation, Location currentLocation) {
        // Uses elapsed realtime, which does not jump when the wall clock changes, and compares it
        // against the remotely configured timeout.
        long elapsed = currentLocation.getElapsedRealtimeNanos() - previousLocation.getElapsedRealtimeNanos();
        return elapsed >= RemoteConfigLoader.TripSettings.TripLocationTimeout.getTripLocationTimeoutNanos();
    }

    public void onLocation(Location location) {
        if (currentTrip == null) return;

        boolean recorded = false;
        LocationFilter filter = AppSettings.getInstance().getLocationFilter();
        if (!filter.isAccurate(location)) {
            return;
        }

        Location previous = previousLocation;
        // Example: fixes at times t and u that are at least the timeout apart store points at t+1
        // ms and u-1 ms before the current fix is judged.
        if (previous != null && isTimeGap(previous, location)) {
            // close the gap with points just after the previous and just before the current location
            recordPoint(copyWithTimeOffset(previousLocation, 1));

            recordPoint(copyWithTimeOffset(location, -1));
        }

        // The first accurate fix of a trip is always kept. Later fixes are kept when far enough
        // from the last kept point, or when at least 2000 ms have passed and the speed changed.
        if (lastLocation == null) {
            recorded = true;
        } else {
            recorded = filter.meetsPathDistance(lastLocation.distanceTo(location));
            if (!recorded) {
                long timeDelta = location.getTime() - lastLocation.getTime();
                recorded = timeDelta >= 2000 && lastLocation.getSpeed() != location.getSpeed();
            }
        }

        if (recorded) {
            recordPoint(location);
        }

        // The accumulator is told a fix was recorded only when a point was stored, so the distance
        // sums straight lines between stored points.
        if (accumulator.addLocation(location, recorded)) {
            currentTrip.setDistance(accumulator.getDistance());
        }

        // Max and average come from onSample, not from these fixes; they are copied onto the trip
        // on every accurate fix.
        currentTrip.setMaxSpeed(accumulator.getMax());
        currentTrip.setAverageSpeed(accumulator.getAverage());
        touchTrip();

        previousLocation = location;
    }

    public void onSample(float speed, long timePoint) {
        accumulator.addSample(speed, timePoint);
    }

    /**
     * Only changes are stored; a repeat of the active value is dropped. Example: after startTrip
     * closed rpm 800, a new 900 at time T stores 0 at T-1 and then 900 at T, while a new 0 stores
     * just the 0.
     */
    public void recordPid(int pid, float value, long time) {
        PidSample sample = (PidSample) pidSamples.get(pid);
        if (sample == null || !sample.active || value != sample.value) { // new sample or different value received
            // the previous sample was closed, record a zero just before the new value
            if (sample != null && !sample.active && value != 0) {
                saveTripData(pid, 0, time - 1);
            }

            Stop stop = saveTripData(pid, value, time);

            pidSamples.put(pid, new PidSample(stop));

            touchTrip();
        }
    }

    /**
     * Deletes the current trip from the repository and stops dashboard updates. The accumulator
     * and the samples are left for reset to clear.
     */
    public void detach() {
        if (currentTrip == null) return;

        DashboardValues.getInstance().removeListener(pidListener);

        tripRepository.deleteTrip(currentTrip);
        currentTrip = null;
    }

    /**
     * Returns true only when force keeps the trip; without force the trip is deleted, just as in
     * detach.
     */
    public boolean finishTrip(boolean force) {
        boolean exists = false;
        if (currentTrip != null) {
            DashboardValues.getInstance().removeListener(pidListener);

            currentTrip.setEndTime(System.currentTimeMillis());
            if (force) {
                exists = true;
                currentTrip.setSaved(true);
                tripRepository.updateTrip(currentTrip);
            } else {
                tripRepository.deleteTrip(currentTrip);
            }
            currentTrip = null;
        }

        return exists;
    }

    public float getAverageSpeed() {
        return accumulator.getAverage();
    }

    public float getDistance() {
        return currentTrip != null ? accumulator.getDistance() : 0;
    }

    public long getDuration() {
        return currentTrip != null ? System.currentTimeMillis() - currentTrip.getStartTime() : 0;
    }

    public float getMaxSpeed() {
        return accumulator.getMax();
    }

    public long getStartTime() {
        return currentTrip != null ? currentTrip.getStartTime() : 0;
    }

    public Trip getCurrentTrip() {
        return currentTrip;
    }

    public int getTripId() {
        return currentTrip != null ? currentTrip.getId() : 0;
    }

    /**
     * Restarts the dashboard subscription. Each pid's last sample is closed by a zero stop 1 ms
     * after it and marked inactive, so recordPid reopens it on the next value. Does nothing until
     * reset has created a trip.
     */
    public void startTrip() {
        if (currentTrip == null) return;
        DashboardSource source = DashboardValues.getInstance();

        source.removeListener(pidListener);
        for (String name: (Set<String>) pidIdsByName.keySet()) {
            source.unregisterKey(name);
            int pid = (Integer) pidIdsByName.get(name);
            PidSample sample = (PidSample) pidSamples.get(pid);
            if (sample != null) {
                // close the last sample with a zero value just after it
                saveTripData(sample.pid, 0, sample.time + 1);
                sample.active = false;
            }
        }
        source.addListener(pidListener, PID_NAMES);
    }

    public boolean isReadyToSave() {
        // Needs a current trip. The thresholds are at least 3 stored points and a distance of at
        // least 10, in the meters that distanceTo returns.
        return tripPointCount >= 3 && currentTrip.getDistance() >= 10 && currentTrip.getAverageSpeed() >= Constants.MIN_AVERAGE_SPEED;
    }

    public boolean isCruising() {
        return tripPointCount >= 3 && currentTrip.getDistance() >= 10;
    }

    /**
     * Saves the trip when save is true and discards it otherwise. Either way a fresh trip is
     * then started, so a current trip always exists afterwards.
     */
    public boolean stopTrip(boolean save) {
        boolean saved = false;

        if (save) {
            saved = finishTrip(true);
        } else {
            detach();
        }
        // finishTrip and detach have already cleared currentTrip, so the detach inside reset finds
        // nothing to delete here.
        reset();
        return saved;
    }

    public void reset() {
        // When reset is called directly, this deletes any trip in progress before the new one
        // replaces it.
        detach();

        long now = System.currentTimeMillis();
        currentTrip = new Trip();
        // The new trip is inserted with equal start and end times; touchTrip then moves the end
        // time forward as data arrives.
        currentTrip.setStartTime(now);
        currentTrip.setEndTime(now);
        tripRepository.insertTrip(currentTrip);

        tripPointCount = 0;
        accumulator.reset();
        pidSamples.clear();

        lastLocation = null;
        previousLocation = null;
        DashboardValues.getInstance().addListener(pidListener, PID_NAMES);
    }

    public void touchTrip() {
        if (currentTrip == null) {
            return;
        }
        currentTrip.setEndTime(System.currentTimeMillis());
        tripRepository.updateTrip(currentTrip);
    }
}
