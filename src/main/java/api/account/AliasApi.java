/*
 * Declares remote alias operations on a user found by app id, alias label and alias value. Each
 * method takes a Kotlin Continuation last and returns Object, the shape a suspend function has
 * when called from Java.
 */
package api.account;

import java.util.Map;

import kotlin.coroutines.Continuation;
import network.ApiException;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface AliasApi {
    Object setAlias(@NotNull
                    String appId, @NotNull
                    String aliasLabel, @NotNull
                    String aliasValue, @NotNull
                    Map<String, String> aliases, @NotNull
                    Continuation continuation) throws JSONException, ApiException;

    Object deleteAlias(@NotNull
                       String appId, @NotNull
                       String aliasLabel, @NotNull
                       String aliasValue, @NotNull
                       String aliasToDelete, @NotNull
                       Continuation continuation) throws ApiException;
}
