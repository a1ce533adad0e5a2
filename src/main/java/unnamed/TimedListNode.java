/*
 * Cache entry that is also a node of a doubly linked list, stamping the current time when it is
 * created, inserted or touched.
 */
package unnamed;

class TimedListNode extends CacheEntry {
    long lastAccessTime;
    TimedListNode next;
    TimedListNode prev;

    TimedListNode(String key, Object value) {
        this(key, value, null, null);
    }

    TimedListNode(String key, Object value, TimedListNode next, TimedListNode prev) {
        super(key, value);
        this.next = next;
        this.prev = prev;
        this.lastAccessTime = System.currentTimeMillis();
    }

    /**
     * Joins the two neighbours to each other and clears both links; it works at either end of the
     * list because a null neighbour is skipped.
     */
    final void unlink() {
        if (this.next != null) {
            this.next.prev = this.prev;
        }

        if (this.prev != null) {
            this.prev.next = this.next;
        }

        this.prev = null;
        this.next = null;
    }

    // Links the given node in between this node and its current predecessor.
    final void insertAfter(TimedListNode node) {
        TimedListNode self = this;
        TimedListNode oldPrev = this.prev;
        self.prev = node;
        // This node must already have a predecessor, or this line throws a NullPointerException.
        oldPrev.next = node;
        node.prev = oldPrev;
        node.next = self;
        // Insertion counts as an access for the inserted node.
        node.lastAccessTime = System.currentTimeMillis();
    }

    final void touch() {
        this.lastAccessTime = System.currentTimeMillis();
    }
}
