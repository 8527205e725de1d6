/*
 * Loads Firebase Remote Config and exposes its values as typed settings grouped by area.
 * fetchRemoteConfig first installs in-app defaults from an XML resource, then, when that task
 * completes, fetches with a 60-second interval, and activates the fetched values only on success.
 * Every getter reads the singleton on each call, so it returns the defaults until activation and
 * the remote values afterwards. The nested classes turn raw seconds, minutes or km/h into
 * milliseconds, nanoseconds or m/s.
 */
package app.settings;

import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.concurrent.TimeUnit;

public abstract class RemoteConfigLoader {

    /**
     * Returns at once; the rest runs in the two completion listeners. Because defaults are set
     * first, the getters have values even when the fetch fails.
     */
    public static void fetchRemoteConfig() {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

        Task<Void> task = config.setDefaultsAsync(R.xml.remote_config_defaults);
        // onFetchReady runs on any completion of setting defaults, not only on success.
        task.addOnCompleteListener(completedTask -> onFetchReady(config, completedTask));

    }

    /**
     * A failed task without an exception does nothing; the result of activate() is not observed.
     */
    private static void onFetchComplete(FirebaseRemoteConfig config, Task<Void> task) {
        if (task.isSuccessful()) {
            config.activate();
        } else if (task.getException() != null) {
            task.getException().printStackTrace();
        }
    }

    private static void onFetchReady(final FirebaseRemoteConfig config, Task<Void> task) {
        // 60 is the minimum fetch interval in seconds; a fetch within 60 s of the last one is
        // served from the cache.
        Task<Void> fetchTask = config.fetch(60L);
        fetchTask.addOnCompleteListener(completedTask -> onFetchComplete(config, completedTask));
    }

    public abstract static class UiSettings {
        /**
         * Stored in minutes; UserActivation turns it into milliseconds.
         */
        private static long getUserActivationTime() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("user_activation_time");
        }

        public static boolean isStopWithTask() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getBoolean("stop_with_task");

        }

        /**
         * Stored in seconds and converted by NativeAdRefresh.
         */
        private static long getNativeAdRefreshTime() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("native_ad_refresh_time");
        }

        public static int getDefaultSkinColor() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            // Color.parseColor accepts forms such as "#RRGGBB" (e.g. "#FF0000" gives opaque red,
            // 0xFFFF0000) and throws IllegalArgumentException on an unparseable string.
            return Color.parseColor(config.getString("default_skin_color"));
        }

        public abstract static class NativeAdRefresh {
            public static long getNativeAdRefreshMillis() {
                // e.g. 30 s gives 30000 ms; TimeUnit saturates at Long.MAX_VALUE instead of
                // overflowing.
                return TimeUnit.SECONDS.toMillis(getNativeAdRefreshTime());
            }
        }

        public abstract static class UserActivation {
            public static long getUserActivationMillis() {
                // e.g. 5 minutes gives 300000 ms.
                return TimeUnit.MINUTES.toMillis(getUserActivationTime());
            }
        }
    }

    public abstract static class LocationSettings {

        /**
         * In seconds; OldLocationFilter turns it into milliseconds.
         */
        private static long getOldLocationFilterTime() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("old_location_filter_time");
        }

        /**
         * In seconds; LocationTimeout turns it into nanoseconds.
         */
        private static long getLocationTimeout() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("location_timeout");
        }

        public static long getTimeBetweenUpdates() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("time_bw_updates");
        }

        public static float getMinLocationAccuracy() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            // The double from Remote Config is narrowed to float and may lose precision.
            return (float) config.getDouble("min_location_accuracy");
        }

        public static boolean isUseCalculatedSpeed() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getBoolean("use_calculated_speed");
        }

        public static boolean isHighAccuracy() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getBoolean("force_high_accuracy");
        }

        public static float getMinDistanceChange() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return (float) config.getDouble("min_distance_change_for_updates");
        }

        public static long getMinTimeBetweenUpdates() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("min_time_bw_updates");
        }

        public static int getLocationAgeMethod() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            // The narrowing cast keeps only the low 32 bits when the long is outside int range.
            return (int) config.getLong("location_age_method");
        }

        public static float getMinLocationSpeedAccuracy() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return (float) config.getDouble("min_location_speed_accuracy");
        }

        public abstract static class OldLocationFilter {
            public static long getOldLocationFilterMillis() {
                return TimeUnit.SECONDS.toMillis(getOldLocationFilterTime());
            }
        }

        public abstract static class LocationTimeout {
            public static long getLocationTimeoutNanos() {
                // e.g. 10 s gives 10000000000 ns.
                return TimeUnit.SECONDS.toNanos(getLocationTimeout());
            }
        }
    }

    public abstract static class TripSettings {

        /**
         * Seconds, read only through EndTripDialogTimeout.
         */
        private static long getEndTripDialogTimeout() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("end_trip_dialog_timeout");
        }

        public static float getTripPathDistance() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return (float) config.getDouble("trip_path_distance");
        }

        /**
         * Seconds, read only through TripLocationTimeout.
         */
        private static long getTripLocationTimeout() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("trip_location_timeout");
        }

        public abstract static class EndTripDialogTimeout {
            /**
             * e.g. 45 s gives 45000 ms.
             */
            public static long getEndTripDialogTimeoutMillis() {
                return TimeUnit.SECONDS.toMillis(getEndTripDialogTimeout());
            }
        }

        public abstract static class TripLocationTimeout {
            public static long getTripLocationTimeoutNanos() {
                // e.g. 120 s gives 120000000000 ns.
                return TimeUnit.SECONDS.toNanos(getTripLocationTimeout());
            }
        }
    }

    public abstract static class FuelSettings {

        /**
         * Given in km/h; FuelMinSpeed converts it to m/s.
         */
        private static float getMinSpeedForFuel() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return (float) config.getDouble("min_speed_for_fuel_consumption");
        }

        public abstract static class FuelMinSpeed {
            /**
             * The factor is 1000/3600 as a float; e.g. 36 km/h times 0.27777779 gives 10.0 m/s
             * after the float cast.
             */
            public static float getMinSpeedForFuelMps() {
                // km/h to m/s
                return (float) (getMinSpeedForFuel() * 0.2777777910232544);
            }
        }
    }

    public abstract static class SpeedSettings {
        /**
         * In km/h, like moving_speed; the nested classes convert both.
         */
        private static float getStoppedSpeed() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return (float) config.getDouble("stopped_speed");
        }

        private static float getMovingSpeed() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return (float) config.getDouble("moving_speed");
        }

        /**
         * Seconds, turned into nanoseconds by UserStopTime.
         */
        private static long getUserStopTime() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getLong("user_stop_time");
        }

        public abstract static class UserStopTime {
            public static long getUserStopTimeNanos() {
                // e.g. 5 s gives 5000000000 ns.
                return TimeUnit.SECONDS.toNanos(getUserStopTime());
            }
        }

        public abstract static class StoppedSpeed {
            /**
             * e.g. 3.6 km/h gives about 1.0 m/s.
             */
            public static float getStoppedSpeedMps() {
                // km/h to m/s
                return (float) (getStoppedSpeed() * 0.2777777910232544);
            }
        }

        public abstract static class MovingSpeed {
            /**
             * e.g. 18 km/h gives about 5.0 m/s.
             */
            public static float getMovingSpeedMps() {
                // km/h to m/s
                return (float) (getMovingSpeed() * 0.2777777910232544);
            }
        }
    }
}
