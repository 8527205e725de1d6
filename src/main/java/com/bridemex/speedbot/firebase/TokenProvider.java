/*
 * Keeps the Firebase messaging token in a static field and hands it to callers, asking
 * FirebaseMessaging only while nothing is cached; the messaging service's onNewToken overwrites
 * the cache through saveToken.
 */
package com.bridemex.speedbot.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import util.Consumer;

public abstract class TokenProvider {

    // Last known messaging token, cached after the first successful fetch
    static String token;

    public static void fetchToken(final Consumer<String> callback)
    {
        if( token != null )
        {
            if( callback != null )
            {
                callback.accept(token);
            }
            return;
        }

        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(task -> onTokenTaskComplete(callback, task));
    }

    private static void onTokenTaskComplete(Consumer<String> callback, Task<String> task)
    {
        // A failed token task leaves the cache empty and skips the callback, so a callback may
        // never run.
        if( task.isSuccessful() )
        {
            String token = task.getResult();
            saveToken(token);
            if( callback != null )
            {
                callback.accept(token);
            }
        }
    }

    static void saveToken(String token)
    {
        TokenProvider.token = token;
    }
}
