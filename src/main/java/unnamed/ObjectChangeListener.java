package unnamed;

import java.util.EventListener;

/**
 * Receives the three events of an EventBroadcaster: an object changed, a refresh and a reload.
 */
public interface ObjectChangeListener extends EventListener
{
    void onObjectChanged(ObjectEvent e);

    void onRefreshRequested(ObjectEvent e);

    void onReloadRequested(ObjectEvent e);
}
