/*
 * Finds the item of a time-ordered list nearest to a given time by binary search; callers pass a
 * TimeExtractor that reads each item's time, so the search works on any item type.
 */
package plot;

import java.util.List;

public abstract class SampleSearch {

    public interface TimeExtractor {
        long getTime(Object object);
    }

    /**
     * Binary search over a list ordered by time, oldest first. Returns the item closest to the
     * given time (the earlier one on a tie), or null for an empty or missing list.
     */
    public static Object findNearest(List list, long time, TimeExtractor extractor) {
        if (list == null || list.isEmpty())
            return null;
        int low = 0;
        int high = list.size() - 1;
        while (low < high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int mid = (low + high) >>> 1;
            if (extractor.getTime(list.get(mid)) < time)
                low = mid + 1;
            else
                high = mid;
        }
        // low is the first item at or after time, or the last item
        if (low > 0 && time - extractor.getTime(list.get(low - 1)) <= extractor.getTime(list.get(low)) - time)
            low--;
        // Example: with times [10, 20] and time 15, the loop stops at 20, then 15 - 10 <= 20 - 15
        // steps back to 10.
        return list.get(low);
    }
}
