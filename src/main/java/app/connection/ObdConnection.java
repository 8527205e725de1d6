/*
 * Byte streams to and from an adapter, whatever the transport; close ends the link.
 */
package app.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open link to an ELM327 adapter.
 */
public interface ObdConnection {

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close() throws IOException;
}
