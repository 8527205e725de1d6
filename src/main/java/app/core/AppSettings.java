/*
 * Singleton that reads and writes the app's settings in the default SharedPreferences: speed units
 * and limits, fuel type, auto power-off, the OBD connection target, the Wi-Fi address and port,
 * the last OBD protocol and the skin color. Defaults and preference keys come from string and
 * boolean resources read in static initializers, so AppContext must already hold a context when
 * the class is first loaded. List-style numeric settings are stored as strings and parsed by
 * getIntPref, while port, connection type, protocol and color are stored as ints. The connection
 * target is cached in memory and rebuilt from preferences and bonded Bluetooth devices on first
 * use.
 */
package app.core;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import base.AppContext;

import java.util.Set;

import app.bluetooth.BluetoothDevices;

import app.location.LocationFilter;

import app.obd.ConnectionTarget;

import app.settings.RemoteConfigLoader;

import obd.data.FuelType;

import obd.protocol.ObdProtocol;

public class AppSettings {

    private static final String logTag = AppSettings.class.getSimpleName();
    /**
     * Each int default is parsed with Integer.parseInt, so a non-numeric resource throws during
     * class initialization.
     */
    public static final int defaultSpeedUnits = getIntResource(R.string.pref_speed_units_default);
    public static final int defaultSpeedLimit = getIntResource(R.string.pref_speed_limit_default);
    public static final int defaultAutoPowerOff = getIntResource(R.string.pref_auto_power_off_default);
    public static final int defaultFuelType = getIntResource(R.string.pref_fuel_type_default);
    private static final boolean defaultUseObdSpeed = getBooleanResource(R.bool.pref_use_obd_speed_default);
    public static final String defaultIpAddress = getStringResource(R.string.pref_ip_address_default);
    public static final int defaultPortNumber = getIntResource(R.string.pref_port_number_default);

    public static final String selectedDeviceKey = getStringResource(R.string.pref_selected_device);
    public static final String wifiSettingsKey = getStringResource(R.string.pref_wifi_settings);
    public static final String skinColorKey = getStringResource(R.string.pref_skin_color);
    public static final String autoPowerOffKey = getStringResource(R.string.pref_auto_power_off);
    public static final String elmAdvancedTestKey = getStringResource(R.string.pref_elm_advanced_test);
    public static final String radarbotKey = getStringResource(R.string.pref_radarbot);
    public static final String supportedObdParametersKey = getStringResource(R.string.pref_supported_obd_parameters);
    public static final String ipAddressKey = getStringResource(R.string.pref_ip_address);
    public static final String portNumberKey = getStringResource(R.string.pref_port_number);
    public static final String speedUnitsKey = getStringResource(R.string.pref_speed_units);
    public static final String speedLimitKey = getStringResource(R.string.pref_speed_limit);
    public static final String fuelTypeKey = getStringResource(R.string.pref_fuel_type);
    public static final String useObdSpeedKey = getStringResource(R.string.pref_use_obd_speed);
    /**
     * One row per speed-units index from getSpeedUnitsIndex, each holding 14 limits. The stored
     * speed-limit preference is a column index into the selected row, not a speed.
     */
    public static final int[][] speedLimitsTable = {
            {30,  40,  50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160},
            {20,  25,  30, 40, 45, 50, 55,  60,  70,  75,  80,  85,  95, 100},
            {15,  20,  25, 30, 40, 45, 50,  55,  60,  65,  70,  75,  80,  85},
    };
    /**
     * Created lazily by getInstance and kept in this static field from then on.
     */
    private static AppSettings instance = null;
    private Context context;
    private SharedPreferences preferences;

    /**
     * Cache for getConnection; setConnection replaces it.
     */
    private ConnectionTarget connection = null;

