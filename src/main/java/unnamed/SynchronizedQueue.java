/*
 * First-in first-out handoff whose methods all lock the queue. take returns null rather than
 * waiting when the queue is empty, and reset discards every item.
 */
package unnamed;

import java.util.LinkedList;

public class SynchronizedQueue implements BlockingHandoff {
   private LinkedList items = new LinkedList();
   private boolean closed = false;

   public final synchronized boolean isEmpty() {
      return this.items.size() == 0;
   }

   public final synchronized void put(Object item) {
      this.items.add(item);
   }

   public final synchronized Object take() {
      if(!this.isEmpty()) {
         return this.items.removeFirst();
      } else {
         return null;
      }
   }

   public final synchronized void reset() {
      this.items.clear();
   }
}
