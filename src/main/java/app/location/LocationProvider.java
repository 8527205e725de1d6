/*
 * Abstract base for location sources. It stores the request settings that subclasses read when
 * they start, and it turns subclass events into calls on one optional listener plus local
 * broadcasts inside the app process. Each notify method calls the listener first and then sends an
 * intent whose extra keys the receivers must match, as getLocationFromIntent does for location
 * updates. Subclasses supply start and stop.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class LocationProvider {

    private Context context;
    /**
     * Update interval in milliseconds. A fastestInterval of -1 means that value is derived from
     * this one.
     */
    private long interval = 2000;
    private long fastestInterval = -1;
    private float minDisplacement = 0;
    // 1 = high accuracy, 2 = balanced, 3 = low power, 4 = no power
    private int priority = 2;

    private LocationProvider.Listener listener;

    /**
     * Reads the extra that notifyLocation writes, so it returns null for intents that did not come
     * from there.
     */
    public static Location getLocationFromIntent(Intent intent) {
        return intent.getParcelableExtra("com.renroren.ITLocationManager.EXTRA_LOCATION");
    }

    /**
     * Package-private, so only subclasses in this package can create instances.
     */
    LocationProvider(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

    public Context getContext() {
        return context;
    }

    public long getFastestInterval() {
        // Example: with the default interval of 2000 and no explicit value, this returns 1500. Any
        // value set other than -1 is returned unchanged.
        return fastestInterval == -1 ? (long) (interval * .75f) : fastestInterval;
    }

    public float getMinDisplacement() {
        return minDisplacement;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isProviderEnabled(String providerName) {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Returns false when the system service is unavailable, as well as when the named provider
        // is off.
        return locationManager != null && locationManager.isProviderEnabled(providerName);
    }

    protected void notifyInitialized(boolean success, Exception initializeException) {
        if (listener != null) listener.onInitialized(LocationProvider.this, success, initializeException);

        Intent broadcast = new Intent("com.renroren.ITLocationManager.LocationInitializedMessage");
        broadcast.putExtra("com.renroren.ITLocationManager.EXTRA_SUCCESS", success);
        // The exception extra is added only on a failure that carries an exception, so receivers
        // must treat a missing extra as no exception.
        if (initializeException != null) {
            broadcast.putExtra("com.renroren.ITLocationManager.EXTRA_EXCEPTION", initializeException);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    protected void notifyLocation(Location location) {
        if (listener != null) listener.onLocationChanged(LocationProvider.this, location);

        Intent broadcast = new Intent("com.renroren.ITLocationManager.LocationChangeMessage");
        broadcast.putExtra("com.renroren.ITLocationManager.EXTRA_LOCATION", location);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    protected void notifyAvailability(boolean available) {
        if (listener != null) listener.onAvailabilityChanged(LocationProvider.this, available);

        Intent broadcast = new Intent("com.renroren.ITLocationManager.LocationAvailabilityChangeMessage");
        broadcast.putExtra("com.renroren.ITLocationManager.EXTRA_LOCATION_AVAILABILITY", available);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMinDisplacement(float minDisplacement) {
        this.minDisplacement = minDisplacement;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Each callback receives the provider as its first argument, so one listener can serve several
     * providers.
     */
    public interface Listener {
        void onInitialized(LocationProvider that, boolean success, Exception initializeException);

        void onLocationChanged(LocationProvider that, Location location);

        void onAvailabilityChanged(LocationProvider that, boolean available);
    }
}
