/*
 * Describes one connection option, Bluetooth (type 0) or WiFi (type 1), and opens the matching
 * ObdConnection. A Bluetooth option keeps the device name and address it was created with. The
 * WiFi option stores no address and reads its IP and port from AppSettings each time getAddress or
 * openConnection runs, so changed settings apply without building a new option.
 */
package app.obd;

import android.bluetooth.BluetoothDevice;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.io.IOException;

import app.bluetooth.BluetoothDevices;
import app.connection.BluetoothConnection;
import app.connection.ObdConnection;
import app.connection.WifiConnection;
import base.AppContext;
import app.core.AppSettings;

/**
 * Opcion de conexion Bluetooth o WiFi
 */
public class ConnectionTarget {

    private String name;
    private String address;
    private int type; // 0 = Bluetooth, 1 = WiFi

    private ConnectionTarget(int type, String name, String address) {
        this.type = type;
        this.name = name;
        this.address = address;
    }

    // Crea una opcion Bluetooth
    public static ConnectionTarget fromBluetoothDevice(BluetoothDevice device) {
        return create(device.getName(), device.getAddress());
    }

    public static ConnectionTarget create(String name, String address) {
        return new ConnectionTarget(0, name, address);
    }

    // Crea una opcion WiFi
    public static ConnectionTarget forWifi() {
        return new ConnectionTarget(1, AppContext.get().getString(R.string.wifi), null);
    }

    /**
     * WiFi options return "ip:port" built from the current settings, and Bluetooth options return
     * the stored address.
     */
    public String getAddress() {
        return type == 0 ? address :
            AppSettings.getInstance().getIpAddress() + ":" + AppSettings.getInstance().getPortNumber();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    // Abre la conexion asociada a la opcion
    public ObdConnection openConnection() throws IOException {
        ObdConnection connection = null;

        // Returns null rather than throwing when Bluetooth is off or no device matches the
        // address, so callers must check for null.
        if (type == 0) {
            if (!BluetoothDevices.isEnabled()) {
                return null;
            }

            BluetoothDevice device = BluetoothDevices.getDevice(address);
            // Any running Bluetooth discovery is cancelled before connecting, because an active
            // scan slows down new connections.
            BluetoothDevices.getAdapter().cancelDiscovery();
            if (device != null) {
                connection = new BluetoothConnection(device);
            }
        } else {
            String ip = AppSettings.getInstance().getIpAddress();
            int port = AppSettings.getInstance().getPortNumber();

            connection = new WifiConnection(ip, port);
        }
        return connection;
    }

    @Override
    public String toString() {
        return getName();
    }
}
