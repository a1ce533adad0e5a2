/*
 * Broadcasts backup and file progress to registered listeners. Each fire method wraps its argument
 * in an ObjectEvent whose source is this dispatcher, then calls the matching on-method of every
 * listener in the order they were added.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventDispatcher2 implements BackupDataMarker
{
    /**
     * Keeps listeners in the order added; duplicates are not filtered, so a listener added twice
     * is notified twice per event.
     */
    private LinkedList listeners = new LinkedList();

    public EventDispatcher2()
    {
        super();
    }

    public final void fireBackupStarted(Object eventData)
    {
        ObjectEvent event = new ObjectEvent(this, eventData);

        // Copying to an array first lets a listener add further listeners during dispatch without
        // disturbing this loop; the new ones only receive later events.
        Object[] receivers = listeners.toArray();

        for (int i = 0; i < receivers.length; i++)
        {
            // Every registered listener must be an ObjectEventListener or this cast throws
            // ClassCastException; an exception from any listener also stops delivery to the
            // listeners after it.
            ObjectEventListener listener = (ObjectEventListener) receivers[i];
            listener.onBackupStarted(event);
        }
    }

    public final void fireBackupFinished(Object eventData)
    {
        ObjectEvent event = new ObjectEvent(this, eventData);

        Object[] receivers = listeners.toArray();

        for (int i = 0; i < receivers.length; i++)
        {
            ObjectEventListener listener = (ObjectEventListener) receivers[i];
            listener.onBackupFinished(event);
        }
    }

    public final void fireFileStarted(Object eventData)
    {
        ObjectEvent event = new ObjectEvent(this, eventData);

        Object[] receivers = listeners.toArray();

        for (int i = 0; i < receivers.length; i++)
        {
            ObjectEventListener listener = (ObjectEventListener) receivers[i];
            listener.onFileStarted(event);
        }
    }

    public final void fireFileFinished(Object eventData)
    {
        ObjectEvent event = new ObjectEvent(this, eventData);

        Object[] receivers = listeners.toArray();

        for (int i = 0; i < receivers.length; i++)
        {
            ObjectEventListener listener = (ObjectEventListener) receivers[i];
            listener.onFileFinished(event);
        }
    }

    public final void fireFileWarned(Object eventData)
    {
        ObjectEvent event = new ObjectEvent(this, eventData);

        Object[] receivers = listeners.toArray();

        for (int i = 0; i < receivers.length; i++)
        {
            ObjectEventListener listener = (ObjectEventListener) receivers[i];
            listener.onFileWarned(event);
        }
    }

    public final void fireFileFailed(Object eventData)
    {
        ObjectEvent event = new ObjectEvent(this, eventData);

        Object[] receivers = listeners.toArray();

        for (int i = 0; i < receivers.length; i++)
        {
            ObjectEventListener listener = (ObjectEventListener) receivers[i];
            listener.onFileFailed(event);
        }
    }

    /**
     * Accepts any EventListener, but the fire methods need each one to be an ObjectEventListener.
     */
    public final void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

}
