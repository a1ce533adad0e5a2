/*
 * Wraps each notification in a LogEvent and delivers it to every registered listener. Delivery
 * loops over a copy of the listener collection, so a listener that adds or removes listeners does
 * not disturb the loop. Started events go to doInfo2 and finished events to doDebug.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class EventNotifier extends EventSource
{

	public final void fireError(Object source)
	{
		LogEvent evt = new LogEvent(this, source);
		for (ProgressListenerBase l : new ArrayList<ProgressListenerBase>((Collection<ProgressListenerBase>) getListeners()))
		{
			l.doError(evt);
		}
	}

	public final void fireWarning(Object source)
	{
		LogEvent evt = new LogEvent(this, source);
		for (ProgressListenerBase l : new ArrayList<ProgressListenerBase>((Collection<ProgressListenerBase>) getListeners()))
		{
			l.doWarning(evt);
		}
	}

	public final void fireStarted(Object source)
	{
		LogEvent evt = new LogEvent(this, source);
		for (ProgressListenerBase l : new ArrayList<ProgressListenerBase>((Collection<ProgressListenerBase>) getListeners()))
		{
			l.doInfo2(evt);
		}
	}

	public final void fireFinished(Object source)
	{
		LogEvent evt = new LogEvent(this, source);
		for (ProgressListenerBase l : new ArrayList<ProgressListenerBase>((Collection<ProgressListenerBase>) getListeners()))
		{
			l.doDebug(evt);
		}
	}
}
