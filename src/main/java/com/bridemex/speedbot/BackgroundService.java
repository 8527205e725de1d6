/*
 * Runs the app's tracking as an Android service. onCreate starts location updates, activity
 * detection, an OBD connection thread, weather fetches and a one-second timer, and onDestroy tears
 * them down in stopTracking. Location fixes flow through onLocationChanged, which drops stale
 * ones, derives or forwards GPS speed to the shared DashboardValues singleton, and feeds the trip
 * recorder, weather and reverse geocoding. OBD rounds come back through obdListener, which turns
 * mass air flow and speed into fuel-consumption keys on the same dashboard. The static provider
 * set and static instance let other code add OBD commands before or while the service runs, and
 * the polled command list is rebuilt whenever that set changes.
 */
package com.bridemex.speedbot;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot.dashboard.obd.ObdIndicator;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import app.core.MapHelper;
import app.core.ServiceNotification;
import app.core.SpeedUnit;
import app.core.AppSettings;

import app.location.ActivityDetector;
import app.location.LocationFilter;
import app.location.ReverseGeocodeTask;

import app.location.FusedLocationProvider;
import app.location.LocationProvider;
import app.location.PlatformLocationProvider;

import app.obd.ObdAdapterInfo;
import app.obd.ObdConnectionThread;

import app.settings.EventLogger;
import app.settings.RemoteConfigLoader;

import app.trip.TripRecorder;

import dashboard.config.DashboardCommandProvider;

import obd.data.FuelType;

import commands.FuelConsumptionCommand;
import commands.ObdCommand;
import commands.RpmCommand;
import commands.SpeedCommand;

import skin.SkinManager;
import skin.Skinnable;

import values.DashboardSource;
import data.RollingAverage;
import data.Throttle;

import weather.WeatherClient;

import base.AppContext;

public class BackgroundService extends Service implements LocationProvider.Listener {
	private static final String logTag = BackgroundService.class.getSimpleName();
	
	/**
	 * Created in startTracking as the fused provider when Google Play services is available,
	 * otherwise the platform one; stopped but not cleared in stopTracking.
	 */
	public LocationProvider locationProvider;

	// Internal data
	private static final String[] watchedKeys = { "speed", "speed_limit", "mass_air_flow", "fuel_type" };
	/**
	 * Null before startTracking and after stopTracking, so resetElm, getObdData and updateCommands
	 * need a running service.
	 */
	private ObdConnectionThread obdClient;
	private Timer updateTimer;
	/**
	 * Hourly and per-km fuel averages; resetTripData clears both along with their dashboard keys.
	 */
	private RollingAverage hourlyFuelAverage = new RollingAverage();
	private RollingAverage distanceFuelAverage = new RollingAverage();
	/**
	 * updateCommands merges these in every time, so fuel consumption, RPM and speed are polled
	 * even with no providers registered.
	 */
	private static final ObdCommand[] defaultCommands = new ObdCommand[] {
			new FuelConsumptionCommand(),
			new RpmCommand(),
			new SpeedCommand()
	};
	/**
	 * Last fix that passed the age filter; used to derive speed from two fixes and by the timer
	 * task to detect a location timeout.
	 */
	private Location lastLocation;

	/**
	 * Paces reverse geocoding to a five-minute interval, while the beep below is paced at 2000 ms.
	 */
	private Throttle geocodeThrottle = new Throttle(TimeUnit.MINUTES.toMillis(5));
	private Throttle beepThrottle = new Throttle(2000);
	private MediaPlayer beepPlayer;

	/**
	 * Static so providers can register before the service exists; the set outlives any single
	 * service instance. Copied on write, so the timer thread can iterate it while the main thread
	 * registers.
	 */
	private static Set commandProviders = new CopyOnWriteArraySet();
			
