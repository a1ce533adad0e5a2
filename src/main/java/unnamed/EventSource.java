/*
 * Base for event sources that keeps registered listeners in a Vector, which subclasses such as
 * EventBroadcaster3 read through getListeners.
 */
package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.Vector;

public abstract class EventSource
    implements BackupDataMarker
{

    public EventSource()
    {
        listeners = new Vector(5, 5);
    }

    public final Collection getListeners()
    {
        // Returns the live Vector, not a copy; EventBroadcaster3 copies it before iterating.
        return listeners;
    }

    public final synchronized void addListener(EventListener listener)
    {
        listeners.addElement(listener);
    }

    public final synchronized void removeListener(EventListener listener)
    {
        listeners.removeElement(listener);
    }

    private Vector listeners;
}
