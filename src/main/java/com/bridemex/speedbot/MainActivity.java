/*
 * Runs the main dashboard screen. It binds a drawer side menu, toolbar buttons, five LED trip
 * readouts refreshed once a second, three OBD indicator slots that cycle through the shared
 * Constants.commands array when tapped, and a prompt that asks the user to enable GPS. onCreate
 * binds the views and seeds the indicators. onResume starts the background service if needed,
 * applies a pending trip reset, starts the refresh timer, subscribes to dashboard and location
 * broadcasts and then checks location. onPause undoes the timer, listener and receiver. The static
 * resolvingGps flag and the per-instance gpsDialogShown flag gate refreshLocationState, so only
 * one GPS prompt or resolution is active at a time.
 */
package com.bridemex.speedbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kedzie.drawer.DragLayout;
import com.kedzie.drawer.DraggedDrawer;
import com.bridemex.speedbot.ad.AdsHelper;
import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot.dashboard.led.SimpleLedScreen;
import com.bridemex.speedbot.dashboard.obd.ObdIndicator;
import com.bridemex.speedbot.dashboard.obd.OBDIndicatorContainer;
import com.bridemex.speedbot.ui.ListMenu;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.AdActivity;
import app.core.AppSettings;
import app.core.Constants;
import app.core.MapHelper;
import app.core.ServiceBridge;
import app.core.SpeedUnit;
import app.location.FusedLocationProvider;
import app.location.LocationProvider;
import app.location.PlatformLocationProvider;
import app.settings.EventLogger;
import app.settings.RemoteConfigLoader;
import app.trip.TripRecorder;
import skin.SkinManager;
import dashboard.config.DashboardCommand;

import base.BaseActivity;
import base.AppContext;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import theme.DialogTheme;
import billing.Purchase;
import privacy.PrivacyHelper;
import values.DashboardSource;
import dialogs.DialogBuilder;
import dialogs.MessageBar;

public class MainActivity extends AdActivity
{

	/**
	 * Content root of the window; HUD mode flips it vertically and adds a click-catching overlay
	 * to it.
	 */
	private ViewGroup rootView;
	private DragLayout dragLayout;
	private DraggedDrawer leftDrawer;
	private ListMenu sideMenu;
	private SimpleLedScreen tripStartLed;
	private SimpleLedScreen tripDistanceLed;
	private SimpleLedScreen tripDurationLed;
	private SimpleLedScreen tripMaxSpeedLed;
	private SimpleLedScreen tripAverageSpeedLed;
	/**
	 * Created in onResume and cancelled in onPause; its tasks run on a timer thread, so they only
	 * post work to handler.
	 */
	private Timer timer;
	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main looper and
	 * updateTripDisplay runs on the UI thread.
	 */
	private Handler handler;
	/**
	 * Three slots filled in onCreate; when slot i has no indicator, initIndicators seeds it with
	 * commands[i].
	 */
	private OBDIndicatorContainer[] obdContainers = new OBDIndicatorContainer[3];

	/**
	 * Formats the recorder's start time, distance, duration, max and average speed using the speed
	 * unit currently selected in DashboardValues; it does nothing while no recorder instance
	 * exists.
	 */
	private Runnable updateTripDisplay = new Runnable()
	{
		@Override
		public void run()
		{
			TripRecorder trip = TripRecorder.getInstance();
			if (trip != null) {
				SpeedUnit units = SpeedUnit.fromIndex(DashboardValues.getInstance().getSpeedUnitsIndex());
				tripStartLed.setText(App.formatTime(trip.getStartTime()));
				tripDistanceLed.setText(units.format(trip.getDistance()));
				tripDurationLed.setText(App.formatDuration(trip.getDuration()));
				tripMaxSpeedLed.setText(units.formatSpeed(trip.getMaxSpeed()));
				tripAverageSpeedLed.setText(units.formatSpeed(trip.getAverageSpeed()));
			}
		}
	};

