// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
// here and needs Google's backend. It reads the in-app defaults XML (<defaultsMap><entry><key/>
// <value/></entry>...) and answers from it; a fetch fails, as with no network, so nothing else is
// ever activated.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class FirebaseRemoteConfig {
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The real SDK gets the application from its start-up provider; this stand-in asks the
     * process for it.
     */
    private static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application in this process", e);
        }
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forException(new IOException("Remote Config backend unreachable"));
    }

    /** Nothing was fetched, so nothing changes: false, as the real SDK answers then. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** A missing key gives "". */
    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value != null ? value : "";
        }
    }

    /** A missing key gives 0; a value that is no number throws NumberFormatException. */
    public long getLong(String key) {
        String value = getString(key).trim();
        // A value that is no number throws NumberFormatException here, while the real getLong
        // falls back to the in-app default and then to 0 when a value cannot be parsed.
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }

    public double getDouble(String key) {
        String value = getString(key).trim();
        // A value that is no number throws NumberFormatException here, while the real getDouble
        // falls back to the in-app default and then to 0.0.
        return value.isEmpty() ? 0.0 : Double.parseDouble(value);
    }

    /** A missing key gives false; a value that is no boolean throws IllegalArgumentException. */
    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        if (TRUE_REGEX.matcher(value).matches()) {
            return true;
        }
        if (FALSE_REGEX.matcher(value).matches()) {
            return false;
        }
        // The real getBoolean does not throw here: it falls back to the in-app default and then to
        // false.
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }
}
