package zalriren;

import androidx.lifecycle.c0_2;

import wc.TripPoint;

/**
 * getLocations returns points ordered by location_time, oldest first.
 */
public interface LocationDao {

    void upsert(TripPoint... trip);

    c0_2 getLocations(int tripId);

}
