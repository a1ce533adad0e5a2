package unnamed;

import java.util.EventListener;

/**
 * Receives the events of an EventBroadcaster6.
 */
public interface ObjectListener extends EventListener
{
    void onNotify(ObjectEvent e);
}
