/*
 * Finds the lowest and highest altitude once, in the constructor, over the items that TripSeries
 * keeps, and maps each altitude linearly onto 0 to 1.
 */
package plot;

import java.util.List;

import app.trips.model.Trip;
import app.trips.model.TripPoint;

/** Altitude of the route points, scaled from the lowest (0) to the highest (1). */
public class AltitudeSeries extends TripSeries {
    private float min = Float.MAX_VALUE;
    private float max = -Float.MAX_VALUE;

    public AltitudeSeries(Trip trip, List points) {
        super(trip, points);
        for (Object point : items) {
            min = Math.min(min, valueOf(point));
            max = Math.max(max, valueOf(point));
        }
    }

    @Override
    public long getTime(Object item) {
        return ((TripPoint) item).getTime();
    }

    @Override
    protected float valueOf(Object item) {
        return (float) ((TripPoint) item).getAltitude();
    }

    @Override
    protected float scale(float value) {
        // For example, altitudes from 100 to 300 put 200 at 0.5; flat or empty data gives 0, since
        // max then does not exceed min.
        return max > min ? (value - min) / (max - min) : 0f;
    }
}