    private AppSettings() {
        context = AppContext.getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void saveBluetoothDevice(String name, String address) {
        preferences.edit()
                .putString("pref_bluetooth_device_name", name)
                .putString("pref_bluetooth_device_address", address)
                .apply();
    }

    private void saveConnectionType(int type) {
        preferences.edit()
                .putInt("pref_connection_type", type)
                .apply();
        // Also publishes the type to DashboardValues under elm_device_type.
        DashboardValues.getInstance().put("elm_device_type", type);
    }

    private static int getIntResource(int id) {
        return Integer.parseInt(AppContext.getContext().getString(id));
    }

    private static String getStringResource(int id) {
        return AppContext.getContext().getString(id);
    }

    private static boolean getBooleanResource(int id) {
        return AppContext.getContext().getResources().getBoolean(id);
    }

    private String getBluetoothAddress() {
        return preferences.getString("pref_bluetooth_device_address", null);
    }

    private String getBluetoothName() {
        return preferences.getString("pref_bluetooth_device_name", null);
    }

    private int getConnectionType() {
        return preferences.getInt("pref_connection_type", -1);
    }

    /**
     * Creates the single instance on the first call, which captures AppContext's context at that
     * moment.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            Log.d(logTag, "Creating instance");
            instance = new AppSettings();

        }
        return instance;
    }

    private int getIntPref(String key, int defaultValue) {
        // The setting is kept as a string, so a missing key gives the default and a non-numeric
        // value throws NumberFormatException.
        String value = preferences.getString(key, null);
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setConnection(ConnectionTarget connection) {
        // connection must be non-null because its type is read right away. The cache, the saved
        // type and, for Bluetooth, the saved name and address are all updated before
        // ServiceBridge.resetElm is called.
        this.connection = connection;
        saveConnectionType(connection.getType());
        // Type 0 is a Bluetooth device
        if (connection.getType() == 0) {
            saveBluetoothDevice(connection.getName(), connection.getAddress());
        }
        ServiceBridge.resetElm();
    }

    public void setIpAddress(String ipAddress) {
        preferences.edit().putString(ipAddressKey, ipAddress).apply();
    }

    public void setLastUsedProtocol(ObdProtocol protocol) {
        preferences.edit()
                .putInt("pref_last_used_protocol", protocol.getId())
                .apply();
    }

    public void setPortNumber(int portNumber) {
        preferences.edit().putInt(portNumberKey, portNumber).apply();
    }

    public void setSpeedLimit(int value) {
        saveString(speedLimitKey, String.valueOf(value));
    }

    public boolean isSpeedLimitDisabled() {
        // getSpeedLimit returns a negative index unchanged, so a stored -2 reads as disabled.
        return (int)getSpeedLimit() == -2;
    }

    public boolean isUseObdSpeed() {
        return preferences.getBoolean(useObdSpeedKey, defaultUseObdSpeed);
    }

    public void clearLastUsedProtocol() {
        preferences.edit().remove("pref_last_used_protocol").apply();
    }

    public int getAutoPowerOff() {
        return getIntPref(autoPowerOffKey, defaultAutoPowerOff);
    }

    public ConnectionTarget getConnection() {
        // Built once per instance. Later calls return the cached target until setConnection
        // replaces it.
        if (connection == null) {
            Set<BluetoothDevice> devices = BluetoothDevices.getBondedDevices();

            int type = getConnectionType();
            if (type == 0) {
                String name = getBluetoothName();
                String address = getBluetoothAddress();

                // The saved name is refreshed from the bonded device whose address matches, so a
                // renamed device shows its current name. With no match, the saved name stays.
                if (!devices.isEmpty()) {
                    for (BluetoothDevice device : devices) {
                        if (device.getAddress().equals(address)) {
                            name = device.getName();
                            break;
                        }
                    }
                }
                connection = ConnectionTarget.create(name, address);
            } else if (type == 1) {
                connection = ConnectionTarget.forWifi();
            }

            // A missing type (-1), an unknown type or a null result from ConnectionTarget.create
            // falls back to the first bonded device, or to Wi-Fi when none is bonded. The choice
            // is saved through setConnection, which also resets the ELM.
            if (connection == null) {
                if (!devices.isEmpty()) {
                    connection = ConnectionTarget.fromBluetoothDevice(devices.iterator().next());
                } else {
                    connection = ConnectionTarget.forWifi();
                }
                setConnection(connection);
            }
        }

        return connection;
    }

    public FuelType getFuelTypeInfo() {
        return FuelType.fromCode(getFuelType());
    }

    public int getFuelType() {
        return getIntPref(fuelTypeKey, defaultFuelType);
    }

    public String getIpAddress() {
        return preferences.getString(ipAddressKey, defaultIpAddress);
    }

    public ObdProtocol getLastUsedProtocol() {
        // -1 marks a missing entry, as left by clearLastUsedProtocol. ObdProtocol.fromId decides
        // what that maps to.
        int id = preferences.getInt("pref_last_used_protocol", -1);
        return ObdProtocol.fromId(id);
    }

    public LocationFilter getLocationFilter() {
        return Constants.locationFilter;
    }

    public int getPortNumber() {
        return preferences.getInt(portNumberKey, defaultPortNumber);
    }

    public int getSkinColor() {
        int defaultColor = RemoteConfigLoader.UiSettings.getDefaultSkinColor();
        // A saved color takes precedence over the remote-config default.
        return preferences.getInt(skinColorKey, defaultColor);
    }

    public int getDarkenedSkinColor(float factor) {
        int color = getSkinColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value (brightness) channel is scaled: factor 0.5 turns value 0.8 into 0.4, and
        // hue and saturation are kept. Color.HSVToColor returns a fully opaque color.
        hsv[2] *= factor;
        return Color.HSVToColor(hsv);
    }

    public float getSpeedLimit() {
        int index = getSpeedLimitIndex();
        // Negative indexes are markers returned as they are; -2 is the disabled marker checked by
        // isSpeedLimitDisabled.
        if (index < 0)
            return index;

        int[] values = getSpeedLimitsForUnits();
        SpeedUnit units = getSpeedUnits();

        // Takes the limit from the current units row and divides it by the unit's speed factor.
        // For example, units row 0 with index 3 gives 60 before the division. An index of 14 or
        // more throws ArrayIndexOutOfBoundsException.
        return (float) (values[index] / units.getSpeedFactor());
    }

    public String[] getSpeedLimitEntries() {
        Resources res = context.getResources();
        String[] speedLimits = res.getStringArray(R.array.speed_limits);
        int[] limits = AppSettings.getInstance().getSpeedLimitsForUnits();
        // Labels are the resource labels followed by the limits of the current units row. With two
        // resource labels and row 0, the list is label, label, then 30, 40 up to 160.
        String[] entries = new String[speedLimits.length + limits.length];
        System.arraycopy(speedLimits, 0, entries, 0, speedLimits.length);
        for (int i = 0; i < limits.length; i++) {
            entries[speedLimits.length + i] = String.valueOf(limits[i]);
        }
        return entries;
    }

    public String[] getSpeedLimitValues() {
        Resources res = context.getResources();
        String[] speedLimitValues = res.getStringArray(R.array.speed_limits_values);
        int[] limits = AppSettings.getInstance().getSpeedLimitsForUnits();
        String[] values = new String[speedLimitValues.length + limits.length];
        System.arraycopy(speedLimitValues, 0, values, 0, speedLimitValues.length);
        // Entries after the resource values are the column indexes 0 to 13, aligned with
        // getSpeedLimitEntries. Choosing the label 60 in row 0 therefore stores 3.
        for (int i = speedLimitValues.length; i < values.length; i++) {
            values[i] = String.valueOf(i - speedLimitValues.length);
        }
        return values;
    }

    public int[] getSpeedLimitsForUnits() {
        int index = getSpeedUnitsIndex();
        // The units index must be 0, 1 or 2 to fall inside the table.
        return speedLimitsTable[index];
    }

    public int getSpeedUnitsIndex() {
        return getIntPref(speedUnitsKey, defaultSpeedUnits);
    }

    public SpeedUnit getSpeedUnits() {
        int index = getSpeedUnitsIndex();
        return SpeedUnit.fromIndex(index);
    }

    public int getSpeedLimitIndex() {
        return getIntPref(speedLimitKey, defaultSpeedLimit);
    }
}
