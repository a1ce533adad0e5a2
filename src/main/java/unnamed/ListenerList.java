/*
 * Keeps registered listeners in insertion order and tells each of them when a source object starts
 * or ends.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class ListenerList implements BackupDataMarker {
	private LinkedList listeners = new LinkedList();
	
	public final void notifyStarted(Object source) {
		// Each listener receives an event whose source is this list and which carries the object
		// passed in.
		ObjectEvent event = new ObjectEvent(this, source);
		// Works on a snapshot of the list, so listeners added during a notification are not called
		// until the next one.
		Object[] array = listeners.toArray();
		for(int i = 0;i < array.length;i++) {
			((LifecycleListener)array[i]).onBegin(event);
		}
	}

	public final void notifyFinished(Object source) {
		ObjectEvent event = new ObjectEvent(this, source);
		Object[] array = listeners.toArray();
		for(int i = 0;i < array.length;i++) {
			((LifecycleListener)array[i]).onEnd(event);
		}
	}
	
	/**
	 * Accepts any EventListener, but every one must be a LifecycleListener, because the notify
	 * methods cast each entry. Duplicates are kept and notified twice.
	 */
	public final void addListener(EventListener listener) {
		listeners.add(listener);
	}
}
