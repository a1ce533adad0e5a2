package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

/**
 * This class informs registered listeners of new messages.
 * All listeners registered with this class will be notified about the new occurrence.
 * <br><br>
 */

public class EventBroadcaster6 implements BackupDataMarker
{
   private LinkedList listeners = new LinkedList();

   public EventBroadcaster6()
   {
   }

   // our overrides
   public final void fireEvent(Object message)
   {
      // push the event out to all registered listeners
      ObjectEvent olEvent = new ObjectEvent(this, message);

      // take a snapshot of the listeners list
      Object[] listeners = this.listeners.toArray();
      for (int index = 0; index < listeners.length; index++)
      {
         ((ObjectListener) listeners[index]).onNotify(olEvent);
      }
   }

   public final void addListener(EventListener listener)
   {
      listeners.add(listener);
   }
}
