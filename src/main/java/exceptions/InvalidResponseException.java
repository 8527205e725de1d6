/*
 * Unchecked; its message is the raw answer after "Invalid response: ".
 */
package exceptions;

/**
 * A PID answer that cannot be decoded, e.g. an adapter error text where data was expected.
 */
public class InvalidResponseException extends RuntimeException {

    public InvalidResponseException(String response) {
        super("Invalid response: " + response);
    }
}
