/*
 * A listener type whose single callback, handleEvent, receives an ObjectEvent.
 */
package unnamed;

import java.util.EventListener;

public interface FileEventListener extends EventListener
{
    public abstract void handleEvent(ObjectEvent fileevent);
}
