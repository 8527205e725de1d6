/*
 * Static helpers over the default Bluetooth adapter, looked up again on every call. A device
 * without Bluetooth, where getAdapter returns null, reads as disabled, yields no device and gives
 * an empty paired set, so callers need no null check of their own.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Set;

/**
 * The device's Bluetooth adapter and its paired (bonded) devices.
 */
public final class BluetoothDevices {
    private BluetoothDevices() {
    }

    public static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The device with that address, or null when there is no adapter or the address is not valid.
     */
    public static BluetoothDevice getDevice(String address) {
        BluetoothAdapter adapter = getAdapter();
        // The address is checked first because getRemoteDevice throws on a malformed address
        // instead of returning null.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    /**
     * The paired devices; empty, never null, when there is no adapter.
     */
    public static Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = getAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        // getBondedDevices can itself give null, so having no adapter and getting no set both end
        // in the same empty set.
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }
}
