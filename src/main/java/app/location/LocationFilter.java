/*
 * Tests location fixes and path distances against thresholds that are read from remote config on
 * every call. These cover horizontal accuracy, the accuracy needed for a trusted speed, and the
 * minimum trip path distance.
 */
package app.location;

import android.location.Location;

import app.settings.RemoteConfigLoader;

public class LocationFilter
{
  public static boolean isWithinAccuracy(Location location, float maxAccuracyMeters) {
    // A fix with no accuracy fails. A fix whose accuracy equals the limit passes: 10 m against a
    // limit of 10 m gives true.
    return location.hasAccuracy() && location.getAccuracy() <= maxAccuracyMeters;
  }

  public final boolean isAccurate(Location location) {
    final float maxAccuracyMeters = getAccuracyThreshold();
    return isWithinAccuracy(location, maxAccuracyMeters);
  }

  public final boolean meetsPathDistance(float distance) {
    final float distanceThreshold = getPathDistanceThreshold();
    // Inclusive: a distance equal to the threshold counts.
    return distance >= distanceThreshold;
  }

  public final boolean isSpeedAccurate(Location location) {
    if(!location.hasSpeed())
      return false;

    // Speed is judged by the fix's horizontal accuracy, compared against the separate
    // speed-accuracy threshold.
    final float maxAccuracyMeters = getSpeedAccuracyThreshold();
    return isWithinAccuracy(location, maxAccuracyMeters);
  }

  public float getAccuracyThreshold() {
    return RemoteConfigLoader.LocationSettings.getMinLocationAccuracy();
  }

  public float getPathDistanceThreshold() {
    return RemoteConfigLoader.TripSettings.getTripPathDistance();
  }

  public float getSpeedAccuracyThreshold() {
    return RemoteConfigLoader.LocationSettings.getMinLocationSpeedAccuracy();
  }
}
