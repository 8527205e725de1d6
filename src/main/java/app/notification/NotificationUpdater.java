/*
 * Declares Continuation-based operations that return Object and mark a notification as opened or
 * as received, given its title, message, id and state.
 */
package app.notification;

import app.errors.UpdateException;
import app.state.NotificationStates;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface NotificationUpdater {
    Object updateNotificationAsOpened(
            @NotNull String title,
            @NotNull String message,
            @NotNull String id,
            @NotNull NotificationStates.State state,
            @NotNull Continuation continuation
    ) throws UpdateException;

    /**
     * Unlike the opened variant, this one may also throw JSONException.
     */
    Object updateNotificationAsReceived(
            @NotNull String title,
            @NotNull String message,
            @NotNull String id,
            @NotNull NotificationStates.State state,
            @NotNull Continuation continuation
    ) throws JSONException, UpdateException;
}
