/*
 * Sends each named analytics event to both Firebase Analytics and AppsFlyer, optionally with
 * parameters taken from a Location or a Trip. The log-once variants store each event name as a
 * boolean flag in a private SharedPreferences file, so a later call with the same name is skipped,
 * even after a restart. The parameter helpers return null when their source object is null, and
 * the event then goes out with no parameters.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.AppContext;
import app.trips.model.Trip;

import java.util.HashMap;
import java.util.Map;

public abstract class EventLogger {

    /**
     * Created lazily by getPrefs and shared by hasLogged and logOnceWithBundle.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            Context context = AppContext.get();
            prefs = context.getSharedPreferences("EVENT_PREFERENCES", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean hasLogged(String event) {
        return getPrefs().getBoolean(event, false);
    }

    public static void logEvent(String event) {
        logEventWithBundle(event, null);
    }

    public static void logLocationEvent(String event, Location loc) {
        logEventWithBundle(event, addLocationParams(null, loc));
    }

    /**
     * The Bundle is copied key by key into a Map for AppsFlyer; a null Bundle gives a null map, so
     * neither SDK gets parameters.
     */
    public static void logEventWithBundle(String event, Bundle params) {
        FirebaseAnalytics.getInstance(AppContext.get()).logEvent(event, params);

        Map<String, Object> map = null;
        if (params != null) {
            map = new HashMap<>(params.size());
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }

        AppsFlyerLib.getInstance().logEvent(AppContext.get(), event, map);
    }

    public static void logTripEvent(String event, Trip trip) {
        logEventWithBundle(event, addTripParams(null, trip));
    }

    public static void logOnce(String event) {
        logOnceWithBundle(event, null);
    }

    public static void logOnceWithBundle(String event, Bundle params) {
        // The flag is set before logging, and apply() updates the in-memory preferences at once,
        // so an immediate repeat call already sees true.
        if (!hasLogged(event)) {
            getPrefs().edit().putBoolean(event, true).apply();
            logEventWithBundle(event, params);
        }
    }

    public static void logTripOnce(String event, Trip trip) {
        logOnceWithBundle(event, addTripParams(null, trip));
    }

    /**
     * Accuracy and speed are added only when the Location reports having them; a null loc returns
     * parms unchanged, which is null for every caller here.
     */
    private static Bundle addLocationParams(Bundle parms, Location loc) {
        if (loc != null) {
            if (parms == null) {
                parms = new Bundle();
            }
            if (loc.hasAccuracy()) {
                parms.putFloat("accuracy", loc.getAccuracy());
            }
            if (loc.hasSpeed()) {
                parms.putFloat("speed", loc.getSpeed());
            }
        }
        return parms;
    }

    /**
     * Same null contract as addLocationParams: with no trip, the given bundle (null here) comes
     * back untouched.
     */
    private static Bundle addTripParams(Bundle bundle, Trip trip) {
        if (trip != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong("duration", trip.getDuration());
            bundle.putFloat("distance", trip.getDistance());
            bundle.putFloat("float", trip.getFloatValue());
        }
        return bundle;
    }
}
