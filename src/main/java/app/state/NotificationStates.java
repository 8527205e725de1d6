/*
 * A holder for the State enum; the private constructor prevents instances.
 */
package app.state;

/**
 * The states a notification goes through.
 */
public final class NotificationStates {
    private NotificationStates() {
    }

    public enum State {
        RECEIVED,
        OPENED
    }
}
