/*
 * Checks SampleSearch.findNearest, which returns the element whose extracted time lies nearest a
 * target. Targets below the range give the first element and targets above it the last. A tie goes
 * to the earlier element, and an empty list gives null.
 */
package plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SampleSearchTest {
    private static final SampleSearch.TimeExtractor TIME = o -> (Long) o;

    @Test
    public void findsTheClosestTimeAndTheEarlierOneOnATie() {
        List times = Arrays.asList(10L, 20L, 40L);
        assertEquals(10L, SampleSearch.findNearest(times, 0, TIME));
        assertEquals(20L, SampleSearch.findNearest(times, 24, TIME));
        // 30 is 10 away from both 20 and 40, and the tie goes to the earlier element.
        assertEquals(20L, SampleSearch.findNearest(times, 30, TIME));
        // 31 is 9 from 40 and 11 from 20, so 40 wins.
        assertEquals(40L, SampleSearch.findNearest(times, 31, TIME));
        assertEquals(40L, SampleSearch.findNearest(times, 99, TIME));
        assertNull(SampleSearch.findNearest(Collections.emptyList(), 5, TIME));
    }
}
