/*
 * Plots one kind of engine sample from a trip: the constructor keeps only samples whose data type
 * id matches, TripSeries reads their times and values, and each value is divided by the fixed
 * scale.
 */
package plot;

import java.util.ArrayList;
import java.util.List;

import app.trips.model.Stop;
import app.trips.model.Trip;

/** The engine samples of one type (the trip data's type id), divided by a fixed scale. */
public class SampledSeries extends TripSeries {
    private final float scale;

    public SampledSeries(Trip trip, List samples, int type, float scale) {
        super(trip, ofType(samples, type));
        this.scale = scale;
    }

    private static List ofType(List samples, int type) {
        // A new list, so the caller's list is not changed; a null list gives an empty series.
        List result = new ArrayList();
        if (samples != null) {
            for (Object sample : samples) {
                // Every sample is cast to Stop, so any other element type throws
                // ClassCastException here.
                if (((Stop) sample).getDataTypeId() == type)
                    result.add(sample);
            }
        }
        return result;
    }

    @Override
    public long getTime(Object item) {
        return ((Stop) item).getDataTime();
    }

    @Override
    protected float valueOf(Object item) {
        return ((Stop) item).getDataValue();
    }

    @Override
    protected float scale(float value) {
        // Example: a value of 90 with a scale of 120 plots at 0.75.
        return value / scale;
    }
}
