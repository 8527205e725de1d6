/*
 * Contract to upsert TripPoint rows and observe one trip's points as LiveData.
 */
package com.bridemex.speedbot.trips.db;

import androidx.lifecycle.LiveData;

import app.trips.model.TripPoint;

public interface LocationDao {

    void upsert(TripPoint... points);

    LiveData getLocations(int tripId);

}
