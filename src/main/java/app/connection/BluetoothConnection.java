/*
 * Opens an RFCOMM socket to a paired device and connects at once, so a constructed object is
 * always connected. Its streams and close all go to that one socket, and a failed connect closes
 * the socket before the exception is rethrown.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial port profile (SPP) link to a paired Bluetooth adapter.
 */
public class BluetoothConnection implements ObdConnection {

    /**
     * The service record the adapter must offer; the socket is created for it.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothSocket socket;

    /**
     * The lint check is suppressed, so the caller must hold the Bluetooth permissions before
     * constructing. connect blocks until the link is made or fails.
     */
    @SuppressLint("MissingPermission")
    public BluetoothConnection(BluetoothDevice device) throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
