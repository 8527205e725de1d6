/*
 * Opens SettingsActivity under Robolectric and checks that each preference reaches its consumer:
 * AppSettings, the dashboard values, the skin manager, the OBD connection or a started activity.
 * open() builds the activity, optionally with the key of a preference to show, and keeps its
 * SettingsFragment. set() and saveWifi() change values as the dialogs would and idle the main
 * looper, so the change handling runs before the assertions. setUp clears the AppSettings
 * singleton so each test reads settings through its own application.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppSettings;
import app.obd.ConnectionTarget;
import app.obd.ObdAdapterInfo;
import app.obd.ObdConnectionThreadTest;
import elm327.Elm327Simulator;
import skin.SkinManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void setUp() throws Exception {
        // AppSettings keeps the context of the first application it saw: start from this test's.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * With a key, the activity is told which preference to show; open(null) opens the plain list.
     * The fragment is looked up in android.R.id.content after the main looper has idled.
     */
    private void open(String key) {
        Intent intent = new Intent();
        if (key != null) {
            intent.putExtra("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_PREF_KEY_TO_SHOW", key);
        }
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /** Picks a value in a list preference, as its dialog does. */
    private void set(String key, String value) {
        ((ListPreference) fragment.findPreference(key)).setValue(value);
        // Idling runs any work the change queued on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unitsChangeTheLimitEntriesAndTheDashboard() {
        open(null);
        ListPreference limit = fragment.findPreference(AppSettings.speedLimitKey);
        // With the default units, the third limit entry reads "30"; choosing units "1" relabels it
        // "20" and moves the dashboard's unit index to 1.
        assertEquals("30", limit.getEntries()[2].toString());
        set(AppSettings.speedUnitsKey, "1");
        assertEquals("20", limit.getEntries()[2].toString());
        assertEquals(1, DashboardValues.getInstance().getSpeedUnitsIndex());
    }

    @Test
    public void limitFuelSkinAndPowerOffReachTheirUsers() {
        open(null);
        set(AppSettings.speedLimitKey, "3");
        // Limit value "3" is 60 km/h, which the dashboard holds as 60 / 3.6 ≈ 16.67.
        assertEquals(60f / 3.6f, DashboardValues.getInstance().getFloat("speed_limit"), 0.01f);
        set(AppSettings.fuelTypeKey, "4");
        // Fuel type 4 and auto power off 8 must reach the dashboard and AppSettings unchanged.
        assertEquals(4, DashboardValues.getInstance().getInt("fuel_type"));
        set(AppSettings.autoPowerOffKey, "8");
        assertEquals(8, AppSettings.getInstance().getAutoPowerOff());

        fragment.findPreference(AppSettings.skinColorKey).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 2 in the colour dialog must store 0xFFF44336.
        shadowOf(picker.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFF44336, AppSettings.getInstance().getSkinColor());
        int[] skin = new int[1];
        // The listener must receive that colour as soon as it registers, otherwise skin[0] would
        // stay 0.
        SkinManager.getInstance().register(color -> skin[0] = color);
        assertEquals(0xFFF44336, skin[0]);
    }

    @Test
    public void deviceListHasPairedDevicesAndWifiWhoseSettingsShowOnlyForWifi() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice obd = adapter.getRemoteDevice("00:11:22:33:44:55");
        // One bonded device is all the adapter lists, so the device list holds it plus the Wi-Fi
        // entry, two entries in all, and the Wi-Fi settings start hidden.
        shadowOf(adapter).setBondedDevices(Collections.singleton(obd));
        open(null);
        ListPreference device = fragment.findPreference(AppSettings.selectedDeviceKey);
        Preference wifi = fragment.findPreference(AppSettings.wifiSettingsKey);
        assertEquals(2, device.getEntries().length);
        assertFalse(wifi.isVisible());

        set(AppSettings.selectedDeviceKey, "1");
        // Value "1" selects connection type 1 and reveals the Wi-Fi settings; value "0" selects
        // the bonded device by its address and hides them again.
        assertEquals(1, AppSettings.getInstance().getConnection().getType());
        assertTrue(wifi.isVisible());
        set(AppSettings.selectedDeviceKey, "0");
        assertEquals("00:11:22:33:44:55", AppSettings.getInstance().getConnection().getAddress());
        assertFalse(wifi.isVisible());
    }

    /** Types the port (and the IP address unless null) in the Wi-Fi dialog and saves. */
    private void saveWifi(String ip, String port) {
        fragment.onPreferenceTreeClick(fragment.findPreference(AppSettings.wifiSettingsKey));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText ipField = dialog.findViewById(R.id.wifi_ip);
        // The IP field starts with the stored address, so passing a null ip keeps that address.
        assertEquals(AppSettings.getInstance().getIpAddress(), ipField.getText().toString());
        if (ip != null)
            ipField.setText(ip);
        ((EditText) dialog.findViewById(R.id.wifi_port)).setText(port);
        // The positive button saves, and idling runs what the save queued.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiDialogSavesAddressAndPortAndKeepsThePortWhenTooLong() {
        open(null);
        // Both fields are saved, and both must read back from AppSettings.
        saveWifi("127.0.0.2", "35001");
        assertEquals("127.0.0.2", AppSettings.getInstance().getIpAddress());
        assertEquals(35001, AppSettings.getInstance().getPortNumber());

        // An 11-digit port is refused, and the stored 35001 stays.
        saveWifi(null, "99999999999");
        assertEquals(35001, AppSettings.getInstance().getPortNumber());
    }

    @Test
    public void wifiPortSavedWhileConnectedMovesTheConnection() throws Exception {
        // OBD threads left by other tests are stopped, so only this service's thread connects.
        ObdConnectionThreadTest.stopObdThreads();
        Elm327Simulator adapter = new Elm327Simulator(0);
        ServiceController<BackgroundService> service = null;
        // Port 0 binds any free loopback port, with a backlog of 1; this is the address the
        // connection should move to.
        try (ServerSocket moved = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AppSettings.getInstance().setIpAddress("127.0.0.1");
            AppSettings.getInstance().setPortNumber(adapter.getPort());
            AppSettings.getInstance().setConnection(ConnectionTarget.forWifi());
            DashboardValues.getInstance().setValue("obd_status", 0);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            service = Robolectric.buildService(BackgroundService.class).create();
            // Polls up to 500 × 20 ms, about 10 s, for status 2 from the service's connection to
            // the simulator.
            for (int i = 0; i < 500 && DashboardValues.getInstance().getInt("obd_status") != 2; i++)
                Thread.sleep(20);
            assertEquals(2, DashboardValues.getInstance().getInt("obd_status"));

            open(null);
            saveWifi(null, String.valueOf(moved.getLocalPort()));
            // accept() fails with a timeout if nothing connects within 3 s, so an accepted
            // connection shows that the saved port reopened the link on the new port.
            moved.setSoTimeout(3000); // the adapter answers, so only the save moves the connection
            moved.accept().close();
        } finally {
            if (service != null)
                service.destroy();
            ObdConnectionThreadTest.stopObdThreads();
            adapter.close();
        }
    }

    @Test
    public void supportedParametersOnlyWhenConnected() {
        // onObdStatus 2 enables the parameters entry, and 0 must disable it while the screen is
        // open.
        DashboardValues.getInstance().onObdStatus(2);
        open(null);
        Preference parameters = fragment.findPreference(AppSettings.supportedObdParametersKey);
        assertTrue(parameters.isEnabled());
        DashboardValues.getInstance().onObdStatus(0);
        assertFalse(parameters.isEnabled());

        // With no running service there is no session: the dialog says to connect first.
        fragment.onPreferenceTreeClick(parameters);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void elmTestAndRadarLinksOpenStorePages() {
        open(null);
        // Each link must start an activity with the store URI of its package.
        fragment.onPreferenceTreeClick(fragment.findPreference(AppSettings.elmAdvancedTestKey));
        assertEquals("market://details?id=com.bridemex.elm327_test_obd_identifier",
                shadowOf(activity).getNextStartedActivity().getDataString());
        fragment.onPreferenceTreeClick(fragment.findPreference(AppSettings.radarbotKey));
        assertEquals("market://details?id=com.bridemex.radarbot_free",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void openedWithAKeyShowsItsList() {
        open(AppSettings.selectedDeviceKey);
        // The preference dialog fragment is added under androidx's dialog tag, so finding it shows
        // that the list for the given key opened on its own.
        assertNotNull(fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG"));
    }
}
