/*
 * fire wraps the source in a LogEvent and passes it to each listener's onJobUpdate, in list order,
 * over a copied array.
 */
package unnamed;

import java.util.LinkedList;

public class EventDispatcher implements BackupDataMarker {

   private LinkedList listeners = new LinkedList();

   public final void fire(Object source) {
      LogEvent event = new LogEvent(this, source);
      Object[] targets = this.listeners.toArray();

      for(int i = 0; i < targets.length; ++i) {
         ((JobEventListener)targets[i]).onJobUpdate(event);
      }

   }
}
