/*
 * Contract to upsert Stop rows and observe one trip's rows as LiveData.
 */
package com.bridemex.speedbot.trips.db;

import androidx.lifecycle.LiveData;

import app.trips.model.Stop;

public interface TripDataDao {

    void upsert(Stop... stops);

    LiveData getTripData(int tripId);

}
