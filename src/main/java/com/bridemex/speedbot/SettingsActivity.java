/*
 * Hosts the settings screen. The activity adds one preference fragment and passes it a preference
 * key to jump to. The fragment builds a device list from bonded Bluetooth devices plus a Wi-Fi
 * entry and stores each choice as its list index. It turns preference edits into calls on the
 * shared settings, dashboard values and skin manager. While resumed it listens for preference
 * changes, Bluetooth state and bond broadcasts, and OBD status updates, and onPause removes each
 * of these listeners.
 */
package com.bridemex.speedbot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.settings.EventLogger;
import app.bluetooth.BluetoothDevices;
import com.kizitonwose.colorpreferencecompat.ColorPreferenceCompat;
import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;
import app.core.AdActivity;
import app.core.AppSettings;
import dialogs.ObdParametersDialog;
import dialogs.WifiSettingsDialog;
import app.obd.ConnectionTarget;
import prefs.BasePreferenceFragment;

import java.util.ArrayList;
import java.util.Set;

import skin.SkinManager;
import values.DashboardSource;

public class SettingsActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if(savedInstanceState==null){
            SettingsFragment settingsFragment = new SettingsFragment();

            // The key may be null, in which case onResume neither scrolls nor opens a dialog.
            String prefKey = getPrefs().getString("com.bridemex.speedbot_gps_obd_speedometer.EXTRA_PREF_KEY_TO_SHOW");
            settingsFragment.setPendingPreferenceKey(prefKey);

            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, settingsFragment)
                    .commit();
        }
    }

    public static class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Holds ConnectionTarget objects in the same order as devicePreference's entries. Each
         * entry's value is its index here, so this list and the entries must always be rebuilt
         * together.
         */
        private ArrayList devices = new ArrayList();
        private String pendingPreferenceKey;
        private ListPreference devicePreference;
        private Preference connectPreference;
        private ColorPreferenceCompat colorPreference;
        private Preference obdParametersPreference;
        private Handler handler;

        /**
         * Adapter state changes refresh the list only once the adapter is fully on or off, not in
         * the turning-on or turning-off states. Any bond state change refreshes it.
         */
        private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) return;

                boolean needRefresh = false;
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        needRefresh = true;
                    }
                }else if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    needRefresh = true;
                }

                if(needRefresh) refreshDevices();
            }
        };

        /**
         * Rebuilds the target list and selects the saved connection. For example, with two bonded
         * devices the entries become the two devices plus Wi-Fi, with values "0", "1" and "2". A
         * saved Bluetooth address matching the second device selects "1", and a saved target of
         * any type other than 0 selects "2".
         */
        public void refreshDevices() {
            devices.clear();
            Set<BluetoothDevice> set = BluetoothDevices.getBondedDevices();
            if(!set.isEmpty()){
                for(BluetoothDevice device : set){
                    devices.add(ConnectionTarget.fromBluetoothDevice(device));
                }
            }else{
                    // No paired devices: keep the saved Bluetooth target so it stays selectable
                    ConnectionTarget conn = AppSettings.getInstance().getConnection();
                    if(conn.getType()==0 && conn.getAddress()!=null){
                        devices.add(conn);
                    }
            }
            // Wi-Fi is appended last, which the index = devices.size() - 1 branch below relies on.
            devices.add(ConnectionTarget.forWifi());

            String[] names = new String[devices.size()];
            String[] values = new String[devices.size()];
            for (int i = 0; i < devices.size(); i++) {
                ConnectionTarget device = (ConnectionTarget) devices.get(i);
                names[i] = device.getName();
                values[i] = String.valueOf(i);
            }

            devicePreference.setEntries(names);
            devicePreference.setEntryValues(values);

            // Index 0 is the fallback when a saved Bluetooth address is null or matches no device
            // in the list.
            int index = 0;
            ConnectionTarget target = AppSettings.getInstance().getConnection();
            if (target.getType() == 0) {
                String address = target.getAddress();
                if (address != null) {
                    for (int i = 0; i < devices.size(); i++) {
                        ConnectionTarget device = (ConnectionTarget) devices.get(i);
                        if (device.getType() == 0 && address.equals(device.getAddress())) {
                            index = i;
                            // setValueIndex stores the value. When this runs from the broadcast
                            // receiver while the change listener is registered, it can trigger
                            // onSharedPreferenceChanged and so setConnection.
                            devicePreference.setValueIndex(index);
                            connectPreference.setVisible(target.getType() == 1);
                            return;
                        }
                    }
                }
            } else {
                index = devices.size() - 1;
            }

            devicePreference.setValueIndex(index);
            connectPreference.setVisible(target.getType() == 1);
        }

        /**
         * List values depend on the current speed units, so this runs when the screen is built and
         * again when the units preference changes.
         */
        public void updateSpeedLimitEntries() {
            String[] entries = AppSettings.getInstance().getSpeedLimitEntries();
            String[] values = AppSettings.getInstance().getSpeedLimitValues();
            ListPreference warnPref = (ListPreference) findPreference(AppSettings.speedLimitKey);
            warnPref.setEntries(entries);
            warnPref.setEntryValues(values);

            // Reassign the value so the summary reflects the new entries
            String newValue = warnPref.getValue();
            warnPref.setValue(null);
            warnPref.setValue(newValue);
        }

        /**
         * Updates may arrive off the main thread. In that case the handler created in onCreate
         * posts the work back to the main thread before the preference is touched.
         */
        private final DashboardSource.DashboardListener obdStatusListener = new DashboardSource.DashboardListener() {
            @Override
            public void onValuesChanged(DashboardSource source, final Set changedParams) {
                if(Looper.myLooper()==Looper.getMainLooper()){
                    onObdStatusChanged(source, changedParams);
                }else{
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            onObdStatusChanged(source, changedParams);
                        }
                    });
                }
            }
        };

        private void onObdStatusChanged(DashboardSource source, Set changedParams) {
            final int status = source.getInt("obd_status");
            // The parameters entry is enabled only while obd_status equals 2; any other value
            // disables it.
            obdParametersPreference.setEnabled(status==2);
        }

        public void setPendingPreferenceKey(String key){
            pendingPreferenceKey = key;
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            String key = preference.getKey();

            if(key!=null){
                if(key.equals(AppSettings.wifiSettingsKey)){
                    WifiSettingsDialog dialog = new WifiSettingsDialog();
                    dialog.show();
                }else if(key.equals(AppSettings.elmAdvancedTestKey)){
                    EventLogger.logEvent("click_ad_elm327test");
                    openMarketPage("com.bridemex.elm327_test_obd_identifier");
                }else if(key.equals(AppSettings.supportedObdParametersKey)){
                    ObdParametersDialog dialog = new ObdParametersDialog();
                    dialog.show();
                }else if(key.equals(AppSettings.radarbotKey)){
                    EventLogger.logEvent("click_ad_radarbot");
                    openMarketPage("com.bridemex.radarbot_free");
                }else{
                    onUnhandledPreference(key);
                }
            }

            // Keys handled above still go to the superclass, so default preference handling also
            // runs for them.
            return super.onPreferenceTreeClick(preference);
        }

        private void onUnhandledPreference(String key) {
        }

        private void openMarketPage(String packageName) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The handler is bound to the thread running onCreate. It must exist before onResume
            // registers obdStatusListener, which posts through it.
            handler = new Handler();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Mirrors the registrations in onResume. A single unregisterReceiver call removes the
            // receiver for both intent filters.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            getActivity().unregisterReceiver(bluetoothReceiver);
            DashboardValues.getInstance().removeListener(obdStatusListener);
        }

        @Override
        public void onResume() {
            super.onResume();

            // Refreshing before the change listener is registered means the initial setValueIndex
            // does not go through onSharedPreferenceChanged.
            refreshDevices();

            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            getActivity().registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            getActivity().registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

            DashboardValues.getInstance().addListener(obdStatusListener, "obd_status");

            // The pending key is used once and then cleared, so later resumes do not scroll again
            // or reopen the dialog.
            if(pendingPreferenceKey!=null){
                Preference preference = findPreference(pendingPreferenceKey);
                if(preference!=null){
                    scrollToPreference(preference);
                    // Only list preferences have their dialog opened automatically; other
                    // preferences are only scrolled into view.
                    if(preference instanceof ListPreference){
                        getPreferenceManager().showDialog(preference);
                    }
                }
                pendingPreferenceKey = null;
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Newer platform versions deliver a null key when the preferences are cleared; that
            // case is ignored here.
            if(key==null) return;

            if(key.equals(AppSettings.speedUnitsKey)){
                updateSpeedLimitEntries();
                DashboardValues.getInstance().setSpeedUnits(AppSettings.getInstance().getSpeedUnitsIndex());
            }else if(key.equals(AppSettings.speedLimitKey)){
                DashboardValues.getInstance().setSpeedLimitMode(AppSettings.getInstance().getSpeedLimitIndex());
            }else if(key.equals(AppSettings.fuelTypeKey)){
                DashboardValues.getInstance().setValue("fuel_type", AppSettings.getInstance().getFuelType());
            }else if(key.equals(AppSettings.selectedDeviceKey)){
                // The stored value is a list index, so "2" selects devices.get(2). This holds only
                // while devices matches the entries set by the last refreshDevices.
                int id = Integer.valueOf(devicePreference.getValue());
                ConnectionTarget device = (ConnectionTarget) devices.get(id);
                AppSettings.getInstance().setConnection(device);
                connectPreference.setVisible(device.getType()==1);
            }else if(key.equals(AppSettings.skinColorKey)){
                SkinManager.getInstance().setSkinColor(colorPreference.getValue());
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings, null);

            // The dev_category section is removed from the screen whenever it exists in the XML.
            Preference debug = findPreference("dev_category");
            if(debug!=null) getPreferenceScreen().removePreference(debug);

            devicePreference = (ListPreference) findPreference(AppSettings.selectedDeviceKey);
            connectPreference = findPreference(AppSettings.wifiSettingsKey);
            colorPreference = (ColorPreferenceCompat) findPreference(AppSettings.skinColorKey);
            // The color preference is seeded from AppSettings, so the skin color kept there takes
            // precedence over the preference's own stored value.
            colorPreference.setValue(AppSettings.getInstance().getSkinColor());

            obdParametersPreference = findPreference(AppSettings.supportedObdParametersKey);

            updateSpeedLimitEntries();
        }
    }
}
