package unnamed;

import java.util.EventListener;

/**
 * Receives the started and finished events of an EventBroadcaster4.
 */
public interface BroadcastListener extends EventListener
{
    void onStart(ObjectEvent e);

    void onFinish(ObjectEvent e);
}
