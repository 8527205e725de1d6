/*
 * A plain mutable row for one location fix. Trip.createPoint fills it from a Location, and
 * getLocation turns it back into one, so together they round-trip time, position, altitude,
 * bearing, speed and accuracy. tripLocationId is not set by createPoint and stays 0 until it is
 * set elsewhere.
 */
package app.trips.model;

import android.location.Location;

/**
 * One recorded location of a trip: a row of the locations table.
 */
public class TripPoint {

    private int tripLocationId;
    private int tripId;
    private long locationTime;
    private double latitude;
    private double longitude;
    private double altitude;
    private float bearing;
    /**
     * Speed as Location reports it, in metres per second.
     */
    private float speed;
    private float accuracy;

    /**
     * Returns the same field as getLocationTime.
     */
    public long getTime() {
        return locationTime;
    }

    /**
     * Builds a new Location with the provider name "trip" on every call, so changing the returned
     * object leaves this point unchanged. Location fields this row does not store keep their
     * defaults.
     */
    public Location getLocation() {
        Location location = new Location("trip");
        location.setTime(locationTime);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setBearing(bearing);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        return location;
    }

    public int getTripLocationId() {
        return tripLocationId;
    }

    public void setTripLocationId(int tripLocationId) {
        this.tripLocationId = tripLocationId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
