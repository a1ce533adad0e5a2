package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sends log events to every registered listener, each of which must implement LogListener2 or the
 * cast throws.
 */
public class EventBroadcaster3
    extends EventSource
{

    public EventBroadcaster3()
    {
    }

    /**
     * Builds one LogEvent that is shared by all listeners, then walks a copy of the listener
     * collection, so listeners added or removed meanwhile do not break the walk.
     */
    public final void fireInfo(Object payload)
    {
        LogEvent event = new LogEvent(this, payload);
        Iterator iterator = new ArrayList(getListeners()).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            LogListener2 listener = (LogListener2)iterator.next();
            listener.logInfo(event);
        } while(true);
    }

    public final void fireError(Object payload)
    {
        LogEvent event = new LogEvent(this, payload);
        Iterator iterator = new ArrayList(getListeners()).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            LogListener2 listener = (LogListener2)iterator.next();
            listener.logError(event);
        } while(true);
    }

    /**
     * Warnings are delivered through logDebug, so a listener that ignores debug output also drops
     * warnings.
     */
    public final void fireWarn(Object payload)
    {
        LogEvent event = new LogEvent(this, payload);
        Iterator iterator = new ArrayList(getListeners()).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            LogListener2 listener = (LogListener2)iterator.next();
            listener.logDebug(event);
        } while(true);
    }
}
