/*
 * Listener interface that receives an ObjectEvent when something begins and ends.
 */
package unnamed;

import java.util.EventListener;

public interface LifecycleListener extends EventListener {
   void onBegin(ObjectEvent event);

   void onEnd(ObjectEvent event);
}
