/*
 * Contract for writing, updating and deleting Trip rows, dropping unfinished ones, and observing
 * trips as LiveData.
 */
package com.bridemex.speedbot.trips.db;

import androidx.lifecycle.LiveData;

import app.trips.model.Trip;

public interface TripDao {

    void upsert(Trip... trips);

    void delete(Trip trip);

    void update(Trip element);

    LiveData getTripsInRange(int tripId, long start, long end);

    void deleteUnfinished();

    LiveData getTrip(int tripId);
}
