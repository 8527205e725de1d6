/*
 * Values live in one map guarded by its own lock. Listeners live in an insertion-ordered map from
 * each listener to the keys it watches, guarded by a separate lock. Listener calls happen outside
 * both locks. Batch state is kept per thread, so a write never joins another thread's batch, and
 * each endUpdate must pair with a beginUpdate on the same thread. Listeners are picked by overlap
 * with the changed keys and called in registration order.
 */
package values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Key -> value store for everything the screens show. Listeners are told which keys changed, on
 * the writer's thread: at once for a write outside a batch, or once when the outermost
 * beginUpdate()/endUpdate() batch of that thread ends.
 */
public class DashboardSource {

    public interface DashboardListener {
        void onValuesChanged(DashboardSource source, Set<String> keys);
    }

    /**
     * Holds the thread's nesting depth and the keys written while the depth is above zero;
     * insertion order keeps the keys in the order they were written.
     */
    private static class Batch {
        int depth;
        Set<String> changedKeys = new LinkedHashSet<>();
    }

    private final Map<String, Object> values = new HashMap<>();
    private final Map<DashboardListener, Set<String>> listeners = new LinkedHashMap<>();
    /**
     * initialValue gives each thread its own Batch the first time that thread calls get.
     */
    private final ThreadLocal<Batch> batch = new ThreadLocal<Batch>() {
        @Override
        protected Batch initialValue() {
            return new Batch();
        }
    };

    public void beginUpdate() {
        batch.get().depth++;
    }

    public void endUpdate() {
        Batch b = batch.get();
        // Inner endUpdate calls only lower the depth. Example: begin, begin, set a, end (depth 1,
        // nothing sent), set b, end (depth 0) sends {a, b} in one call.
        if (--b.depth > 0) {
            return;
        }
        // Resetting to 0 stops a surplus endUpdate from leaving a negative depth that would cancel
        // out the next beginUpdate.
        b.depth = 0;
        if (!b.changedKeys.isEmpty()) {
            Set<String> changed = b.changedKeys;
            // The set is swapped out before delivery, so later writes on this thread never change
            // the set that listeners received.
            b.changedKeys = new LinkedHashSet<>();
            notifyListeners(changed);
        }
    }

    public void setValue(String key, Object value) {
        // The value is stored under the lock, but listeners run after the lock is released, so a
        // listener may read or write values from its callback.
        synchronized (values) {
            values.put(key, value);
        }
        Batch b = batch.get();
        if (b.depth > 0) {
            // Several writes to one key within a batch are reported once, because the set drops
            // duplicates.
            b.changedKeys.add(key);
        } else {
            notifyListeners(Collections.singleton(key));
        }
    }

    /**
     * set, put and putValue all behave exactly like setValue.
     */
    public void set(String key, Object value) { setValue(key, value); }

    public void put(String key, Object value) { setValue(key, value); }

    public void putValue(String key, Object value) { setValue(key, value); }

    public Object getValue(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public float getFloat(String key, float defaultValue) {
        Object value = getValue(key);
        // Any Number converts, so a stored Integer reads as a float; a missing key or a non-number
        // gives the default.
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public float getFloatValue(String key) {
        return getFloat(key);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        Object value = getValue(key);
        // intValue truncates, so a stored 2.9f reads as 2.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getStatus(String key) {
        return getInt(key);
    }

    public boolean getBoolean(String key) {
        // Only a stored Boolean.TRUE counts; the string "true" reads as false.
        return Boolean.TRUE.equals(getValue(key));
    }

    /**
     * Null when the key has no value.
     */
    public String getString(String key) {
        Object value = getValue(key);
        // Any stored object is turned into text with toString.
        return value != null ? value.toString() : null;
    }

    /**
     * Adds the keys to those the listener hears; adding a listener or key again changes nothing.
     * The listener is told at once of those keys that already have a value, so a new view shows
     * the current values.
     */
    public void addListener(DashboardListener listener, String... keys) {
        synchronized (listeners) {
            Set<String> listenerKeys = listeners.get(listener);
            if (listenerKeys == null) {
                listenerKeys = new LinkedHashSet<>();
                listeners.put(listener, listenerKeys);
            }
            // A set, so a key passed twice is kept once.
            Collections.addAll(listenerKeys, keys);
        }
        Set<String> present = new LinkedHashSet<>();
        synchronized (values) {
            for (String key : keys) {
                if (values.containsKey(key)) {
                    present.add(key);
                }
            }
        }
        if (!present.isEmpty()) {
            // This first call is made directly, even while the calling thread is inside a batch.
            listener.onValuesChanged(this, Collections.unmodifiableSet(present));
        }
    }

    public void removeListener(DashboardListener listener) {
        synchronized (listeners) {
            // Drops all of the listener's keys at once; single keys cannot be removed.
            listeners.remove(listener);
        }
    }

    /**
     * Forgets the key's value without telling the listeners.
     */
    public void unregisterKey(String key) {
        synchronized (values) {
            // Listeners keep whatever they last showed for this key.
            values.remove(key);
        }
    }

    /**
     * Clears every value; the listeners of the cleared keys are told.
     */
    public void reset() {
        Set<String> cleared;
        synchronized (values) {
            // The keys are copied before clear because keySet is a live view of the map.
            cleared = new LinkedHashSet<>(values.keySet());
            values.clear();
        }
        // Runs as a batch so the listeners get one call naming all cleared keys; inside an outer
        // batch on this thread, the keys join that batch instead.
        beginUpdate();
        batch.get().changedKeys.addAll(cleared);
        endUpdate();
    }

    private void notifyListeners(Set<String> changed) {
        // A copy, so listeners may register, unregister and write while being notified.
        List<DashboardListener> targets = new ArrayList<>();
        synchronized (listeners) {
            for (Map.Entry<DashboardListener, Set<String>> entry : listeners.entrySet()) {
                // A listener is called only when at least one changed key is among its keys.
                if (!Collections.disjoint(entry.getValue(), changed)) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Every listener receives the same unmodifiable view of the changed keys.
        Set<String> keys = Collections.unmodifiableSet(changed);
        for (DashboardListener listener : targets) {
            listener.onValuesChanged(this, keys);
        }
    }
}
