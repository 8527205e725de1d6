/*
 * Checks that analytics events reach the log under tag FA, which the test reads through ShadowLog.
 * It also checks that a null name is dropped and that logOnce sends a name only on its first call.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import analytics.AnalyticsLogger;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    private static long logged(String event) {
        // Matching on "name=<event>," stops one event name from matching the start of a longer
        // one.
        return ShadowLog.getLogsForTag("FA").stream().filter(log -> log.msg.contains("name=" + event + ",")).count();
    }

    @Test
    public void eventsReachAnalyticsAndOnceEventsAreSentOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsLogger.logEvent(context, "accept_EULA");
        AnalyticsLogger.logEvent(context, null);
        EventLogger.logOnce("user_activated");
        EventLogger.logOnce("user_activated");

        assertEquals(1, logged("accept_EULA"));
        assertEquals(1, logged("user_activated"));
        assertEquals(2, ShadowLog.getLogsForTag("FA").size()); // the null event was dropped
        // hasLogged reports the name that logOnce recorded.
        assertTrue(EventLogger.hasLogged("user_activated"));
    }
}
