/*
 * Plots route-point speeds so that the trip's fastest point reaches 1; the constructor finds that
 * maximum once.
 */
package plot;

import java.util.List;

import app.trips.model.Trip;
import app.trips.model.TripPoint;

/** Speed of the route points, scaled by the highest one. */
public class SpeedSeries extends TripSeries {
    private float maxSpeed;

    public SpeedSeries(Trip trip, List points) {
        super(trip, points);
        // Reads items, not points, so a null list leaves the maximum at 0.
        for (Object point : items)
            maxSpeed = Math.max(maxSpeed, valueOf(point));
    }

    @Override
    public long getTime(Object item) {
        return ((TripPoint) item).getTime();
    }

    /** Points that close a gap carry a speed of -1: they count as standing still. */
    @Override
    protected float valueOf(Object item) {
        return Math.max(((TripPoint) item).getSpeed(), 0f);
    }

    @Override
    protected float scale(float value) {
        // With no points, or only standing ones, every point plots at 0 rather than dividing by
        // zero.
        return maxSpeed > 0 ? value / maxSpeed : 0f;
    }
}
