/*
 * A pair of listener callbacks, each given an ObjectEvent, one for a start and one for a stop.
 */
package unnamed;

import java.util.EventListener;

public interface StatusListener
    extends EventListener
{

    public abstract void onStarted(ObjectEvent eventobject);

    public abstract void onStopped(ObjectEvent eventobject);
}
