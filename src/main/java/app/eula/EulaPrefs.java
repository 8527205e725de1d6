/*
 * Stores the agreement choice as a single boolean in a private SharedPreferences file behind a
 * lazily created shared instance. isAccepted is true only after setAccepted; it is false after
 * setDeclined or when nothing was ever stored.
 */
package app.eula;

import android.content.Context;
import android.content.SharedPreferences;

public class EulaPrefs {
    private static EulaPrefs instance;

    private static final String PREFS = "it_legal_eula";
    private static final String KEY_EULA_ACCEPTED = "it_eula_accepted";

    private final SharedPreferences prefs;

    private EulaPrefs(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     */
    public static EulaPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new EulaPrefs(context);
        }
        return instance;
    }

    public void setAccepted() {
        prefs.edit().putBoolean(KEY_EULA_ACCEPTED, true).apply();
    }

    public void setDeclined() {
        prefs.edit().putBoolean(KEY_EULA_ACCEPTED, false).apply();
    }

    public boolean isAccepted() {
        return prefs.getBoolean(KEY_EULA_ACCEPTED, false);
    }
}
