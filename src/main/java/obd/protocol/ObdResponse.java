/*
 * Base for OBD responses that checks and strips the reply header. The request's mode and PID are
 * parsed from its hex text. A valid reply must start with the request with its first digit changed
 * to 4. Known adapter error strings are detected.
 */
package obd.protocol;

import obd.command.ObdCommand;

public abstract class ObdResponse extends ObdCommand {
    private int mode, pid;
    private boolean headerMatched = false;

    private final String unableToConnectMsg = "UNABLE TO CONNECT";
    private final String noDataMsg = "NO DATA";
    private final String canErrorMsg = "CAN ERROR";
    private final String errorMsg = "ERROR";
    private final String[] errorMessages = {
            unableToConnectMsg,
            noDataMsg,
            canErrorMsg,
            errorMsg,
    };

    public ObdResponse(String command) {
        super(command);
        parseModeAndPid();
    }

    private void parseModeAndPid() {
        try {
            // The first two hex digits are the mode and the rest the PID: 010C gives mode 1 and
            // PID 12. Unparseable text sets both to -1.
            mode = Integer.parseInt(command.substring(0, 2), 16);
            pid = Integer.parseInt(command.substring(2), 16);
        } catch (Exception e) {
            mode = pid = -1;
        }
    }

    @Override
    protected void parseResponse() {
        // Clears the echo flag before validation.
        super.setFlags(flags & ~FLAG_ECHO);

        if (!isValid()) {
            headerMatched = false;
            return;
        }

        setEcho(false);
        // The response header is the command with its first digit replaced by 4
        String expected = "4" + command.substring(1);
        // For 010C the header is 410C, so 410C1AF8 keeps 1AF8. A mismatch marks the response
        // invalid and records an error message.
        headerMatched = response.startsWith(expected);
        if (!headerMatched) {
            valid = false;
            setError(String.format("Incorrect response for command %s (%s). Header %s was expected", command, response, expected));
        } else {
            response = response.substring(expected.length());
        }
    }

    @Override
    protected boolean checkError() {
        // Returns false when the whole response equals one of the four adapter messages and true
        // otherwise; a message inside longer text does not match.
        for (String error : errorMessages) {
            if (response.equals(error)) {
                response = error;
                return false;
            }
        }
        return true;
    }


    public int getPid() {
        return pid;
    }
}
