/*
 * Keeps listeners in insertion order and notifies each through one of three callbacks. Every
 * dispatch wraps the given source in a new ObjectEvent sent from this broadcaster.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventBroadcaster implements BackupDataMarker {

   private LinkedList listeners = new LinkedList();

   public final void dispatchAlpha(Object source) {
      ObjectEvent event = new ObjectEvent(this, source);
      // Copying to an array first lets a listener call addListener during dispatch without
      // disturbing the loop; a listener added that way is not called this round.
      Object[] targets = this.listeners.toArray();

      for(int i = 0; i < targets.length; ++i) {
         ((ObjectChangeListener)targets[i]).onObjectChanged(event);
      }

   }

   public final void dispatchBeta(Object source) {
      ObjectEvent event = new ObjectEvent(this, source);
      Object[] targets = this.listeners.toArray();

      for(int i = 0; i < targets.length; ++i) {
         ((ObjectChangeListener)targets[i]).onRefreshRequested(event);
      }

   }

   public final void dispatchGamma(Object source) {
      ObjectEvent event = new ObjectEvent(this, source);
      Object[] targets = this.listeners.toArray();

      for(int i = 0; i < targets.length; ++i) {
         ((ObjectChangeListener)targets[i]).onReloadRequested(event);
      }

   }

   /**
    * Accepts any EventListener, but every dispatch method casts each listener to
    * ObjectChangeListener, so any other type throws ClassCastException at dispatch time.
    */
   public final void addListener(EventListener listener) {
      this.listeners.add(listener);
   }
}
