/*
 * Keeps key/value entries in a doubly linked list in insertion order, finds keys by linear scan,
 * and lets entries be removed while iterations are in progress. Every iterator handed out is
 * recorded in the weak map. remove() notifies each recorded iterator before unlinking the node, so
 * the iterator can still follow that node's links to step past it. The ascending and descending
 * iterators stop at the end node fixed when they were created. ListeningIterator reads the live
 * list, so it also visits entries appended later.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {

    /**
     * head and tail are both null when the map is empty, and the first append sets them together.
     */
    Node head;
    private Node tail;
    // Live iterators, notified when a node is removed
    private final WeakHashMap iterators = new WeakHashMap();
    private int count = 0;

    /**
     * Walks from head and compares keys with the stored key's equals, so a lookup costs one step
     * per entry; returns null when no key matches.
     */
    protected Node findNode(Object key) {
        Node currentNode = head;
        while (currentNode != null) {
            if (currentNode.key.equals(key)) break;
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    /**
     * An existing entry is never replaced and its value is returned. A null result therefore means
     * either that the key was absent and has now been appended, or that its stored value is null.
     */
    public Object putIfAbsent(Object key, Object v) {
        Node current = findNode(key);
        if (current != null) {
            return current.value;
        } else {
            appendNode(key, v);
            return null;
        }
    }

    public Object remove(Object key) {
        Node entry = findNode(key);
        if (entry == null) {
            return null;
        } else {
            count--;
            // Listeners run before any links change, so a listener whose cursor or end is this
            // node can still read its previous and next neighbours.
            if (!iterators.isEmpty()) {
                Iterator listeningIterator = iterators.keySet().iterator();

                while (listeningIterator.hasNext()) {
                    ((Listener) listeningIterator.next()).onNodeRemoved(entry);
                }
            }

            if (entry.previous != null) {
                entry.previous.next = entry.next;
            } else {
                head = entry.next;
            }

            if (entry.next != null) {
                entry.next.previous = entry.previous;
            } else {
                tail = entry.previous;
            }

            entry.next = null;
            entry.previous = null;
            return entry.value;
        }
    }

    /**
     * Always links at the tail, which makes iteration order insertion order; checking for a
     * duplicate key is left to callers such as putIfAbsent.
     */
    Node appendNode(Object key, Object v) {
        Node newNode = new Node(key, v);
        count++;
        Node currentTail = tail;
        if (currentTail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }
        currentTail.next = newNode;
        newNode.previous = currentTail;
        tail = newNode;
        return newNode;
    }

    public int size() {
        return count;
    }

    public ListeningIterator listeningIterator() {
        ListeningIterator iterator = new ListeningIterator();
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * newest and eldest both return null on an empty map.
     */
    public Map.Entry newest() {
        return tail;
    }

    public Map.Entry eldest() {
        return head;
    }

    /**
     * Sums the entry hashes, so the result doesn't depend on order, whereas equals compares
     * entries pairwise in iteration order.
     */
    public int hashCode() {
        int h = 0;

        for (Object o : this) {
            h += o.hashCode();
        }

        return h;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        Iterator it = this.iterator();

        while (it.hasNext()) {
            b.append(it.next().toString());
            if (it.hasNext()) {
                b.append(", ");
            }
        }

        b.append("]");
        return b.toString();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SafeIterableMap)) {
            return false;
        } else {
            SafeIterableMap m = (SafeIterableMap) o;
            if (this.size() != m.size()) {
                return false;
            } else {
                Iterator iterator = iterator();
                Iterator<?> otherIterator = m.iterator();

                while (iterator.hasNext() && otherIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object otherEntry = otherIterator.next();
                    if (entry == null && otherEntry != null || (entry != null && !entry.equals(otherEntry))) {
                        return false;
                    }
                }

                return !iterator.hasNext() && !otherIterator.hasNext();
            }
        }
    }

    /**
     * Registers the iterator so that removals during the walk are reported to it. Its end is the
     * tail as of this call, so entries appended afterwards are not visited.
     */
    @Override
    public Iterator iterator() {
        Iterator iterator = new AscendingIterator(head, tail);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Registered the same way, walking from tail to head and ending at the head as of this call.
     */
    public Iterator descendingIterator() {
        Iterator iterator = new DescendingIterator(this.tail, this.head);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    static class AscendingIterator extends LinkedIterator {

        AscendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node previousOf(Node node) {
            return node.previous;
        }

        @Override
        Node nextOf(Node node) {
            return node.next;
        }
    }

    private static class DescendingIterator extends LinkedIterator {
        DescendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node previousOf(Node node) {
            return node.next;
        }

        @Override
        Node nextOf(Node node) {
            return node.previous;
        }
    }

    /**
     * The abstract method is package-private, so only classes in this package can implement it.
     */
    public static abstract class Listener {
        abstract void onNodeRemoved(Node node);
    }

    /**
     * Walks from cursor to end, with end included, in the direction given by nextOf and
     * previousOf.
     */
    private abstract static class LinkedIterator extends Listener implements Iterator {
        Node cursor;
        Node end;

        LinkedIterator(Node start, Node expectedEnd) {
            this.end = expectedEnd;
            this.cursor = start;
        }

        /**
         * Returns null once the cursor has reached end, and that null ends the walk.
         */
        private Node advance() {
            return cursor == end || end == null ? null : nextOf(cursor);
        }

        /**
         * Example: walking A, B, C with the cursor at B, removing B moves the cursor to C.
         * Removing C instead moves end back to B, so next() returns B and the walk then stops. End
         * is adjusted before the cursor so that advance() compares against the updated end.
         */
        @Override
        public void onNodeRemoved(Node node) {
            // Removing the only node still to be visited ends the walk at once.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }

            if (end == node) {
                end = previousOf(end);
            }

            if (cursor == node) {
                cursor = advance();
            }

        }

        abstract Node previousOf(Node node);

        /**
         * Returns null rather than throwing when called after hasNext() is false.
         */
        @Override
        public Map.Entry next() {
            Node n = cursor;
            cursor = advance();
            return n;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        abstract Node nextOf(Node node);
    }

    /**
     * An inner class that reads the map's live head, so it also visits nodes appended after it was
     * created. atStart means head hasn't been returned yet, and current is the last node returned.
     */
    public class ListeningIterator extends Listener implements Iterator {

        private boolean atStart = true;
        private Node current;

        ListeningIterator() {
        }

        /**
         * If the node last returned is removed, steps back to its previous node, so the following
         * next() returns the node after the removed one. Removing the head restores the start
         * state, so next() yields the new head. Example: after returning A and B, removing B sets
         * current to A, and next() then returns C.
         */
        @Override
        void onNodeRemoved(Node node) {
            if (node == current) {
                this.current = current.previous;
                atStart = current == null;
            }
        }

        @Override
        public Map.Entry next() {
            if (atStart) {
                this.atStart = false;
                this.current = head;
            } else {
                this.current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            } else {
                // Past the last node, hasNext is false and next() returns null.
                return current != null && current.next != null;
            }
        }
    }


    /**
     * The key and value are fixed at construction, and setValue always throws.
     */
    static class Node implements Map.Entry {
        final Object key;
        final Object value;
        Node next;
        Node previous;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Node)) {
                return false;
            } else {
                Node e = (Node) obj;
                // Compares key and value with equals, and hashCode XORs their hashes, so equal
                // nodes hash alike.
                return key.equals(e.key) && value.equals(e.value);
            }
        }

        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        public String toString() {
            return key + "=" + value;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public Object setValue(Object v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    }
}
