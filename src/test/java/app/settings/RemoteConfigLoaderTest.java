/*
 * Checks that RemoteConfigLoader's getters fall back to the bundled defaults when the remote fetch
 * started at app creation fails.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigLoaderTest {

    @Test
    public void valuesComeFromTheDefaultsXmlWhenTheFetchFails() {
        // App.onCreate has set the defaults and started the fetch, which fails with no backend.
        shadowOf(Looper.getMainLooper()).idle();

        // 30000 ms is 30 s.
        assertEquals(30000L, RemoteConfigLoader.TripSettings.EndTripDialogTimeout.getEndTripDialogTimeoutMillis());
        // The expected value is 3 times the km/h-to-m/s factor, about 0.833 m/s.
        assertEquals(3 * 0.2777777910232544, RemoteConfigLoader.SpeedSettings.StoppedSpeed.getStoppedSpeedMps(), 1e-6);
        // The colour is compared as the int that Color.parseColor gives.
        assertEquals(Color.parseColor("#00B8D4"), RemoteConfigLoader.UiSettings.getDefaultSkinColor());
        assertFalse(RemoteConfigLoader.UiSettings.isStopWithTask());
    }
}
