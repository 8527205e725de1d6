/*
 * Opens the GoPro screen and asks App to buy the full version. With no store purchase available,
 * the callback must report NOT_PURCHASED exactly once and the app must stay on the free version.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.Purchase;

@RunWith(RobolectricTestRunner.class)
public class GoProActivityTest {

    @Test
    public void goProPurchaseAnswersUnpaid() {
        GoProActivity activity = Robolectric.buildActivity(GoProActivity.class).setup().get();
        List<Purchase.Result> results = new ArrayList<>();

        App.buyFullVersion(activity, "gopro", results::add);
        // Idling the main looper lets the asynchronous result reach the callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(Purchase.Result.NOT_PURCHASED), results);
        assertFalse(App.getApp().isFullVersion());
    }
}
