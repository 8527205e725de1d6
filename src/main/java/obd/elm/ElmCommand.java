/*
 * Runs one request and answer over the given streams, then hands the raw text to the subclass:
 * parse cleans and decodes it, and checkError judges it.
 */
package obd.elm;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A text command sent to an ELM327 adapter. The adapter ends every answer with the '>' prompt.
 */
public abstract class ElmCommand {

    /**
     * Static, so enabling logging affects every command.
     */
    protected static boolean loggingEnabled = false;

    protected String command;
    protected String response;

    protected ElmCommand(String command) {
        this.command = command;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    /**
     * Sends the command, reads the answer up to the prompt and parses it. A closed stream or a
     * read timeout is an IOException; an error reply of the adapter is an ElmErrorException.
     */
    public void execute(InputStream in, OutputStream out) throws IOException {
        // The adapter takes a command ending in a carriage return; the text is sent as US-ASCII
        // bytes.
        out.write((command + "\r").getBytes("US-ASCII"));
        out.flush();

        StringBuilder answer = new StringBuilder();
        int c;
        // Reads one byte at a time; the prompt ends the loop and is not kept, while the echo and
        // line breaks stay in the raw response.
        while ((c = in.read()) != '>') {
            if (c == -1) {
                throw new IOException("Connection closed");
            }
            answer.append((char) c);
        }
        response = answer.toString();
        if (loggingEnabled) {
            Log.d("ELM", command + " -> " + response);
        }

        parse();
        // checkError runs on the response as parse left it.
        if (!checkError()) {
            throw new ElmErrorException(command + ": " + response);
        }
    }

    public String getResponse() {
        return response;
    }

    public abstract boolean hasValidResponse();

    protected abstract void parse();

    // False when the response is an error reply of the adapter
    protected abstract boolean checkError();
}
