/*
 * Keeps a list of listeners and tells each one when something starts or stops, sending an
 * ObjectEvent that carries the given data.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventDispatcher6 implements BackupDataMarker {
	// Event listener list
	private LinkedList listeners;

	public EventDispatcher6() {
		this.listeners = new LinkedList();
	}

	public final void fireBeforeEvent(Object data) {
		ObjectEvent e = new ObjectEvent(this, data);

		// Looping over a snapshot lets a listener register another during dispatch without
		// disturbing the loop; the new listener is called from the next event.
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; ++i) {
			((StatusListener) copy[i]).onStarted(e);
		}
	}

	public final void fireAfterEvent(Object data) {
		ObjectEvent e = new ObjectEvent(this, data);

		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; ++i) {
			StatusListener listener = (StatusListener) copy[i];
			listener.onStopped(e);
		}
	}

	/**
	 * Listeners must be StatusListener instances; any other type makes the next fire call throw
	 * ClassCastException.
	 */
	public final void addEventListener(EventListener listener) {
		this.listeners.add(listener);
	}
}
