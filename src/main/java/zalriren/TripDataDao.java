package zalriren;

import androidx.lifecycle.LiveData;

import wc.Stop;

/**
 * getTripData returns rows ordered by data_time, oldest first.
 */
public interface TripDataDao {

    void upsert(Stop... trip);

    LiveData getTripData(int tripId);

}
