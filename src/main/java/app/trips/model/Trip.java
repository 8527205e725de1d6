/*
 * A trip's summary row with a lazily assigned id. createPoint and createStop copy that id into
 * TripPoint and Stop rows, so the first row made for a new trip fixes its id. The summary fields
 * are plain setters filled in by callers, and finished and saved are one flag.
 */
package app.trips.model;

import android.location.Location;

/**
 * One trip: a row of the trips table. Its points and OBD samples are kept in locations and
 * trip_data under the same trip id.
 */
public class Trip {

    /**
     * The last id handed out in this process, shared by all trips; only nextId, which is static
     * synchronized, touches it.
     */
    private static int lastId;

    private int tripId;
    private long startTime;
    private long endTime;
    private float distance;
    private float maxSpeed;
    private float averageSpeed;
    private boolean finished;

    private static synchronized int nextId() {
        // Example: with lastId 5000 and a clock at 5000.9 s, the cast gives 5000 and the max gives
        // 5001. Two trips created in the same second therefore get consecutive ids instead of the
        // same one.
        lastId = Math.max(lastId + 1, (int) (System.currentTimeMillis() / 1000));
        return lastId;
    }

    /**
     * Copies every Location field that TripPoint stores, so TripPoint.getLocation can rebuild it.
     * getTripId here may assign the trip's id.
     */
    public TripPoint createPoint(Location location) {
        TripPoint point = new TripPoint();
        point.setTripId(getTripId());
        point.setLocationTime(location.getTime());
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setAltitude(location.getAltitude());
        point.setBearing(location.getBearing());
        point.setSpeed(location.getSpeed());
        point.setAccuracy(location.getAccuracy());
        return point;
    }

    public Stop createStop(int pid, float value, long time) {
        Stop stop = new Stop();
        stop.setTripId(getTripId());
        stop.setDataTypeId(pid);
        stop.setDataTime(time);
        stop.setDataValue(value);
        return stop;
    }

    public int getId() {
        return getTripId();
    }

    /**
     * The trips table does not generate ids, so a new trip takes one on first use: the current
     * time in seconds, kept above the last id handed out in this process. Trips read back from the
     * table are given theirs and take none.
     */
    public synchronized int getTripId() {
        // Zero means no id yet, so after setTripId(0) the next call assigns a fresh id.
        if (tripId == 0) {
            tripId = nextId();
        }
        return tripId;
    }

    /**
     * Synchronized with getTripId so that an id set here cannot be overwritten by a lazy
     * assignment running at the same time.
     */
    public synchronized void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The difference of the two stored times, in whatever unit the setters were given.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /**
     * The trip's one speed figure for analytics events: its average speed.
     */
    public float getFloatValue() {
        return averageSpeed;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Same flag as finished: marking a trip saved marks it finished, and unsaved marks it
     * unfinished.
     */
    public void setSaved(boolean saved) {
        setFinished(saved);
    }
}
