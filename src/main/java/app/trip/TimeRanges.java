/*
 * Defines the date ranges used to filter trips as shared constants. It reuses DateRange's built-in
 * today, week, month and year ranges and adds anonymous ranges for yesterday, the last 7, 14 and
 * 30 days, last week and last month. Each anonymous range computes its bounds when it is called
 * rather than when the class loads. CUSTOM_RANGE is one shared mutable instance whose bounds
 * callers set.
 */
package app.trip;

import java.util.Calendar;

import common.DateRange;

public abstract class TimeRanges {
    public static final DateRange RANGE_TODAY = DateRange.TODAY;
    public static final DateRange RANGE_YESTERDAY = new DateRange() {

        @Override
        public long getStartMillis() {
            // Both bounds are today's bounds moved back by one calendar day.
            Calendar start = shift(startOfToday(), Calendar.DATE, -1);
            return start.getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return shift(endOfToday(), Calendar.DATE, -1).getTimeInMillis();
        }
    };

    public static final DateRange RANGE_LAST_7_DAYS = new DateRange() {

        @Override
        public long getStartMillis() {
            return shift(startOfToday(), Calendar.DATE, -7).getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return endOfToday().getTimeInMillis();
        }
    };

    public static final DateRange RANGE_LAST_14_DAYS = new DateRange() {

        @Override
        public long getStartMillis() {
            return shift(startOfToday(), Calendar.DATE, -14).getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return endOfToday().getTimeInMillis();
        }
    };

    public static final DateRange RANGE_LAST_30_DAYS = new DateRange() {

        @Override
        public long getStartMillis() {
            return shift(startOfToday(), Calendar.DATE, -30).getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return endOfToday().getTimeInMillis();
        }
    };

    public static final DateRange RANGE_WEEK = DateRange.WEEK;

    public static final DateRange RANGE_LAST_WEEK = new DateRange() {

        @Override
        public long getStartMillis() {
            return shift(startOfWeek(), Calendar.WEEK_OF_YEAR, -1).getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return shift(endOfWeek(), Calendar.WEEK_OF_YEAR, -1).getTimeInMillis();
        }
    };

    public static final DateRange RANGE_THIS_MONTH = DateRange.MONTH;

    public static final DateRange RANGE_LAST_MONTH = new DateRange() {
        @Override
        public long getStartMillis() {
            return shift(startOfMonth(), Calendar.MONTH, -1).getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            // Month lengths differ, so the end is found by taking the start of last month and
            // setting its day to that month's actual maximum. For example, from the first of March
            // the start moves to the first of February, then to the 28th or 29th, before the end
            // of that day is taken.
            Calendar lastMonth = shift(startOfMonth(), Calendar.MONTH, -1);
            lastMonth.set(Calendar.DAY_OF_MONTH, lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
            return endOfDay(lastMonth).getTimeInMillis();
        }
    };

    public static final DateRange RANGE_YEAR = DateRange.YEAR;

    public static final CustomRange CUSTOM_RANGE = new CustomRange();

    /**
     * Starts out with today's bounds. setStart and setEnd snap the given dates to the start and
     * end of their days, so passing the same date to both covers that whole day.
     */
    public static class CustomRange extends DateRange.DateRangeAdapter {
        public CustomRange() {
            super(DateRange.TODAY);
        }

        public void setStart(Calendar date) {
            setStartMillis(startOfDay(date).getTimeInMillis());
        }

        public void setEnd(Calendar date) {
            setEndMillis(endOfDay(date).getTimeInMillis());
        }
    }
}
