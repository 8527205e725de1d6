/*
 * Puts one object in front of the trips database. Writes hand each DAO call to a one-shot
 * AsyncTask that runs off the calling thread, while reads return the DAO's LiveData at once,
 * without a task. The repository keeps no state: every call goes through
 * TripsDatabase.getInstance(). Write methods return before the change is made, so callers see the
 * outcome through the LiveData from the getters.
 */
package app.trips.async;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.trips.model.Stop;
import app.trips.model.Trip;
import app.trips.model.TripPoint;

import com.bridemex.speedbot.trips.db.TripsDatabase;

public class TripsRepository {

    public TripsRepository() {
    }

    // inserts

    public void insertTrip(Trip trip)
    {
        // A fresh task is built per call because an AsyncTask instance can execute only once. With
        // no executor given, execute() uses AsyncTask's default serial executor, so queued writes
        // run one at a time.
        new TripsRepository.InsertTripTask().execute(trip);
    }

    public void insertWaypoints(TripPoint ...tripPoints)
    {
        new TripsRepository.InsertWaypointsTask().execute(tripPoints);
    }

    public void insertStops(Stop ...stops)
    {
        new TripsRepository.InsertStopsTask().execute(stops);
    }

    // gets

    public LiveData getTripsBetween(int tripId, long startDateMs, long endDateMs)
    {
        return TripsDatabase.getInstance().tripDao().getTripsInRange(tripId, startDateMs, endDateMs);
    }

    public LiveData getTrip(int tripID)
    {
        return TripsDatabase.getInstance().tripDao().getTrip(tripID);
    }

    public LiveData getStops(Trip trip)
    {
        // A null trip throws NullPointerException here, on the caller's thread, before any query.
        return TripsDatabase.getInstance().tripDataDao().getTripData(trip.getId());
    }

    public LiveData getWaypoints(Trip trip)
    {
        return TripsDatabase.getInstance().locationDao().getLocations(trip.getId());
    }

    // updates and deletes

    public void updateTrip(Trip trip)
    {
        new TripsRepository.UpdateTripTask().execute(trip);
    }

    public void deleteTrip(Trip ...trips)
    {
        new TripsRepository.DeleteTripsTask().execute(trips);
    }

    public void clearTrips(){
        new TripsRepository.ClearTripsTask().execute();
    }

    // Background async tasks

    // insert

    private static class InsertTripTask extends AsyncTask<Trip, Void, Void> {

        @Override
        protected Void doInBackground(Trip... trips) {
            // Writes only trips[0]: insertTrip passes exactly one trip, and an empty call would
            // throw ArrayIndexOutOfBoundsException.
            TripsDatabase.getInstance().tripDao().upsert(trips[0]);
            return null;
        }

    }

    private static class InsertWaypointsTask extends AsyncTask<TripPoint, Void, Void>
    {
        @Override
        protected Void doInBackground(TripPoint ...waypoints) {
            TripsDatabase.getInstance().locationDao().upsert(waypoints);
            return null;
        }
    }

    private static class InsertStopsTask extends AsyncTask<Stop, Void, Void>
    {
        @Override
        protected Void doInBackground(Stop ...stops) {
            TripsDatabase.getInstance().tripDataDao().upsert(stops);
            return null;
        }
    }

    // update

    private static class UpdateTripTask extends AsyncTask<Trip, Void, Void> {

        @Override
        protected Void doInBackground(Trip... trips) {
            TripsDatabase.getInstance().tripDao().update(trips[0]);
            return null;
        }

    }

    // delete

    private static class DeleteTripsTask extends AsyncTask<Trip, Void, Void> {

        @Override
        protected Void doInBackground(Trip... trips) {
            // Issues one DAO delete per trip; an empty array leaves the database untouched.
            for (Trip trip : trips) TripsDatabase.getInstance().tripDao().delete(trip);
            return null;
        }
    }

    private static class ClearTripsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs deleteUnfinished rather than a delete of every row, so clearTrips removes
            // whatever that DAO method selects.
            TripsDatabase.getInstance().tripDao().deleteUnfinished();
            return null;
        }
    }

}
