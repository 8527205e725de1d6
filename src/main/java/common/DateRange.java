/*
 * Computes calendar bounds in the default time zone and locale. Each named range builds a fresh
 * Calendar on every call and cuts it to the start of the day, week, month or year. It gets the end
 * either from endOfDay or by stepping one period on and back one millisecond. Helpers that take a
 * Calendar clone it, but shift changes its argument, so callers pass calendars they own.
 * DateRangeAdapter copies another range into editable fields.
 */
package common;

import java.util.Calendar;

/**
 * A span of time, from its first to its last millisecond, both included. The named ranges are
 * worked out on every call from the current date.
 */
public abstract class DateRange {

    public abstract long getStartMillis();

    public abstract long getEndMillis();

    public long getStartTime() {
        return getStartMillis();
    }

    public long getEndTime() {
        return getEndMillis();
    }

    public static final DateRange TODAY = new DateRange() {
        @Override
        public long getStartMillis() {
            return startOfToday().getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return endOfToday().getTimeInMillis();
        }
    };

    public static final DateRange WEEK = new DateRange() {
        @Override
        public long getStartMillis() {
            return startOfWeek().getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            return endOfWeek().getTimeInMillis();
        }
    };

    public static final DateRange MONTH = new DateRange() {
        @Override
        public long getStartMillis() {
            return startOfMonth().getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            // One month on from the 1st, minus 1 ms: in a leap year, Feb 1 00:00 becomes Mar 1
            // 00:00, then Feb 29 23:59:59.999.
            return shift(shift(startOfMonth(), Calendar.MONTH, 1), Calendar.MILLISECOND, -1).getTimeInMillis();
        }
    };

    public static final DateRange YEAR = new DateRange() {
        @Override
        public long getStartMillis() {
            return startOfYear().getTimeInMillis();
        }

        @Override
        public long getEndMillis() {
            // Jan 1 00:00 of next year minus 1 ms gives Dec 31 23:59:59.999 of this year.
            return shift(shift(startOfYear(), Calendar.YEAR, 1), Calendar.MILLISECOND, -1).getTimeInMillis();
        }
    };

    /** Moves the calendar by amount units of field and returns it. */
    protected static Calendar shift(Calendar date, int field, int amount) {
        // Mutates and returns the same instance, so nested calls chain on one Calendar;
        // Calendar.add carries overflow into larger fields.
        date.add(field, amount);
        return date;
    }

    protected static Calendar startOfDay(Calendar date) {
        // Clones so the caller's calendar keeps its time of day.
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    protected static Calendar endOfDay(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        day.set(Calendar.MILLISECOND, 999);
        return day;
    }

    protected static Calendar startOfToday() {
        return startOfDay(Calendar.getInstance());
    }

    protected static Calendar endOfToday() {
        return endOfDay(Calendar.getInstance());
    }

    /** The week starts on the locale's first day of the week. */
    protected static Calendar startOfWeek() {
        Calendar day = startOfToday();
        // Counts the days back to the first day of the week; the +7 keeps the remainder
        // non-negative. With Monday (2) first, Wednesday (4) gives (4-2+7)%7 = 2 days back and
        // Sunday (1) gives 6.
        return shift(day, Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
    }

    protected static Calendar endOfWeek() {
        // Six days after the start, at 23:59:59.999, so a week spans seven whole days.
        return endOfDay(shift(startOfWeek(), Calendar.DATE, 6));
    }

    protected static Calendar startOfMonth() {
        Calendar day = startOfToday();
        // Moving today's midnight to the 1st keeps the month and year.
        day.set(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    private static Calendar startOfYear() {
        Calendar day = startOfToday();
        day.set(Calendar.DAY_OF_YEAR, 1);
        return day;
    }

    /**
     * A range with its own bounds, first copied from another range.
     */
    public static class DateRangeAdapter extends DateRange {
        private long startMillis;
        private long endMillis;

        /**
         * The bounds are read once here and the source range is not followed afterwards, so they
         * stay fixed until the setters change them.
         */
        public DateRangeAdapter(DateRange range) {
            startMillis = range.getStartMillis();
            endMillis = range.getEndMillis();
        }

        @Override
        public long getStartMillis() {
            return startMillis;
        }

        @Override
        public long getEndMillis() {
            return endMillis;
        }

        public void setStartMillis(long startMillis) {
            this.startMillis = startMillis;
        }

        public void setEndMillis(long endMillis) {
            this.endMillis = endMillis;
        }

        /**
         * Each call returns a new Calendar in the default time zone, so changing it leaves the
         * stored millis alone.
         */
        public Calendar getStart() {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startMillis);
            return start;
        }

        public Calendar getEnd() {
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(endMillis);
            return end;
        }
    }
}
