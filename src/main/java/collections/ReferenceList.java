/*
 * Keeps items weakly in insertion order, and lookups compare by identity (==), not with equals.
 * Entries whose item was collected stay in place until compact or remove(null), so indices and
 * size still count them.
 */
package collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * List that holds its items weakly: an item nothing else keeps reads back as null until compact()
 * drops it. Not synchronized.
 */
public class ReferenceList {
    private final ArrayList<WeakReference<Object>> items = new ArrayList<>();

    public void add(Object item) {
        items.add(new WeakReference<>(item));
    }

    public Object get(int index) {
        return items.get(index).get();
    }

    public int size() {
        return items.size();
    }

    /**
     * Given null, it finds any entry whose item is gone, since such entries read back as null.
     */
    public boolean contains(Object item) {
        for (WeakReference<Object> ref : items) {
            if (ref.get() == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry that holds this item, not just the first; remove(null) drops all
     * collected entries, as compact does.
     */
    public void remove(Object item) {
        Iterator<WeakReference<Object>> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().get() == item) {
                it.remove();
            }
        }
    }

    /**
     * Drops the entries whose items are gone.
     */
    public void compact() {
        Iterator<WeakReference<Object>> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
