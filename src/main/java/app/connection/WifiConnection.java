/*
 * Connects a TCP socket in the constructor, giving up after CONNECT_TIMEOUT_MS, and hands out that
 * socket's streams. The socket exists as soon as the object does, so a failed connect closes it
 * before rethrowing rather than leaving it open.
 */
package app.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP link to a Wi-Fi adapter. An adapter that stops answering makes a read fail after
 * READ_TIMEOUT_MS.
 */
public class WifiConnection implements ObdConnection {

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 5000;

    private final Socket socket = new Socket();

    public WifiConnection(String ip, int port) throws IOException {
        try {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            // Set only after the connect succeeds; it applies to every later read on the input
            // stream, not to the connect.
            socket.setSoTimeout(READ_TIMEOUT_MS);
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
