/*
 * Checks the fixed and custom DateRange bounds in TimeRanges against Calendar times built relative
 * to now, with both ends of a range counted as inside.
 */
package app.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import common.DateRange;

public class TimeRangesTest {

    private static boolean contains(DateRange range, Calendar time) {
        long t = time.getTimeInMillis();
        return range.getStartTime() <= t && t <= range.getEndTime();
    }

    /**
     * Only the day and the hour change; the current minute, second and millisecond stay. For
     * example, daysAgo(7, 0) is seven days back at some minute past midnight.
     */
    private static Calendar daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    @Test
    public void lastDaysReachBackFromTheEndOfToday() {
        // A time late tonight is inside, so the range runs to the end of today.
        assertTrue(contains(TimeRanges.RANGE_LAST_7_DAYS, daysAgo(0, 23)));
        // Midnight seven days back is still inside and 23:xx eight days back is outside, so the
        // range starts somewhere in between.
        assertTrue(contains(TimeRanges.RANGE_LAST_7_DAYS, daysAgo(7, 0)));
        assertFalse(contains(TimeRanges.RANGE_LAST_7_DAYS, daysAgo(8, 23)));
        assertTrue(contains(TimeRanges.RANGE_LAST_30_DAYS, daysAgo(30, 12)));
        assertTrue(contains(TimeRanges.RANGE_YESTERDAY, daysAgo(1, 12)));
        // Today just after midnight is already outside yesterday's range.
        assertFalse(contains(TimeRanges.RANGE_YESTERDAY, daysAgo(0, 0)));
    }

    @Test
    public void lastWeekAndLastMonthEndWhereTheCurrentOnesStart() {
        // Each previous range ends one millisecond before the current one starts, so the two
        // neither overlap nor leave a gap.
        assertEquals(TimeRanges.RANGE_WEEK.getStartTime() - 1, TimeRanges.RANGE_LAST_WEEK.getEndTime());
        assertEquals(TimeRanges.RANGE_THIS_MONTH.getStartTime() - 1, TimeRanges.RANGE_LAST_MONTH.getEndTime());

        Calendar firstOfLastMonth = Calendar.getInstance();
        firstOfLastMonth.setTimeInMillis(TimeRanges.RANGE_LAST_MONTH.getStartTime());
        // Last month starts on the 1st at hour 0.
        assertEquals(1, firstOfLastMonth.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, firstOfLastMonth.get(Calendar.HOUR_OF_DAY));
        firstOfLastMonth.add(Calendar.MONTH, 1);
        // Adding one month to that start lands exactly on this month's start.
        assertEquals(TimeRanges.RANGE_THIS_MONTH.getStartTime(), firstOfLastMonth.getTimeInMillis());
    }

    @Test
    public void customRangeCoversWholeDays() {
        Calendar start = Calendar.getInstance();
        // set(y, m, d, h, min) leaves the current seconds and milliseconds in place.
        start.set(2024, Calendar.MARCH, 5, 15, 30);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.MARCH, 7, 8, 0);
        // CUSTOM_RANGE is static, so this setting stays for any later test in the same JVM.
        TimeRanges.CUSTOM_RANGE.setStart(start);
        TimeRanges.CUSTOM_RANGE.setEnd(end);

        Calendar from = TimeRanges.CUSTOM_RANGE.getStart();
        Calendar to = TimeRanges.CUSTOM_RANGE.getEnd();
        // The start is moved back to 00:00 on the 5th and the end out to 23:59 on the 7th,
        // whatever hours were given.
        assertEquals(5, from.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, from.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, from.get(Calendar.MINUTE));
        assertEquals(7, to.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, to.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, to.get(Calendar.MINUTE));
    }
}
