/*
 * Gives screens access to stored trips by delegating each query and the delete to one repository
 * created with the view model. Queries return the repository's LiveData.
 */
package app.trip;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.trips.async.TripsRepository;
import app.trips.model.Trip;

public class TripViewModel extends AndroidViewModel {
    public final TripsRepository store;

    /**
     * Delivers only the first emission. The wrapper removes itself before passing the value on, so
     * later changes never reach the given observer.
     */
    public static void observeOnce(final LiveData liveData, LifecycleOwner owner, final Observer observer) {
        liveData.observe(owner, new Observer() {
            @Override
            public void onChanged(Object nullableObject) {
                liveData.removeObserver(this);
                observer.onChanged(nullableObject);
            }
        });
    }

    public TripViewModel(@NonNull Application application) {
        super(application);
        this.store = new TripsRepository();
    }

    public void discardTrip(Trip trip) {
        store.deleteTrip(trip);
    }

    public LiveData getTripsInRange(int tripId, long startTs, long endTs) {
        return store.getTripsBetween(tripId, startTs, endTs);
    }

    public LiveData getTrip(int tripId) {
        return store.getTrip(tripId);
    }

    public LiveData getTripLog(Trip trip) {
        return store.getStops(trip);
    }

    public LiveData getTripPoints(Trip trip) {
        return store.getWaypoints(trip);
    }
}
