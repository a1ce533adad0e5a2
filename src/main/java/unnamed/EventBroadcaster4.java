/*
 * Sends start and finish notifications to registered listeners, wrapping the given source in an
 * ObjectEvent whose origin is this broadcaster. Listeners are held in registration order and
 * called in that order.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventBroadcaster4 implements BackupDataMarker {
	private LinkedList listeners = new LinkedList();

	public final void fireStarted(Object source) {
		ObjectEvent started = new ObjectEvent(this, source);
		// The list is copied before dispatch, so a listener added during a callback does not join
		// the current pass. Each stored listener must be a BroadcastListener, or the cast throws
		// ClassCastException.
		Object[] list = this.listeners.toArray();

		for (int i = 0; i < list.length; ++i) {
			((BroadcastListener) list[i]).onStart(started);
		}

	}

	public final void fireFinished(Object source) {
		ObjectEvent finished = new ObjectEvent(this, source);
		Object[] list = this.listeners.toArray();

		for (int i = 0; i < list.length; ++i) {
			((BroadcastListener) list[i]).onFinish(finished);
		}

	}

	public final void addListener(EventListener listener) {
		this.listeners.add(listener);
	}
}
