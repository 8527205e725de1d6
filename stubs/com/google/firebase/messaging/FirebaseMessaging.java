// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs
// Google's backend. No token can be had without it: getToken fails as it does with no network.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled = true;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * The flag is held only in memory here, while the SDK persists it across app restarts.
     */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
