/*
 * Adapts a list of trip items to the plot library's XYSeries. Subclasses say how to read an item's
 * time, raw value and scaling, and this class turns them into x as an offset from the trip start
 * and y in 0..1. It is also its own TimeExtractor, so valueAt can look up the raw value near a
 * time through SampleSearch.
 */
package plot;

import com.androidplot.xy.XYSeries;

import java.util.Collections;
import java.util.List;

import app.trips.model.Trip;

/**
 * Items of one trip on the plot: x is the time from the trip start, y the value scaled into the
 * plot's fixed 0..1 range.
 */
public abstract class TripSeries implements XYSeries, SampleSearch.TimeExtractor {
    /**
     * Read once from the trip; every x is an offset from it.
     */
    private final long startTime;
    protected final List items;

    protected TripSeries(Trip trip, List items) {
        startTime = trip.getStartTime();
        this.items = items == null ? Collections.emptyList() : items;
    }

    /** The item's value in its own unit. */
    protected abstract float valueOf(Object item);

    /** The value scaled into 0..1. */
    protected abstract float scale(float value);

    /** The plot's checkboxes name the series, so the plot's own legend shows no titles. */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Number getX(int index) {
        // Example: an item time of 1005000 with a start of 1000000 gives x = 5000.
        return getTime(items.get(index)) - startTime;
    }

    @Override
    public Number getY(int index) {
        return scale(valueOf(items.get(index)));
    }

    /** The value of the item nearest to an absolute time, or null when there are no items. */
    public Float valueAt(long time) {
        // The binary search expects items ordered oldest first.
        Object item = SampleSearch.findNearest(items, time, this);
        // Returns the raw value in its own unit, unlike getY, which is scaled.
        return item == null ? null : valueOf(item);
    }
}
