/*
 * Wraps each dispatched value in an ObjectEvent whose source is this dispatcher and hands it to
 * every listener in registration order.
 */
package unnamed;

import java.util.LinkedList;

public class EventDispatcher3 implements BackupDataMarker {
    private LinkedList listeners;  

    public EventDispatcher3() {
        listeners = new LinkedList();
    }

    public void addListener(FileEventListener listener) {
        // Duplicates are kept, so a listener added twice gets each event twice.
        listeners.add(listener);
    }

    public final void dispatch(Object value) {
        ObjectEvent event = new ObjectEvent(this, value);
        // Iterate over a snapshot so listeners may change the list.
        Object[] snapshot = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++)
            ((FileEventListener) snapshot[i]).handleEvent(event);
    }
}
