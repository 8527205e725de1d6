/*
 * Checks TripAccumulator's time-weighted average speed, its maximum, and its distance, which is
 * built from android.location.Location values and needs Robolectric.
 */
package app.trip;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripAccumulatorTest {

    private static Location at(double lat) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(0);
        return l;
    }

    @Test
    public void averageIsTimeWeightedAndMaxKept() {
        TripAccumulator acc = new TripAccumulator();
        acc.addSample(10, 1000);
        acc.addSample(20, 3000);
        // Each speed holds until the next sample: (10·2000 + 20·2000) / 4000 = 15.
        acc.addSample(20, 5000);
        // 10 for 2 s, then 20 for 2 s
        assertEquals(15f, acc.getAverage(), 0.001f);
        assertEquals(20f, acc.getMax(), 0.001f);
    }

    @Test
    public void noSpeedIsNoSampleAndNoElapsedTimeKeepsTheAverage() {
        TripAccumulator acc = new TripAccumulator();
        acc.addSample(-1, 1000); // no fix yet
        acc.addSample(10, 3400);
        acc.addSample(20, 3400); // the same millisecond
        // The second sample at 3400 adds no elapsed time, so the average stays at the first valid
        // speed, 10.
        assertEquals(10f, acc.getAverage(), 0.001f);
        acc.addSample(-1, 5400);
        // The -1 at 5400 is skipped, so 20 from 3400 holds until 7400: 20·4000 / 4000 = 20.
        acc.addSample(20, 7400);
        // 20 for the 4 s since the first fix
        assertEquals(20f, acc.getAverage(), 0.001f);
    }

    @Test
    public void unrecordedLocationsAddNoDistance() {
        TripAccumulator acc = new TripAccumulator();
        acc.addLocation(at(0), true);
        // Not recorded, so it adds no distance even though it is 0.01 degrees further north.
        acc.addLocation(at(0.01), false);
        assertEquals(0f, acc.getDistance(), 0.001f);
        acc.addLocation(at(0.01), true);
        // 0.01 degrees of latitude is about 1.11 km. The result is the distance from the last
        // recorded point at 0, not from the unrecorded one.
        assertEquals(1106f, acc.getDistance(), 5f);
    }
}
