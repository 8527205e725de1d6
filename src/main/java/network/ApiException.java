/*
 * Checked, so callers must catch or declare it; it carries only a message.
 */
package network;

/**
 * A call to the account API failed.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
