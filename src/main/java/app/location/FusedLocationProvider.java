/*
 * Delivers locations from Google Play services' fused location client, configured from the
 * interval, fastest interval, displacement and priority held by the base provider. start builds
 * one request from those settings, registers the shared callback and reports the outcome through
 * notifyInitialized; stop unregisters that same callback. The callback forwards availability
 * changes and the newest location of each batch to the base class notifiers, which pass them on to
 * the listener and to local broadcasts. Setting changes take effect only on the next start,
 * because the request is built there.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class FusedLocationProvider extends LocationProvider {

    private static final String TAG = FusedLocationProvider.class.getSimpleName();

    private FusedLocationProviderClient fusedClient;

    private Location lastLocation;

    /**
     * A single instance is kept so that stop can pass the same callback object to
     * removeLocationUpdates, which matches registrations by callback identity.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            Log.d(TAG, availability.toString());
            notifyAvailability(availability.isLocationAvailable());
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) return;
            List<Location> locations = locationResult.getLocations();
            // A result can carry several locations in time order; only the last and newest is
            // forwarded, so earlier ones in the batch are never notified.
            lastLocation = locations.get(locations.size() - 1);

            notifyLocation(lastLocation);
        }
    };

    public FusedLocationProvider(Context context) {
        super(context);
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Example with the base defaults: an interval of 2000 ms gives a fastest interval of 1500 ms,
     * zero displacement and balanced priority.
     */
    private LocationRequest createLocationRequest() {
        return new LocationRequest()
                .setInterval(getInterval())
                .setFastestInterval(getFastestInterval())
                .setSmallestDisplacement(getMinDisplacement())
                .setPriority(getRequestPriority());
    }

    private LocationSettingsRequest createSettingsRequest() {
        LocationRequest locationRequest = createLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        return builder.build();
    }

    // Maps the provider priority (1 high, 3 low, 4 none, otherwise balanced) to a request priority.
    private int getRequestPriority() {
        int mode = getPriority();
        switch (mode) {
            case 1:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;

            case 3:
                return LocationRequest.PRIORITY_LOW_POWER;

            case 4:
                return LocationRequest.PRIORITY_NO_POWER;

            default:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        }
    }

    @Override
    public void start() {
        LocationRequest request = createLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);

        SettingsClient client = LocationServices.getSettingsClient(getContext());
        client.checkLocationSettings(builder.build());

        // The null looper delivers callbacks on the calling thread, so start needs a thread with a
        // Looper. The completion listener reports whether registration succeeded, with the task's
        // exception on failure.
        fusedClient.requestLocationUpdates(request, locationCallback, null)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        notifyInitialized(task.isSuccessful(), task.getException());
                    }
                });
    }

    @Override
    public void stop() {
        fusedClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Returns the settings check task without observing it, so the caller can decide how to react
     * when device settings do not satisfy the current request.
     */
    public Task checkSettings() {
        SettingsClient settingsClient = LocationServices.getSettingsClient(getContext());
        return settingsClient.checkLocationSettings(createSettingsRequest());
    }
}
