/*
 * Tests how DashboardSource notifies listeners. A listener registers for keys and is called with
 * the keys that changed. Writes between beginUpdate and endUpdate are collected, and only the
 * outermost endUpdate sends one call. Writes outside a batch notify at once, and setValue, set,
 * put and putValue all count as writes. The recorder copies each key collection into a new set, so
 * a collection the source reuses later cannot change a recorded call.
 */
package values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class DashboardSourceTest {
    private final DashboardSource source = new DashboardSource();
    private final List<Set<String>> calls = new ArrayList<>();
    private final DashboardSource.DashboardListener recorder = (s, keys) -> calls.add(new HashSet<>(keys));

    @Test
    public void nestedBatchNotifiesOnceWithTheChangedKeys() {
        source.addListener(recorder, "speed", "rpm");
        source.beginUpdate();
        source.setValue("speed", 12.5f);
        source.beginUpdate();
        source.set("rpm", 900);
        source.endUpdate();
        // The inner endUpdate closes only the nested batch, so nothing is sent yet.
        assertEquals(0, calls.size());
        source.endUpdate();

        assertEquals(1, calls.size());
        assertEquals(new HashSet<>(Arrays.asList("speed", "rpm")), calls.get(0));
        assertEquals(900, source.getInt("rpm"));
    }

    @Test
    public void writeOutsideBatchNotifiesAtOnceAndRegisteringTwiceIsHarmless() {
        source.addListener(recorder, "speed");
        source.addListener(recorder, "speed");
        source.put("speed", 3.0f);
        source.put("other", 1);
        // Registering twice still yields one call, and a key that no listener asked for sends
        // nothing.
        assertEquals(1, calls.size());

        source.removeListener(recorder);
        source.putValue("speed", 4.0f);
        assertEquals(1, calls.size());

        // A new listener hears at once the keys that already have a value.
        source.addListener(recorder, "speed", "rpm");
        // rpm has no value yet, so only speed is reported on registration.
        assertEquals(new HashSet<>(Arrays.asList("speed")), calls.get(1));
    }

    @Test
    public void listenerMayWriteWhileNotified() {
        source.addListener((s, keys) -> {
            s.beginUpdate();
            // The listener writes inside its own notification, using a batch of its own.
            s.setValue("speed_warning", s.getFloat("speed") >= s.getFloat("speed_limit"));
            s.endUpdate();
        }, "speed");
        source.addListener(recorder, "speed_warning");
        // No listener registered for speed_limit, so this write notifies no one.
        source.setValue("speed_limit", 25.0f);
        source.setValue("speed", 25.0f);

        assertTrue(source.getBoolean("speed_warning"));
        // speed 25 ≥ limit 25 sets the warning, and the recorder hears it once.
        assertEquals(1, calls.size());
    }
}
