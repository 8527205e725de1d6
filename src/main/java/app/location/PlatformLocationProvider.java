/*
 * Delivers locations from the platform LocationManager's GPS provider, with this object registered
 * as the listener. Platform callbacks for new locations, provider enable or disable, and status
 * changes are forwarded to the base notifiers; only an AVAILABLE status counts as available.
 */
package app.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class PlatformLocationProvider extends LocationProvider implements LocationListener {
    private LocationManager locationManager;

    public PlatformLocationProvider(Context context) {
        super(context);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        notifyLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        notifyAvailability(false);
    }

    @Override
    public void onProviderEnabled(String provider) {
        notifyAvailability(true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        notifyAvailability(status == android.location.LocationProvider.AVAILABLE);
    }

    /**
     * Reports success as soon as registration returns, without waiting for a first fix. On failure
     * it reports the exception and then rethrows it to the caller.
     */
    @Override
    public void start() {
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(accuracyForPriority());

            String provider = LocationManager.GPS_PROVIDER;
            // Updates come at most every getInterval() milliseconds and after at least
            // getMinDisplacement() meters of movement. This overload needs a Looper on the calling
            // thread.
            locationManager.requestLocationUpdates(provider, getInterval(), getMinDisplacement(), this);
            notifyInitialized(true, null);
        } catch (Exception e) {
            notifyInitialized(false, e);
            throw e;
        }
    }

    private int accuracyForPriority() {
        int priority = getPriority();
        switch (priority) {
            case 1:
            case 3:
                return Criteria.ACCURACY_FINE;

            default:
                return Criteria.ACCURACY_COARSE;
        }
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(this);
    }
}
