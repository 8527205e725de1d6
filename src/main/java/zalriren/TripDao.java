package zalriren;

import androidx.lifecycle.c0_2;

import wc.Trip;

/**
 * getTripsInRange leaves out the trip whose id is passed in.
 */
public interface TripDao {

    void upsert(Trip... trips);

    void delete(Trip trip);

    void update(Trip element);

    c0_2 getTripsInRange(int tripId, long start, long end);

    void deleteUnfinished();

    c0_2 getTrip(int tripId);
}
