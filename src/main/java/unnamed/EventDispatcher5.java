/*
 * Passes an object to registered listeners: fireEvent wraps it in an ObjectEvent whose source is
 * this dispatcher and calls onEvent on a snapshot of the list, so listeners added during a
 * dispatch are first called on the next one.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventDispatcher5
        implements BackupDataMarker {
    private LinkedList listeners = new LinkedList();

    public final void fireEvent(Object data) {
        ObjectEvent evt = new ObjectEvent(this, data);
        Object[] array = this.listeners.toArray();

        for (int i = 0; i < array.length; ++i) {
            ((BackupEventListener)array[i]).onEvent(evt);
        }
    }

    /**
     * Each listener must be a BackupEventListener, since fireEvent casts every entry and another
     * type throws ClassCastException there.
     */
    public final void addListener(EventListener l) {
        this.listeners.add(l);
    }
}
