/*
 * Unchecked base of ElmErrorException, carrying only a message.
 */
package obd.elm;

/**
 * The adapter answered, but not as expected. Unchecked and no IOException: the connection is
 * still up.
 */
public class ElmException extends RuntimeException {

    public ElmException(String message) {
        super(message);
    }
}
