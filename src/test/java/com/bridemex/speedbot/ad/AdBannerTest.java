/*
 * Checks that TracksActivity leaves its banner container hidden and empty when no banner ad fills.
 * The activity is taken through its whole start-up with setup(). The main looper is then idled, so
 * an ad result posted to it, such as a no-fill error, has been handled before the asserts run.
 */
package com.bridemex.speedbot.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bridemex.speedbot.TracksActivity;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void bannerContainerStaysHiddenWhenNoAdFills() {
        TracksActivity activity = Robolectric.buildActivity(TracksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
