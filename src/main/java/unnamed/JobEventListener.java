package unnamed;

import java.util.EventListener;

/**
 * Event listener for update related events.
 */

public
interface JobEventListener
extends EventListener
{
	/**
	 * Performs the handling of the Job Update/Completion Event.
	 *
	 *	@param	evt		log event
	 */

	public
	void onJobUpdate(LogEvent evt);
}
