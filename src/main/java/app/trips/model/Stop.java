/*
 * A plain mutable row object. Trip.createStop fills in the trip id, PID, time and value;
 * tripDataId is not set there and stays 0 until something sets it.
 */
package app.trips.model;

/**
 * One OBD sample of a trip (pid, time, value): a row of the trip_data table.
 */
public class Stop {

    private int tripDataId;
    private int tripId;
    private int dataTypeId;
    /**
     * The time exactly as passed to createStop; its unit is whatever the caller uses.
     */
    private long dataTime;
    private float dataValue;

    /**
     * getPid, getTime and getValue are shorter names for the dataTypeId, dataTime and dataValue
     * getters below and return the same fields.
     */
    public int getPid() {
        return dataTypeId;
    }

    public long getTime() {
        return dataTime;
    }

    public float getValue() {
        return dataValue;
    }

    public int getTripDataId() {
        return tripDataId;
    }

    public void setTripDataId(int tripDataId) {
        this.tripDataId = tripDataId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public float getDataValue() {
        return dataValue;
    }

    public void setDataValue(float dataValue) {
        this.dataValue = dataValue;
    }
}
