/*
 * Keeps a list of listeners and tells each of them, in the order added, when an item starts or
 * ends, wrapping the item in an ObjectEvent whose source is this broadcaster.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public
class EventBroadcaster5
implements BackupDataMarker
{
	private LinkedList listeners;

	public EventBroadcaster5()
	{
		listeners = new LinkedList();
	}

	public final void fireStarted(Object _item)
	{
		ObjectEvent e = new ObjectEvent(this,_item);

		// Looping over an array snapshot means listeners added during delivery don't disturb it.
		// Each listener is cast to FileEventListener2, so registering any other kind of
		// EventListener makes this method throw ClassCastException.
		Object[] arr = listeners.toArray();
		for (int i = 0; i < arr.length; ++i)
		{
			((FileEventListener2) arr[i]).onFileStart(e);
		}
	}

	public final void fireStopped(Object _item)
	{
		ObjectEvent e = new ObjectEvent(this,_item);

		Object[] arr = listeners.toArray();
		for (int i = 0; i < arr.length; ++i)
		{
			((FileEventListener2) arr[i]).onFileEnd(e);
		}
	}

	public final void addListener(EventListener _listener)
	{
		listeners.add(_listener);
	}
}
