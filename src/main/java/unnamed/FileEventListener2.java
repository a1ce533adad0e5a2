/*
 * Listener told through an ObjectEvent when a file starts and when it ends.
 */
package unnamed;

import java.util.EventListener;

public interface FileEventListener2 extends EventListener
{

    public abstract void onFileStart(ObjectEvent event);

    public abstract void onFileEnd(ObjectEvent event);
}
