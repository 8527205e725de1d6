/*
 * Accumulates trip statistics from two independent feeds: addLocation sums the distance between
 * kept locations, and addSample tracks the maximum speed and a time-weighted average speed. reset
 * clears both feeds for a new trip.
 */
package app.trip;

import android.location.Location;

public class TripAccumulator {
    private float distance = 0;
    private long startTime = 0;

    private float currentValue = 0;
    private float integral = 0;
    private long lastTime = 0;
    private float averageSpeed = 0;
    private float maxSpeed = 0;

    private Location lastLocation;

    /**
     * The first location only seeds the chain and adds no distance. Later locations add their
     * distance from the last kept one only when recorded is true; otherwise they are ignored and
     * the method returns false.
     */
    public boolean addLocation(Location location, boolean recorded) {
        if (lastLocation == null) {
            lastLocation = location;
            return true;
        }

        float displacement = location.distanceTo(lastLocation);
        if (recorded) {
            distance += displacement;
            lastLocation = location;

            return true;
        }
        return false;
    }

    /**
     * Each speed is treated as holding until a different speed arrives. Example: speeds of 10, 10,
     * 20 and 20 at 1000, 2000, 3000 and 4000 ms give averages of 10, 10, 10 and then (20 + 20) / 3
     * ≈ 13.3.
     */
    public void addSample(float speed, long timeInMillis) {
        // A speed below 0 is the empty value (no fix), not a sample.
        if (speed < 0) return;
        // A startTime of 0 means no sample has arrived since the last reset.
        if (startTime == 0) {
            lastTime = timeInMillis;
            startTime = timeInMillis;
            currentValue = speed;
            averageSpeed = speed;
            maxSpeed = speed;
        } else {
            if (speed > maxSpeed) {
                maxSpeed = speed;
            }
            float totalTime = (timeInMillis - startTime) / 1000.0f;
            float areaAppend = 0;

            // new value of exact speed, integrate
            float timeDiff = (timeInMillis - lastTime) / 1000.0f;
            areaAppend = timeDiff * currentValue;

            if (speed != currentValue) {
                integral += areaAppend;
                areaAppend = 0;

                currentValue = speed;
                lastTime = timeInMillis;
            }

            // areaAppend holds the still-open span of the current speed, so the average counts
            // that span without adding it to the integral yet.
            if (totalTime > 0) averageSpeed = (integral + areaAppend) / totalTime;
        }
    }

    public float getAverage() {
        return averageSpeed;
    }

    public float getDistance() {
        return distance;
    }

    public float getMax() {
        return maxSpeed;
    }

    public void reset() {
        lastLocation = null;
        distance = 0;
        startTime = 0;
        averageSpeed = 0;
        maxSpeed = 0;
        integral = 0;
    }
}