	/**
	 * Item ids here match those assigned in populateSideMenu; drawers are closed before the chosen
	 * action runs.
	 */
	private ListMenu.Listener sideMenuListener = new ListMenu.Listener()
	{
		@Override
		public void onItemSelected(ListMenu.Item selectedItem)
		{
			dragLayout.closeAllDrawers(true);
			switch (selectedItem.getId()) {
				case 1:
					EventLogger.logEvent("slide_gopro");
					// On a successful purchase the menu is rebuilt, and because the full version
					// is now set, item 1 is left out.
					App.buyFullVersion(MainActivity.this, "menu", result -> {
						if (result == Purchase.Result.SUCCESS) {
							App.getApp().setFullVersion(true);
							populateSideMenu();
						}
					});
					break;
				case 2:
					EventLogger.logEvent("slide_share_friends");
					shareText(App.getApp().getDashboardText(R.string.share_text));
					break;
				case 3:
					EventLogger.logEvent("slide_score");
				{
					final String APP_ID = "com.bridemex.speedbot_gps_obd_speedometer";
					openUrl("market://details?id=" + APP_ID);
				}
				break;
				case 4:
					EventLogger.logEvent("slide_more_apps");
					openUrl("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
					break;
				case 5:
					startActivity(new Intent(MainActivity.this, SettingsActivity.class));
					break;
				case 6:
					EventLogger.logEvent("slide_privacy");
					PrivacyHelper.showPrivacy(BaseActivity.getCurrent(), () -> {
						// nothing;
					});
					break;
			}
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause; each location-availability broadcast
	 * re-runs the GPS check.
	 */
	private BroadcastReceiver locationReceiver = new BroadcastReceiver()
	{
		@SuppressWarnings("NullableProblems")
		@Override
		public void onReceive(Context context, Intent intent)
		{
			refreshLocationState();
		}
	};

	private BroadcastReceiver serviceStartedReceiver = new BroadcastReceiver()
	{
		@SuppressWarnings("NullableProblems")
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Unregistering itself makes this a one-shot listener for the service start triggered
			// in onResume; the recheck then finds the service's location provider.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			refreshLocationState();
		}
	};

	/**
	 * True while the enable-GPS dialog is on screen; it blocks both a second dialog and
	 * refreshLocationState.
	 */
	private boolean gpsDialogShown = false;

	private View.OnClickListener indicatorClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			cycleIndicator((OBDIndicatorContainer) v);
		}
	};

	/**
	 * The enabled flags in the shared commands array mark which commands are already shown, so the
	 * search skips them. Example with 4 commands where slots show 1, 2 and 3: tapping the slot
	 * showing 3 disables 3, steps to 0, finds it free and shows it.
	 */
	private void cycleIndicator(OBDIndicatorContainer container)
	{
		ObdIndicator indicator = container.getIndicator();
		int ci = indexOfIndicator(indicator);

		DashboardCommand[] commands = Constants.commands;
		commands[ci].setEnabled(false);
		do {
			ci = (ci+1) % commands.length;
		} while(commands[ci].isEnabled());
		commands[ci].setEnabled(true);

		container.setIndicator(commands[ci].createInstance(container.getContext()));
	}

	private static final String[] watchedKeys = {"obd_status", "location_available"};

	/**
	 * Used for the platform provider: the dialog gets no resolvable exception, so its button opens
	 * the system location settings.
	 */
	private void checkGpsEnabled(PlatformLocationProvider locationProvider)
	{
		if (!resolvingGps && !locationProvider.isProviderEnabled(LocationManager.GPS_PROVIDER))
			showEnableGpsDialog(null);
	}

	/**
	 * Static, so it is shared across activity instances, and it is also saved in the instance
	 * state. It is set while a resolution screen is open and cleared on that screen's result, on
	 * settings success, or when system settings are opened.
	 */
	private static boolean resolvingGps = false;

	private static void markResolvingGps()
	{
		resolvingGps = true;
	}

	private static void clearResolvingGps()
	{
		resolvingGps = false;
	}

	/**
	 * Asynchronous: the settings task reports back through the listeners below, and each outcome
	 * either clears the flag or shows the dialog.
	 */
	private void requestLocationSettings(FusedLocationProvider locationProvider)
	{
		if (resolvingGps)
			return;

		Task<LocationSettingsResponse> task = locationProvider.checkSettings();
		task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>()
		{
			@Override
			public void onSuccess(LocationSettingsResponse response)
			{
				// All location settings are satisfied. The client can initialize
				// location requests here.
				clearResolvingGps();
			}
		});

