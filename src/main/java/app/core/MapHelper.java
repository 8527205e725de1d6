/*
 * Static helpers for maps and device status: drawing a recorded trip on a Google map, publishing
 * GPS signal strength and battery level to DashboardValues, and sharing map snapshots, view
 * screenshots and trip summaries as JPEG files through a chooser. GPS strength comes from the
 * GpsStatus listener below Android N and from the GnssStatus callback on N and later.
 * startGpsListening and stopGpsListening pick the same path by SDK level. Images are written to
 * the cache directory by saveJpeg and handed out through a FileProvider URI.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bridemex.speedbot.App;
import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import base.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import values.DashboardSource;

import app.trips.model.Trip;
import app.trips.model.TripPoint;

public abstract class MapHelper {
    /**
     * Last computed share of 12 satellites in fix, from 0 to 1.
     */
    private static float gpsStrength;

    private static GpsStatus.Listener gpsStatusListener = event -> updateGpsStrength(event);

    /**
     * Created once by getGnssCallback, so stopGpsListening unregisters the same object that
     * startGpsListening registered.
     */
    private static GnssStatus.Callback gnssCallback = null;

    private static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Divides the raw level by 100, so 85 becomes 0.85; a missing extra gives -0.01.
            float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / 100.0f;
            DashboardValues.getInstance().put("battery_level", level);
        }
    };

    public static void drawTrip(GoogleMap map, List<TripPoint> points) {
        // The map is cleared first, so a null or one-point list leaves an empty map.
        map.clear();

        if (points == null || points.size() < 2)
            return;

        TripPoint first = points.get(0);
        TripPoint last = points.get(points.size() - 1);

        // The start point gets the ball icon and the end point the target icon.
        map.addMarker(
                createPointMarker(first, R.drawable.ic_map_ball));

        map.addMarker(
                createPointMarker(last, R.drawable.ic_map_target));

        int color = AppContext.getContext().getResources().getColor(R.color.map_path);
        PolylineOptions options = new PolylineOptions().color(color).visible(true);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point both extends the path and grows the bounds the camera will fit.
        for (TripPoint p : points) {
            LatLng pos = new LatLng(p.getLatitude(), p.getLongitude());
            options.add(pos);
            builder.include(pos);
        }
        map.addPolyline(options);

        // Fits the whole path with 100 pixels of padding. This form of newLatLngBounds needs the
        // map to have been laid out.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; reaching a non-wrapper that is
        // not an Activity yields null.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }

        return (Activity) context;
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority must match the FileProvider declared for the app, and the file must lie in
        // a path that provider exposes.
        return FileProvider.getUriForFile(context, "com.bridemex.speedbot.fileprovider", file);
    }

    public static GnssStatus.Callback getGnssCallback() {
        if (gnssCallback == null) {
            gnssCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null)
                        return;
                    int usedSatellites = 0;
                    // Counts only satellites used in the current fix. For example, 6 gives 0.5,
                    // and 15 is capped at 1.0.
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        if (status.usedInFix(i))
                            usedSatellites++;
                    }

                    // 12 satellites in fix count as full strength
                    gpsStrength = Math.min(usedSatellites / 12.0f, 1.0f);
                    DashboardValues.getInstance().put("gps_strength", gpsStrength);
                }
            };
        }
        return gnssCallback;
    }

    private static void updateGpsStrength(int event) {
        // Other status events are ignored. A null GpsStatus counts as zero satellites and
        // publishes strength 0.
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
                return;
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            int usedSatellites = 0;
            if (gpsStatus != null) {
                Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
                for (GpsSatellite satellite : satellites) {
                    if (satellite.usedInFix())
                        usedSatellites++;
                }
            }

            // 12 satellites in fix count as full strength
            gpsStrength = Math.min(usedSatellites / 12.0f, 1.0f);
            DashboardValues.getInstance().put("gps_strength", gpsStrength);
        }
    }

    private static MarkerOptions createPointMarker(TripPoint point, int iconId) {
        // Anchor 0.5, 0.83 places the location at the icon's horizontal center, 83% of the way
        // down.
        return createLocationMarker(point.getLocation(), iconId).anchor(0.5f, 0.83f);
    }

    public static MarkerOptions createLocationMarker(Location location, int icon) {
        return createMarker(new LatLng(location.getLatitude(), location.getLongitude()), icon);
    }

    public static MarkerOptions createMarker(LatLng pos, int icon) {
        MarkerOptions markerOp = new MarkerOptions().position(pos);
        // An icon id of 0 keeps the default marker icon.
        if (icon != 0) {
            markerOp.icon(BitmapDescriptorFactory.fromResource(icon));
        }
        return markerOp;
    }

    public static void shareImage(Activity activity, File file, String message) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, getFileUri(activity, file));
        intent.setType("image/jpeg");
        // Grants the receiving app read access to the content URI so it can open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    public static void shareMapSnapshot(Activity activity, GoogleMap map, String message) {
        // The snapshot arrives asynchronously. Each share overwrites images/map.jpg in the cache
        // and is sent only if saving succeeded.
        map.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                File file = new File(activity.getCacheDir(), "images/map.jpg");
                if (saveJpeg(bitmap, file)) {
                    shareImage(activity, file, message);
                }
            }
        });
    }

    public static void shareViewScreenshot(Activity activity, View view, String message) {
        // Captures what the view currently shows through its drawing cache. images/screenshot.jpg
        // is overwritten each time and shared only if saving succeeded.
        view.setDrawingCacheEnabled(true);
        Bitmap screenshot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        File file = new File(activity.getCacheDir(), "images/screenshot.jpg");
        if (saveJpeg(screenshot, file)) {
            shareImage(activity, file, message);
        }
    }

    public static void shareTrip(Activity activity, Trip trip, GoogleMap map) {
        SpeedUnit units = AppSettings.getInstance().getSpeedUnits();

        DashboardSource source = DashboardValues.getInstance();
        // The values are published in one update batch, so they are in place when getDashboardText
        // builds the message from share_trip_text.
        source.beginUpdate();
        source.put("share_trip_distance", units.format(trip.getDistance()));
        source.put("share_trip_start_time", App.formatTime(trip.getStartTime()));
        source.put("share_trip_duration", App.formatDuration(trip.getDuration()));
        source.put("share_trip_max_speed", units.formatSpeed(trip.getMaxSpeed()));
        source.put("share_trip_average_speed", units.formatSpeed(trip.getAverageSpeed()));
        source.endUpdate();

        shareMapSnapshot(activity, map, App.getApp().getDashboardText(R.string.share_trip_text));
    }

    public static void registerBatteryReceiver() {
        Context context = AppContext.getContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives right after registering.
        // Each unregisterBatteryReceiver call needs a prior registration, since unregistering an
        // unknown receiver throws.
        context.registerReceiver(batteryReceiver, filter);
    }

    public static void startGpsListening() {
        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Below Android N the GpsStatus listener is used; from N on, the GnssStatus callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                locationManager.addGpsStatusListener(gpsStatusListener);
            } else {
                locationManager.registerGnssStatusCallback(getGnssCallback());
            }
        }
    }

    public static void unregisterBatteryReceiver() {
        AppContext.getContext().unregisterReceiver(batteryReceiver);
    }

    public static void stopGpsListening() {
        LocationManager locationManager =
                (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Uses the same SDK test as startGpsListening, so the object removed is the one that
            // was registered.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            } else {
                locationManager.unregisterGnssStatusCallback(getGnssCallback());
            }
        }
    }

    public static boolean saveJpeg(Bitmap bmp, File file) {
        // Creates the images subfolder of the cache on first use.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 95 out of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e2) {
            }
        }

        return false;
    }
}
