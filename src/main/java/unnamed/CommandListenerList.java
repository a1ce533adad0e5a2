/*
 * Keeps listeners in insertion order and fires two kinds of events. Each event wraps an Integer in
 * an ObjectEvent whose source is this list.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class CommandListenerList
  implements BackupDataMarker
{
  private LinkedList listeners = new LinkedList();
  
  public final void fireProgress(Integer block)
  {
    ObjectEvent event = new ObjectEvent(this, block);
    // The listeners are copied to an array first, so a listener added during dispatch is not
    // called in the current round. Every stored listener must be a StatusListener3, even though
    // addListener accepts any EventListener, or the cast throws ClassCastException.
    Object[] list = this.listeners.toArray();
    for (int i = 0; i < list.length; i++) {
      ((StatusListener3)list[i]).onStart(event);
    }
  }
  
  /**
   * Same dispatch as fireProgress, but it calls onEnd with the state value.
   */
  public final void fireStateChange(Integer state)
  {
    ObjectEvent event = new ObjectEvent(this, state);
    Object[] list = this.listeners.toArray();
    for (int i = 0; i < list.length; i++) {
      ((StatusListener3)list[i]).onEnd(event);
    }
  }
  
  public final void addListener(EventListener listener)
  {
    this.listeners.add(listener);
  }
}
