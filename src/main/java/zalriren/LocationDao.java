package zalriren;

import androidx.lifecycle.LiveData;

import wc.TripPoint;

/**
 * getLocations returns points ordered by location_time, oldest first.
 */
public interface LocationDao {

    void upsert(TripPoint... trip);

    LiveData getLocations(int tripId);

}
