/*
 * Declares remote user operations: creation, lookup by alias, and update. Each method takes the
 * app id first and a Kotlin Continuation last and returns Object, so Kotlin callers see them as
 * suspend functions. Failures surface as ApiException, and as JSONException too.
 */
package api.account;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import network.ApiException;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface UserApi {
    /**
     * The new user is described by identity and property maps plus a list of subscriptions.
     */
    Object createUser(@NotNull
                      String appId, @NotNull
                      Map<String, String> identities, @NotNull
                      List<Subscription> subscriptions, @NotNull
                      Map<String, String> properties, @NotNull
                      Continuation continuation) throws JSONException, ApiException;

    Object getUser(@NotNull
                   String appId, @NotNull
                   String aliasLabel, @NotNull
                   String aliasValue, @NotNull
                   Continuation continuation) throws JSONException, ApiException;

    /**
     * The user to change is picked by alias label and value; the full properties travel with a
     * refresh flag and a separate delta.
     */
    Object updateUser(@NotNull
                      String appId, @NotNull
                      String aliasLabel, @NotNull
                      String aliasValue, @NotNull
                      UserProperties properties, boolean refresh, @NotNull
                      PropertiesDelta propertiesDelta, @NotNull
                      Continuation continuation) throws JSONException, ApiException;
}
