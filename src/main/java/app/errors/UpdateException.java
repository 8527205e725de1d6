/*
 * A checked exception that carries only a message; callers must catch or declare it.
 */
package app.errors;

/**
 * A notification's state could not be updated.
 */
public class UpdateException extends Exception {
    public UpdateException(String message) {
        super(message);
    }
}