	// Timer task
	private TimerTask updateTask = new TimerTask() {
		// Runs every second on the Timer's own thread, not the main thread. A TimerTask can be
		// scheduled only once, so this field serves a single startTracking call per service
		// instance.
		@Override
		public void run() {

			// Check user activation
			if(!userActivated) {
				// Activation flips once the configured time has passed since onCreate; with 60000
				// ms configured, the first tick at or after 60 s sets it and logs the event.
				if(System.currentTimeMillis() - startTime >= RemoteConfigLoader.UiSettings.UserActivation.getUserActivationMillis()) {
					userActivated = true;
					EventLogger.logOnce("user_activated");
				}
			}

			// Realiza las comprobaciones necesarias
			updateSpeedWarning();
					
			// Refrescamos los sensores
			Iterator it = commandProviders.iterator();
			while(it.hasNext()) {
				DashboardCommandProvider dcp = (DashboardCommandProvider) it.next();
				// Only ObdIndicator providers are asked to refresh; other providers just
				// contribute commands.
				if(dcp instanceof ObdIndicator)
					((ObdIndicator)dcp).requestUpdate();
			}
			
			// En caso de timeout de localización, se invalida el dato de velocidad GPS
			if(lastLocation != null) {
				// Both times come from the elapsed-realtime clock, so they compare directly; if no
				// new fix arrived within the timeout, -1 marks GPS speed as unknown.
				if(SystemClock.elapsedRealtimeNanos() - lastLocation.getElapsedRealtimeNanos() >=
						RemoteConfigLoader.LocationSettings.LocationTimeout.getLocationTimeoutNanos()) {
					DashboardValues.getInstance().onGpsSpeed(-1);
				}
			}
		}
	};

	/**
	 * Re-adding a provider already in the set does nothing. A new one triggers a rebuild only if
	 * it has commands and the service is running; otherwise startTracking picks it up through its
	 * own updateCommands call.
	 */
	public static void registerProvider(DashboardCommandProvider commandProvider) {
		if(commandProviders.add(commandProvider)) {
			if(commandProvider.getDashboardCommands() != null) {
				if(instance != null)
					instance.updateCommands();
			}
		}
	}
	/**
	 * Any removal while running rebuilds the list, so the removed provider's commands stop being
	 * polled unless another provider or the defaults also supply them.
	 */
	public static void unregisterProvider(DashboardCommandProvider commandProvider) {
		if(commandProviders.remove(commandProvider)) {
			if(instance != null)
				instance.updateCommands();
		}
	}
	/**
	 * Makes the first-location event fire once per service instance.
	 */
	private boolean firstLocationReceived = false;

