package zalriren;

import androidx.lifecycle.c0_2;

import wc.Stop;

/**
 * getTripData returns rows ordered by data_time, oldest first.
 */
public interface TripDataDao {

    void upsert(Stop... trip);

    c0_2 getTripData(int tripId);

}