		task.addOnFailureListener(new OnFailureListener()
		{
			@Override
			public void onFailure(Exception e)
			{
				if (e instanceof ResolvableApiException) {
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					// Show the dialog by calling startResolutionForResult(),
					// and check the result in onActivityResult().
					final ResolvableApiException apiException = (ResolvableApiException) e;
					// A resolvable failure shows the dialog with the resolution when the GPS
					// provider is off, or when remote config asks for high accuracy even though
					// GPS is on.
					if (!locationProvider.isProviderEnabled(LocationManager.GPS_PROVIDER) || (RemoteConfigLoader.LocationSettings.isHighAccuracy() && apiException != null))
						showEnableGpsDialog(apiException);
					else
						clearResolvingGps();
				}
				else {
					// For non-resolvable failures only the GPS provider state decides; the dialog
					// gets null, so its button falls back to system settings.
					if (!locationProvider.isProviderEnabled(LocationManager.GPS_PROVIDER))
						showEnableGpsDialog(null);
					else
						clearResolvingGps();
				}
			}
		});
	}

	/**
	 * Consumes the one-shot flag written by setResetTripOnResume; the key is removed before the
	 * reset, so the reset runs once per request.
	 */
	private void resetTripOnResume()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getBoolean("MainActivity.reset_trip_on_resume", false)) {
			sp.edit().remove("MainActivity.reset_trip_on_resume").apply();
			ServiceBridge.resetTrip();
		}
	}

	/**
	 * Ids 1 to 6 match the listener's switch; the purchase item is added only while the app is not
	 * the full version.
	 */
	private void populateSideMenu()
	{
		ArrayList<ListMenu.Item> items = new ArrayList<>();
		if (!App.getApp().isFullVersion())
			items.add(new ListMenu.Item(1, getString(R.string.side_menu_op_pro), R.drawable.ic_stars_black_24dp));
		items.add(new ListMenu.Item(2, getString(R.string.side_menu_op_share), R.drawable.ic_share_variant_black_24dp));
		items.add(new ListMenu.Item(3, getString(R.string.side_menu_op_rate), R.drawable.ic_thumb_up_black_24dp));
		items.add(new ListMenu.Item(4, getString(R.string.side_menu_op_more_apps), R.drawable.ic_google_play_black_24dp));
		items.add(new ListMenu.Item(5, getString(R.string.side_menu_op_settings), R.drawable.ic_settings_category_black_24dp));
		items.add(new ListMenu.Item(6, getString(R.string.side_menu_op_privacy), R.drawable.ic_info_black_24dp));

		sideMenu.setOptions(items);
	}

	private void openUrl(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * While the trip is cruising it ends the trip and shows a message bar with duration 0;
	 * otherwise it only shows a dialog saying there is no trip data.
	 */
	private void showEndTripDialog()
	{
		if (TripRecorder.getInstance().isCruising()) {
			ServiceBridge.endTrip();
			MessageBar.create()
					.setTitle(R.string.warning)
					.setMessage(R.string.end_trip_warning_message)
					.setDuration(0)
					.show();
		}
		else {
			new DialogBuilder.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.no_trip_data_warning)
					.setPositiveButton(R.string.ok, null)
					.show();
		}
	}

	/**
	 * Matches by exact class against each command's type, scanning from the end, so the highest
	 * matching index wins; returns -1 for null or no match.
	 */
	private int indexOfIndicator(ObdIndicator indicator)
	{
		if (indicator == null)
			return -1;
		for (int i=Constants.commands.length-1; i>=0; i--) {
			if (Constants.commands[i].getType() == indicator.getClass())
				return i;
		}

		return -1;
	}

	/**
	 * Clears every enabled flag, then re-marks the commands shown in the three slots. Existing
	 * indicators keep their command, and empty slot i gets commands[i]. Afterwards the flags match
	 * what is on screen, which cycleIndicator relies on to avoid duplicates.
	 */
	private void initIndicators()
	{
		DashboardCommand[] commands = Constants.commands;
		for (DashboardCommand command : commands)
			command.setEnabled(false);

		for (int i=0; i<obdContainers.length; i++)
		{
			OBDIndicatorContainer container = obdContainers[i];
			ObdIndicator indicator = container.getIndicator();
			if (indicator != null) {
				int idx = indexOfIndicator(indicator);
				commands[idx].setEnabled(true);
			}
			else {
				container.setIndicator(commands[i].createInstance(container.getContext()));
				commands[i].setEnabled(true);
			}
			container.setOnClickListener(indicatorClickListener);
		}
	}

	/**
	 * Finds the list position of the stored setting by parsing each value string. If nothing
	 * matches, the loop ends with idx at -1, which is passed as the checked position. Picking an
	 * item writes the parsed value to both AppSettings and DashboardValues.
	 */
	private void showSpeedLimitDialog()
	{
		String[] labels = AppSettings.getInstance().getSpeedLimitEntries();
		final String[] values = AppSettings.getInstance().getSpeedLimitValues();
		final int speedLimit = AppSettings.getInstance().getSpeedLimitIndex();
		int idx = 0;
		for (idx=values.length-1; idx>=0; idx--) {
			if (Integer.parseInt(values[idx]) == speedLimit)
				break;
		}
		new DialogBuilder.Builder(this)
				.setTitle(R.string.settings_speed_limit)
				.setSingleChoiceItems(labels, idx, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						int sl = Integer.parseInt(values[which]);
						AppSettings.getInstance().setSpeedLimit(sl);
						DashboardValues.getInstance().setSpeedLimitMode(sl);
						dialog.dismiss();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void minimizeApp(DialogInterface dialog, int which)
	{
		moveTaskToBack(true);
	}

	/**
	 * Stops the service, then calls the inherited back behaviour directly, bypassing this class's
	 * confirmation override.
	 */
	private void stopAndExit(DialogInterface dialog, int which)
	{
		App.getApp().stopBackgroundService();
		super.onBackPressed();
	}

	/**
	 * Null tags means every watched value changed, so both the indicators and the location state
	 * are refreshed.
	 */
	private void onObdStatusChanged(DashboardSource source, Set<String> tags)
	{
		boolean all = (tags == null);
		if (all || tags.contains("obd_status"))
			for (OBDIndicatorContainer container : obdContainers)
				container.refresh();
		if (all || tags.contains("location_available"))
			refreshLocationState();
	}

	private DashboardSource.DashboardListener obdStatusListener = new DashboardSource.DashboardListener()
	{
		@Override
		public void onValuesChanged(final DashboardSource source, final Set<String> tags)
		{
			// Dashboard updates may arrive on any thread, and view work must run on the main
			// thread, so off-thread calls are posted with runOnUiThread.
			if (Looper.myLooper() == Looper.getMainLooper())
				onObdStatusChanged(source, tags);
			else
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						onObdStatusChanged(source, tags);
					}
				});
		}
	};

	private void openLocationSettings()
	{
		// System settings are opened with startActivity rather than for a result, so
		// onActivityResult will not clear the flag; it is cleared here instead.
		clearResolvingGps();
		EventLogger.logEvent("open_location_settings");
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

	private void confirmResetTrip()
	{
		new DialogBuilder.Builder(this)
				.setTitle(R.string.warning)
				.setMessage(R.string.reset_trip_warning)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ServiceBridge.resetTrip();
						// Refreshes the LEDs at once instead of waiting up to one second for the
						// timer.
						updateTripDisplay.run();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Static, using the application context, so other screens can ask for a reset that the next
	 * onResume applies.
	 */
	public static void setResetTripOnResume(boolean value)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
		sp.edit()
				.putBoolean("MainActivity.reset_trip_on_resume", value)
				.apply();
	}

	private void shareText(String text)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * The flag is set before building the dialog and cleared only when its single button is
	 * pressed. The button tries the resolution with request code 123, which onActivityResult
	 * matches. If there is no exception or the intent cannot be sent, it opens system settings.
	 * Errors while showing are swallowed, and the event is logged either way.
	 */
	private void showEnableGpsDialog(final ResolvableApiException apiException)
	{
		if (gpsDialogShown)
			return;

		gpsDialogShown = true;
		try {
			new DialogBuilder.Builder(this)
					.setMessageText(getString(R.string.gps_inactive))
					.setTitle(R.string.warning)
					.setCancelable(false)
					.setNeutralButton(getString(R.string.enable_gps), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							gpsDialogShown = false;
							boolean resolved = false;
							if (apiException != null) {
								try {
									// Marked before starting, so refreshLocationState stays quiet
									// while the resolution screen is open.
									markResolvingGps();
									apiException.startResolutionForResult(MainActivity.this, 123);
									resolved = true;
								}
								catch (IntentSender.SendIntentException e) {
									clearResolvingGps();
								}
							}

							if (!resolved)
								openLocationSettings();
						}
					})
					.show();

		} catch (Exception e) {
		}
		EventLogger.logEvent("alert_gps_disabled");
	}

	/**
	 * Skipped while a prompt or resolution is active. It needs the running service's provider; any
	 * provider that is not a PlatformLocationProvider is treated as a FusedLocationProvider.
	 */
	public void refreshLocationState()
	{
		if (gpsDialogShown || resolvingGps)
			return;

		LocationProvider locationProvider = null;
		if (BackgroundService.isRunning())
			locationProvider = BackgroundService.getInstance().locationProvider;

		if (locationProvider == null)
			return;

		if (locationProvider instanceof PlatformLocationProvider)
			checkGpsEnabled((PlatformLocationProvider) locationProvider);
		else
			requestLocationSettings((FusedLocationProvider) locationProvider);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for request 123 ends the resolution, and the next refresh rechecks the
		// settings.
		if (requestCode == 123) {
			Log.d("GPS", "onActivityResult: "+resultCode);
			clearResolvingGps();
		}
	}

	//------- Activity Life Cycle --------

	@Override
	public void onBackPressed()
	{
		// Back does not finish directly: Yes only moves the task to the background, while the
		// negative button stops the service and exits.
		new DialogBuilder.Builder(this)
				.setTitle(R.string.exit_warning_title)
				.setMessage(R.string.exit_warning_message)
				.setPositiveButton(R.string.yes, (dialog, which) -> minimizeApp(dialog, which))
				.setNegativeButton(R.string.stop_and_exit, (dialog, which) -> stopAndExit(dialog,which))
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Restored before anything else, so a resolution still in progress across recreation keeps
		// suppressing the GPS check.
		if (savedInstanceState != null)
			resolvingGps = savedInstanceState.getBoolean("resolvingGps");

		SkinManager.getInstance().setSkinColor(AppSettings.getInstance().getSkinColor());
		rootView = (ViewGroup) findViewById(android.R.id.content);
		dragLayout = (DragLayout) findViewById(R.id.dragLayout);
		leftDrawer = (DraggedDrawer) findViewById(R.id.drawer_left);
		sideMenu = (ListMenu) findViewById(R.id.listMenu);
		sideMenu.setListener(sideMenuListener);

		findViewById(R.id.button_info).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new DialogBuilder.Builder(MainActivity.this)
						.setIcon(R.drawable.ic_information_white_24dp)
						.setTitle(R.string.app_name)
						.setMessage(R.string.about_text)
						.setPositiveButton(R.string.ok, null)
						.show();
			}
		});

		findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventLogger.logEvent("main_click_share");
				MapHelper.shareViewScreenshot(MainActivity.this, getWindow().getDecorView().getRootView(), App.getApp().getDashboardText(R.string.share_text_home));
			}
		});

		findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventLogger.logTripEvent("main_click_reset_route", TripRecorder.getInstance().getCurrentTrip());
				confirmResetTrip();
			}
		});

		findViewById(R.id.button_end_trip).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventLogger.logTripEvent("main_click_finish_route", TripRecorder.getInstance().getCurrentTrip());
				showEndTripDialog();
			}
		});

		tripStartLed = (SimpleLedScreen) findViewById(R.id.led_trip_start);
		tripDistanceLed = (SimpleLedScreen) findViewById(R.id.led_trip_distance);
		tripDurationLed = (SimpleLedScreen) findViewById(R.id.led_trip_duration);
		tripMaxSpeedLed = (SimpleLedScreen) findViewById(R.id.led_trip_max_speed);
		tripAverageSpeedLed = (SimpleLedScreen) findViewById(R.id.led_trip_average_speed);

		obdContainers[0] = (OBDIndicatorContainer) findViewById(R.id.obd0);
		obdContainers[1] = (OBDIndicatorContainer) findViewById(R.id.obd1);
		obdContainers[2] = (OBDIndicatorContainer) findViewById(R.id.obd2);

		// Must run after the three containers are assigned, since it reads and seeds each slot.
		initIndicators();
		findViewById(R.id.button_obd).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogBuilder.Builder builder = new DialogBuilder.Builder(MainActivity.this)
						.setIcon(R.drawable.ic_information_white_24dp)
						.setTitle(R.string.info);

				// Status 2 shows the device info layout; any other status shows the adapter help
				// with a shortcut to the device setting in SettingsActivity.
				if (DashboardValues.getInstance().getStatus("obd_status") == 2)
					builder.setView(R.layout.device_info)
							.setPositiveButton(R.string.ok, null);
				else
					builder.setView(R.layout.elm_help)
							.setPositiveButton(R.string.accept, null)
							.setNegativeButton(R.string.open_config, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
									intent.putExtra("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_PREF_KEY_TO_SHOW", AppSettings.selectedDeviceKey);
									startActivity(intent);
								}
							});

				builder.show();
			}
		});

		findViewById(R.id.button_trips).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, TracksActivity.class));
			}
		});

		findViewById(R.id.button_hud).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventLogger.logEvent("main_click_hud");
				// Mirrors the whole screen vertically; the full-size overlay then takes every tap,
				// and one tap removes it and restores normal scale.
				rootView.setScaleY(-1);

				// add a overlay to intercept clicks
				final View overlay = new View(v.getContext());
				rootView.addView(overlay);
				// addView gives the overlay default layout params, which is why it is added before
				// its params are read and resized.
				ViewGroup.LayoutParams params = overlay.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				overlay.setLayoutParams(params);
				overlay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						rootView.removeView(v);
						rootView.setScaleY(1);
					}
				});
			}
		});

		findViewById(R.id.warning_speed_screen).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showSpeedLimitDialog();
			}
		});

		DashboardSource dashboardValues = DashboardValues.getInstance();
		// The speed-unit value is written inside a begin/end update pair on DashboardValues.
		dashboardValues.beginUpdate();
		dashboardValues.putValue("speed_units", AppSettings.getInstance().getSpeedUnitsIndex());
		dashboardValues.endUpdate();


		// initAds
		setScreenMode(2);
		// Keeps the screen on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		populateSideMenu();

		handler = new Handler();
		setNativeBanner("YOUR_NATIVE_BANNER_AD_UNIT_ID");
		initInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");

		DialogTheme.setAlertStyle(R.style.AppTheme_Alert);
		DialogTheme.setDialogLayout(R.layout.dialog);
		DialogTheme.setSystemUiFlags(getWindow().getDecorView().getSystemUiVisibility());
		DialogTheme.apply(this);

		// On a fresh start any stale reset request is dropped; after recreation a pending request
		// is kept for onResume.
		if (savedInstanceState == null)
			setResetTripOnResume(false);

		// show rewarded ad if necessary
		if (AdsHelper.canShowInterstitial()) {
			// Runs only on creation, and only when AdsHelper's interstitial check allows.
			AdsHelper.showRewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID", "", null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("resolvingGps", resolvingGps);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (!BackgroundService.isRunning()) {
			// The receiver is registered before the service starts, so the started broadcast
			// cannot be missed.
			LocalBroadcastManager.getInstance(this).registerReceiver(serviceStartedReceiver, new IntentFilter("com.speedbot.BackgroundService.ServiceStartedMessage"));
			App.getApp().startBackgroundService();
		}

		resetTripOnResume();

		// Fires immediately and then every 1000 ms, each run posting updateTripDisplay to the main
		// thread.
		timer = new Timer();
		final long interval = 1000;
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				//sets the handler to post on every run
				handler.post(updateTripDisplay);
			}
		}, 0, interval);

		// Only changes to the two watchedKeys trigger onObdStatusChanged.
		DashboardValues.getInstance().addListener(obdStatusListener, watchedKeys);
		LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("com.renroren.ITLocationManager.LocationAvailabilityChangeMessage"));
		// Checks once on every resume, because broadcasts sent while paused were not received.
		refreshLocationState();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		//remove the timer!
		timer.cancel();
		DashboardValues.getInstance().removeListener(obdStatusListener);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
	}
}