	private void showNotification() {
		String title = getString(R.string.notification_title);
		String text = getString(R.string.notification_text);

		// Build
		NotificationCompat.Builder builder = ServiceNotification.speedbotNotification()
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(ServiceNotification.createContentIntent());

		// Check Huawei 7.0
		boolean needFullNotification = Build.VERSION.SDK_INT == Build.VERSION_CODES.N &&
				Build.MANUFACTURER.toLowerCase().contains("huawei");

		// Custom content view
		RemoteViews notificationView;
		// On Android 7.0 devices from one manufacturer the full layout replaces the decorated
		// style, so the icon is tinted by hand.
		if(needFullNotification) {
			notificationView = new RemoteViews(getPackageName(), R.layout.notification_full);
			notificationView.setInt(R.id.icon, "setColorFilter", ServiceNotification.notificationColor());
		} else {
			builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
			notificationView = new RemoteViews(getPackageName(), R.layout.notification);
		}
		builder.setCustomContentView(notificationView);
		builder.setPriority(NotificationCompat.PRIORITY_MAX);

		// Add stop action
		Intent stopIntent = new Intent(this, NotificationActionReceiver.class)
				.setAction("ACTION_STOP_BACKGROUND_SERVICE");

		// From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
		// there in place of FLAG_UPDATE_CURRENT.
		int pFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			pFlags = PendingIntent.FLAG_IMMUTABLE;

		// The stop button broadcasts ACTION_STOP_BACKGROUND_SERVICE to NotificationActionReceiver.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, pFlags);
		notificationView.setOnClickPendingIntent(R.id.button_stop, pendingIntent);

		// Build
		final Notification notification = builder.build();

		// From Android 10 the location foreground-service type is passed at start. Id 1000 is the
		// notification that hideNotification later removes through stopForeground.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			int type = ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION;
			startForeground(1000, notification, type);
		} else {
			startForeground(1000, notification);
		}
	}

	/**
	 * Called once from onCreate. Order matters: the OBD thread must exist before updateCommands,
	 * and the dashboard listener is attached before the timer starts reading speed_warning.
	 */
	private void startTracking() {
		Log.d(logTag, "start");

		// Data init
		resetTrip();
					
		// Set empty speed
		DashboardValues.getInstance().onGpsSpeed(-1);
		
		// Start location providers
		boolean hasGooglePlayServices = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
		boolean useFusedLocation = hasGooglePlayServices;
	
		EventLogger.logEvent(useFusedLocation ? "it_gserv_available" : "it_gserv_not_available");
				
		if(!useFusedLocation)
			locationProvider = new PlatformLocationProvider(this);
		else
			locationProvider = new FusedLocationProvider(this);

		locationProvider.setListener(this);
		locationProvider.setInterval(RemoteConfigLoader.LocationSettings.getTimeBetweenUpdates());
		locationProvider.setFastestInterval(RemoteConfigLoader.LocationSettings.getMinTimeBetweenUpdates());
		locationProvider.setMinDisplacement(RemoteConfigLoader.LocationSettings.getMinDistanceChange());
		locationProvider.setPriority(1);
		locationProvider.start();
		
		MapHelper.startGpsListening();

		// Start activity detector
		ActivityDetector.getInstance(this).startDetection();
		
		// Start obd client
		obdClient = new ObdConnectionThread();
		obdClient.start();
		obdClient.setListener(obdListener);
		// Needed here because instance is still null at this point, so registerProvider could not
		// push commands to this client.
		updateCommands();
		
		// With the speed limit disabled the route starts active, before any setRouteActive call
		// has set routeTimestamp.
		routeActive = AppSettings.getInstance().isSpeedLimitDisabled();

		// Start weather
		requestWeather();
				
		// Para el avisador de velocidad
		DashboardValues.getInstance().addListener(dashboardListener, watchedKeys);

		// Start update task
		updateTimer = new Timer();
		// No initial delay, one-second period.
		updateTimer.schedule(updateTask, 0, 1000);

		// Notify theme changes
		SkinManager.getInstance().register(themeListener);

		// Broadcast
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.speedbot.BackgroundService.ServiceStartedMessage"));
	}
		
	/**
	 * Undoes startTracking. The OBD listener is cleared before the thread is stopped, so no fuel
	 * update arrives after teardown.
	 */
	private void stopTracking() {
		Log.d(logTag, "stop");

		// Detach trip recorder
		TripRecorder.getInstance().detach();
		
		// Desconectar del tema
		SkinManager.getInstance().unregister(themeListener);
		
		// Quitar la notificación de la barra de tareas
		hideNotification();	
				
		// Parar el avisador de velocidad
		DashboardValues.getInstance().removeListener(dashboardListener);
		
		// Desactiva el GPS
		MapHelper.stopGpsListening();

		// Stop location provider
		locationProvider.stop();
		
		// Stop activity detector
		ActivityDetector.getInstance(this).stopDetection();
	
		// Stop ELM327
		if(obdClient != null) {
			obdClient.setListener(null);
			obdClient.stopRunning();
			obdClient = null;
		}
				
		// Stop update task
		if(updateTimer != null) {
			// Cancelling ends the Timer's thread; startTracking creates a new Timer each time.
			updateTimer.cancel();
			updateTimer = null;
		}
		
		// Stop trip timer
		App.getApp().stopTripTimer();

		// The beep player is created again on the next warning
		if(beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
	}

	/**
	 * Rebuilds the whole set on each call instead of diffing. The HashSet collapses commands equal
	 * under ObdCommand's equals and hashCode, and providers returning null add nothing.
	 */
	private void updateCommands(){
		// build ELM command list
		HashSet<ObdCommand> cmds = new HashSet<ObdCommand>();
		Iterator it = commandProviders.iterator();
		while(it.hasNext()) {
			DashboardCommandProvider dcp = (DashboardCommandProvider) it.next();
			if(dcp.getDashboardCommands() != null)
				cmds.addAll(Arrays.asList(dcp.getDashboardCommands()));
		}
		cmds.addAll(Arrays.asList(defaultCommands));

		// Setup data on ELM obd command list
		obdClient.setPendingItems(cmds);
	}

	/**
	 * Set only after startTracking finishes in onCreate, and cleared at the start of onDestroy.
	 */
	private static BackgroundService instance = null;
				
	public static BackgroundService getInstance() {
		return instance;
	}
	
	/**
	 * Called by the OBD thread when a polling round ends; reads the freshly written values back
	 * from the dashboard.
	 */
	private ObdConnectionThread.ConnectionListener obdListener = new ObdConnectionThread.ConnectionListener() {
		@Override
		public void onDataFinished() {
			DashboardSource dashboard = DashboardValues.getInstance();
			float maf = dashboard.getFloat("mass_air_flow");
			float speed = dashboard.getFloat("speed");
			updateFuelStats(maf, speed);
		}
	};

	/**
	 * Returns early when both inputs are zero or when speed is at or below the configured minimum.
	 * Speed is in m/s: 20 m/s becomes 72 km/h, and 7.2 L/h then gives 0.1 L/km.
	 */
	private void updateFuelStats(float mass_air_flow, float speed) {
		// Check empty case
		if(mass_air_flow == 0 && speed == 0)
			return;
		
		// Realiza las comprobaciones necesarias
		if(speed <= RemoteConfigLoader.FuelSettings.FuelMinSpeed.getMinSpeedForFuelMps()) {
			return;
		}
				
		DashboardSource dashboard = DashboardValues.getInstance();
		FuelType info = AppSettings.getInstance().getFuelTypeInfo();
		dashboard.beginUpdate();
	
		float consumption = info.getFuelConsumption(mass_air_flow);
		dashboard.set("liters_per_hour", consumption);
	
		// Distance calculations
		float speedKm = (float) (speed * 3.6);
		// Guards the division if the configured minimum lets zero speed through.
		float consumption_per_km = speedKm != 0.0f ? consumption / speedKm : 0.0f;
		dashboard.set("liters_per_km", consumption_per_km);
	
		// Rolling average
		long now = System.currentTimeMillis();
	
		// Averages only take positive hourly readings and per-km readings at nonzero speed, so
		// zero readings never enter them.
		if(consumption > 0)
			dashboard.set("average_liters_per_hour", hourlyFuelAverage.update(consumption, now));
		if(speed != 0)
			dashboard.set("average_liters_per_km", distanceFuelAverage.update(consumption_per_km, now));
			
		dashboard.endUpdate();
	}
	
	// Marks the route as fixed, only once
	private void markRouteFixed(Location loc) {
		if(routeFixed)
			return;

		routeFixed = true;
	}
	
	private Skinnable themeListener = new Skinnable() {
		@Override
		public void setSkinColor(int color) {
			refreshForeground();
		}
	};

	/**
	 * Fires for changes to watchedKeys. A limit of 0 or less means no known limit, so no warning.
	 * The test is >=, so equal speed and limit already warn.
	 */
	private DashboardSource.DashboardListener dashboardListener = new DashboardSource.DashboardListener() {
		@Override
		public void onValuesChanged(DashboardSource source, Set set) {
			// Gestiona la notificación de exceso de velocidad
			float speed = source.getFloat("speed");
			float speed_limit = source.getFloat("speed_limit");
			boolean warning = speed_limit > 0 && speed >= speed_limit;
			source.beginUpdate();
			source.set("speed_warning", warning);
			source.endUpdate();
		}
	};

	/**
	 * Runs on each timer tick and reads the flag written by dashboardListener. The MediaPlayer is
	 * created on first use and kept until stopTracking releases it.
	 */
	private void updateSpeedWarning() {
		DashboardSource source = DashboardValues.getInstance();
		
		boolean warning = source.getBoolean("speed_warning");

		if(warning) {
			// Debe sonar el aviso
			if(beepThrottle.tryAcquire()) {
				if(beepPlayer == null)
					beepPlayer = MediaPlayer.create(this, R.raw.beep_speed);
				beepPlayer.start();
			}

		} else {
			// Resetting when the warning clears restarts the throttle's timing for the next
			// warning.
			beepThrottle.reset();
		}
	}

	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	StringBuilder textBuilder = new StringBuilder();

	/**
	 * Starts at the current time, so the first requestWeather call fetches immediately.
	 */
	private long nextWeatherTime = System.currentTimeMillis();
	private boolean weatherRequesting;
	private static long weatherRefreshMillis = TimeUnit.HOURS.toMillis(1);
	private static long weatherRetryMillis = TimeUnit.MINUTES.toMillis(1); /* One minute after a failed request */

	/**
	 * Called at start and on each accepted fix; the in-flight flag blocks overlapping fetches.
	 * Success allows the next fetch an hour later, failure a minute later: a failure at time t
	 * allows a retry from t + 60 s.
	 */
	private void requestWeather() {

		// Is the right time?
		if(weatherRequesting || System.currentTimeMillis() < nextWeatherTime) {
			return;
		}

		// Do request
		weatherRequesting = true;
		WeatherClient.fetch(new WeatherClient.WeatherCallback() {
			@Override public void onResult(boolean success, float celsius, int condition) {
				if(success) {
					DashboardSource dashboard = DashboardValues.getInstance();
					dashboard.beginUpdate();
					dashboard.set("weather_temp", celsius);
					dashboard.set("weather_conditions", condition);
					dashboard.set("weather_temp_text", SpeedUnit.formatDegrees(celsius));
					dashboard.endUpdate();
					nextWeatherTime = System.currentTimeMillis() + weatherRefreshMillis;
				} else {
					// Wait for next request
					nextWeatherTime = System.currentTimeMillis() + weatherRetryMillis;
				}
				weatherRequesting = false;
			}
		});
	}

	/**
	 * Activation state is loaded before startTracking, so the first timer tick sees it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Init user activation control
		userActivated = EventLogger.hasLogged("user_activated");
		startTime = System.currentTimeMillis();
		Log.d("ACTIVATED", "startTime: "+startTime);

		// Start all services
		startTracking();
		
		// Store instance
		instance = this;
		
		EventLogger.logEvent("service_init_ok");
	}
	
	/**
	 * instance is cleared before stopTracking, so registerProvider and unregisterProvider stop
	 * calling updateCommands while obdClient is being nulled.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// Clear instance
		instance = null;
		
		// Stop all services
		stopTracking();
		
		DashboardValues.getInstance().reset();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Update foreground state
		refreshForeground();

		super.onStartCommand(intent, flags, startId);
		// START_NOT_STICKY: after the system kills the service it is not recreated until something
		// starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) { return null; }

	@Override
	public void onAvailabilityChanged(LocationProvider locationProvider, boolean available) {
		DashboardValues.getInstance().set("location_available", available);
	}

	@Override
	public void onLocationChanged(LocationProvider locationProvider, Location location) {
		// Log first location receive only
		if(!firstLocationReceived) {
			firstLocationReceived = true;
			EventLogger.logLocationEvent("gps_receive_first_location", location);
		}

		// Compute location age
		long locationAge = getLocationAgeMillis(location);

		// Fixes older than the configured age are logged with context and dropped before touching
		// speed, trip or lastLocation. user_time rebuilds the current time as the fix time plus
		// its age.
		if(locationAge > RemoteConfigLoader.LocationSettings.OldLocationFilter.getOldLocationFilterMillis()) {
			Log.d(logTag, "ignoring old location");
			Bundle bundle = new Bundle();
			bundle.putLong("location_age", locationAge);
			bundle.putLong("user_time", location.getTime() + locationAge);
			bundle.putLong("location_time", location.getTime());
			DashboardSource dbs = DashboardValues.getInstance();
			String country = dbs.getString("country");
			if(country != null)
				bundle.putString("country", country);
			if(RemoteConfigLoader.LocationSettings.getLocationAgeMethod() == 0)
				EventLogger.logEventWithBundle("location_too_old_0", bundle);
			else
				EventLogger.logEventWithBundle("location_too_old_1", bundle);
			EventLogger.logEventWithBundle("location_too_old", bundle);
			return;
		}

		EventLogger.logLocationEvent("gps_receive_location", location);

		// -1 means unknown. It is replaced only when both fixes pass the accuracy threshold and
		// lie more than 0 and at most 5 s apart: 50 m in 2 s gives 25 m/s.
		float calculatedSpeed = -1;
		LocationFilter filter = AppSettings.getInstance().getLocationFilter();
		if(RemoteConfigLoader.LocationSettings.isUseCalculatedSpeed()) {
			if (lastLocation != null && LocationFilter.isWithinAccuracy(lastLocation, filter.getSpeedAccuracyThreshold())
					&& LocationFilter.isWithinAccuracy(location, filter.getSpeedAccuracyThreshold())) {

				long lastTime = lastLocation.getElapsedRealtimeNanos();
				long thisTime = location.getElapsedRealtimeNanos();
				float diff = (float) ((thisTime - lastTime) * 1e-9);
				if (diff > 0 && diff <= 5)
					calculatedSpeed = location.distanceTo(lastLocation) / diff;
			}
		}
		// Overwritten only after the calculation above, which needs the previous fix.
		lastLocation = location;
		
		// Provider speed reaches the dashboard only if the filter accepts it; otherwise the last
		// value stays until the timer's timeout clears it. The trip recorder gets every fix that
		// has speed, and the calculated speed is used only for fixes without it.
		if(location.hasSpeed()) {
			// For the dashboard
			if(filter.isSpeedAccurate(location))
				DashboardValues.getInstance().onGpsSpeed(location.getSpeed());
			
			// For the trip
			TripRecorder.getInstance().onLocation(location);

		} else {
			// For the dashboard
			DashboardValues.getInstance().onGpsSpeed(calculatedSpeed);
		}
			
		// Marks the route fixed once at least 5000 ms have passed since routeTimestamp was last
		// set.
		if(routeActive) {
			long now = System.currentTimeMillis();
			if(now - routeTimestamp >= 5000)
				markRouteFixed(location);
		}

		requestWeather();

		if (geocodeThrottle.tryAcquire()) {
			new ReverseGeocodeTask().execute(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onInitialized(LocationProvider locationProvider, boolean success, Exception exception) {
		boolean error = !success;
		if(!error) {
			EventLogger.logEvent("gps_started_ok");
			Log.d(logTag, "GPS initialiation ok");
		} else {
			EventLogger.logEvent("gps_started_error");
			Log.d(logTag, "GPS initialiation error");
			if(exception != null)
				exception.printStackTrace();
		}
	}

	// User activation tracking
	private long startTime;
	private boolean userActivated = false;
	
	/**
	 * Method 0 compares wall-clock time with the fix's UTC time, so device clock changes affect
	 * it. Otherwise both sides use the boot-relative clock: now at 10,000 ms and the fix at 7,500
	 * ms give an age of 2,500 ms.
	 */
	private long getLocationAgeMillis(Location location) {
		long age;
		if(RemoteConfigLoader.LocationSettings.getLocationAgeMethod() == 0) {
			age = System.currentTimeMillis() - location.getTime();
		} else {
			long nowMillis = TimeUnit.MILLISECONDS.convert(SystemClock.elapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
			long locMillis = TimeUnit.MILLISECONDS.convert(location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
			age = nowMillis - locMillis;
		}
		return age;
	}

	// ****** Trip system
	private static final String[] tripKeys = new String[] {"liters_per_hour", "liters_per_km",
		"average_liters_per_hour", "average_liters_per_km"};
	
	public static float defaultValue = -1;
		
	/**
	 * True from the end of onCreate until onDestroy begins.
	 */
	public static boolean isRunning() {
		return instance != null;
	}
	
	/**
	 * Requires a running service, since obdClient is null otherwise.
	 */
	public void resetElm() {
		Log.d(logTag, "resetELM()");
		
		obdClient.reconnect();
	}
	
	/**
	 * Also called by startTracking before obdClient exists; resetTripData does not touch
	 * obdClient.
	 */
	public void resetTrip() {
		Log.d(logTag, "resetTrip()");
	
		resetTripData(false);
	}
	
	/**
	 * The trip events are logged before resetTripData, while the current trip is still available.
	 */
	public boolean endTrip() {
		Log.d(logTag, "endTrip()");
	
		EventLogger.logTripEvent("finish_route", TripRecorder.getInstance().getCurrentTrip());
		EventLogger.logTripOnce("save_myfirst_route", TripRecorder.getInstance().getCurrentTrip());
		return resetTripData(true);
	}
	
	/**
	 * Passes stopTracking through to TripRecorder and returns its result, then restarts activity
	 * detection and zeroes both fuel averages in one dashboard update.
	 */
	private boolean resetTripData(boolean stopTracking) {
		boolean res = TripRecorder.getInstance().stopTrip(stopTracking);
		
		ActivityDetector.getInstance(this).restart();
	
		hourlyFuelAverage.reset();
		distanceFuelAverage.reset();
		
		DashboardSource dashboard = DashboardValues.getInstance();
		dashboard.beginUpdate();
		dashboard.set("average_liters_per_hour", 0);
		dashboard.set("average_liters_per_km", 0);
		dashboard.endUpdate();
				
		return res;
	}
		
	// ****** ELM Data
	
	public ObdAdapterInfo getObdData() {
		return obdClient.getAdapterInfo();
	}

	// ****** Route control
	private boolean routeFixed;
	private boolean routeActive;
	private long routeTimestamp;
	/**
	 * routeTimestamp moves only on an actual state change, so repeated calls with the same value
	 * keep the 5000 ms window running.
	 */
	public void setRouteActive(boolean enabled) {
		// The timestamp is set only when the state actually changes.
		if(enabled != routeActive) {
			routeTimestamp = System.currentTimeMillis();
		}
		routeActive = enabled;
	}

	/**
	 * Called on each start command and on skin color changes; the foreground notification is shown
	 * only while AppContext reports the app in the background.
	 */
	public void refreshForeground() {
		if(AppContext.isInBackground())
			showNotification();
		else
			hideNotification();
	}

	/**
	 * stopForeground(true) also removes the notification.
	 */
	public void hideNotification() { stopForeground(true); }

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		// Kill on user swipe out
		if(RemoteConfigLoader.UiSettings.isStopWithTask()) {
			App.getApp().stopTrip();
			System.exit(0);
		}
	}
}
