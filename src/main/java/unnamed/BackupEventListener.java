/*
 * Listener contract for ObjectEvent notifications delivered through onEvent, built on the standard
 * EventListener tag interface.
 */
package unnamed;

import java.util.EventListener;

public interface BackupEventListener
        extends EventListener {
    public abstract void onEvent(ObjectEvent event);
}
