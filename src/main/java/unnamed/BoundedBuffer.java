package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Bounded buffer caching values by key, kept in most recently
 * used order.
 * <p>
 * A subclass defines when the eldest entry is removed on
 * {@link #put} by implementing the {@link #shouldRemoveEldest} method.
 */
public abstract class BoundedBuffer {

    /**
     * Held cache. Maps keys to doubly linked list nodes.
     */
    protected HashMap map;

    /**
     * Dummy header node of list. The MRU element is head.prev,
     * and the LRU element is head.next. Using a dummy header avoids
     * special-casing when adding and removing nodes.
     */
    protected TimedListNode head;

    /**
     * Constructor.
     *
     * @param capacity Initial capacity of the map.
     */
    public BoundedBuffer(int capacity) {
        map = new HashMap(capacity);
        head = new TimedListNode(null, null, null, null);
        // An empty list is the header linked to itself.
        head.next = head.prev = head;
    }

    /**
     * Returns the value held with the specified key, or null if no such.
     * <p>
     * As a side-effect, this entry is promoted to be the most recently
     * used (MRU) entry.
     *
     * @param key The key.
     * @return The value. Null if no such key.
     */
    public final synchronized Object get(String key) {
        TimedListNode n = findNode(key);
        if (n == null) {
            return null;
        } else {
            moveToFront(n);
            return n.getValue();
        }
    }

    /**
     * Places the specified key-value association into the cache.
     *
     * @param key The key.
     * @param value The value.
     * @return The replaced entry, or the least recently used
     *         entry if a value was added and the criterion for removing
     *         eldest is satisfied.
     */
    public final synchronized Map.Entry put(String key, Object value) {
        TimedListNode n = findNode(key);
        if (n != null) {
            // Returns a copy holding the old value, because the node itself keeps the new one.
            Map.Entry oldEntry = new TimedListNode(key, n.getValue());
            n.setValue(value);
            moveToFront(n);
            return oldEntry;
        }

        TimedListNode lru = null;
        // The eldest entry is removed before the insert, so the new entry is never the one
        // removed. In an empty list head.next is head and nothing is removed.
        if (shouldRemoveEldest()) {
            lru = head.next;
            if (lru != head) {
                remove((String) lru.getKey());
            } else {
                lru = null;
            }
        }
        putInternal(key, value);

        return lru;
    }

    /**
     * Returns a Set holding copies of the entries in the cache.
     *
     * @return The set of entries.
     */
    public final synchronized Set entrySet() {
        HashSet entries = new HashSet();
        // Walks from the most to the least recently used entry, but the returned HashSet does not
        // keep that order.
        for (TimedListNode n = head.prev; n != head; n = n.prev) {
            entries.add(new TimedListNode((String) n.getKey(), n.getValue()));
        }
        return entries;
    }

    /**
     * Removes the specified entry from the cache.
     *
     * @param k The key whose entry is to be removed.
     * @return The removed value, or null.
     */
    public final synchronized Object remove(String k) {
        TimedListNode n = findNode(k);
        if (n == null) {
            return null;
        } else {
            n.unlink();
            map.remove(k);
            return n.getValue();
        }
    }

    /**
     * Removes all entries from the cache.
     */
    public final synchronized void clear() {
        // Unlinks every node so that stray references do not keep the chain alive.
        for (TimedListNode n = head.prev, p; n != head; n = p) {
            p = n.prev;
            n.next = n.prev = null;
        }

        head.next = head.prev = head;
        map.clear();
    }

    // Adds or updates the entry and makes it the most recently used one
    private void putInternal(String k, Object v) {
        TimedListNode n = findNode(k);
        if (n == null) {
            n = new TimedListNode(k, v);
            map.put(k, n);
            moveToFront(n);
        } else {
            n.setValue(v);
            moveToFront(n);
        }
    }

    // Finds the node for the key, trying the recent entries before the map
    private TimedListNode findNode(String k) {
        // Checks up to 10 of the most recent nodes before falling back to the map; both lookups
        // give the same node.
        TimedListNode n = findRecentNode(k);
        if (n != null) {
            return n;
        } else {
            return (TimedListNode) map.get(k);
        }
    }

    // Tries (only) the most recent entries for get.
    private TimedListNode findRecentNode(String k) {
        // Try most recent 10 nodes
        TimedListNode p = head.prev;
        for (int i = 0; i < 10 && p != head; ++i) {
            // Header keys are null, but the loop stops at the header, so only real nodes are
            // compared.
            if (p.getKey().equals(k)) {
                return p;
            }
            p = p.prev;
        }
        return null;
    }

    // Moves given node to head
    private void moveToFront(TimedListNode n) {
        if (n == null) {
            return;
        } else if (n == head.prev) {
            n.touch();
        } else {
            n.unlink();
            head.insertAfter(n);
        }
    }

    /**
     * Whether to remove eldest entry.
     * Specialized classes need to override according to their contents.
     *
     * @return Whether to remove the eldest entry in cache.
     */
    public abstract boolean shouldRemoveEldest();
}
