/*
 * Adds response cleanup and an error check on top of ElmCommand. parse rewrites the raw answer
 * into one compact string, records in valid whether it is an error reply, then calls parseResponse
 * for subclasses to decode. The echo flag decides whether a line equal to the command is dropped.
 */
package obd.command;

import android.util.Log;

import obd.elm.ElmCommand;

/**
 * Command with its response cleaned up: the echo line, "SEARCHING..." and empty lines are
 * dropped, and spaces are removed from hex data lines ("41 0C 1A F8" becomes "410C1AF8").
 */
public class ObdCommand extends ElmCommand {

    /** Bit 0: the adapter may echo the command as the first line of its answer. */
    public static final int FLAG_ECHO = 1;

    protected int flags = FLAG_ECHO;
    protected boolean valid;

    public ObdCommand(String command) {
        super(command);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setEcho(boolean echo) {
        setFlags(echo ? flags | FLAG_ECHO : flags & ~FLAG_ECHO);
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean hasValidResponse() {
        return isValid();
    }

    protected void setError(String error) {
        if (loggingEnabled) {
            Log.w("ELM", error);
        }
    }

    @Override
    protected void parse() {
        StringBuilder text = new StringBuilder();
        // Splits on each CR or LF separately, so "\r\n" leaves an empty line that the check below
        // skips.
        String[] lines = response.split("[\r\n]");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.equals("SEARCHING...")
                    || (text.length() == 0 && (flags & FLAG_ECHO) != 0 && line.equals(command))) {
                continue;
            }
            // Lines are joined without separators: echo "010C" then "41 0C 1A F8" gives
            // "410C1AF8", while text lines such as "NO DATA" keep their spaces.
            text.append(line.matches("[0-9A-Fa-f ]+") ? line.replace(" ", "") : line);
        }
        response = text.toString();

        // valid is set before parseResponse, so subclasses can read it or set it to false.
        valid = checkError();
        if (!valid) {
            setError("Error reply for command " + command + ": " + response);
        }
        parseResponse();
    }

    // Decodes the cleaned response; nothing to decode by default
    protected void parseResponse() {
    }

    // "?" is the adapter's answer to a command it does not understand
    @Override
    protected boolean checkError() {
        return !response.equals("?");
    }
}
