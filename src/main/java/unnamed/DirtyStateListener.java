package unnamed;

/**
 * Internal log event adapter.
 *
 */

class
DirtyStateListener
extends LogEventAdapter3
{
	private final
	Checker	listener;

	/**
	 * Create a new DirtyStateListener instance.
	 *
	 * @param task		parent checker task
	 */

	DirtyStateListener(Checker task)
	{
		this.listener	=	task;
	}

	/**
	 * Marks the checker as dirty.
	 *
	 * @param evt		log event
	 */

	public final
	void onLogInfo(LogEvent evt)
	{
		// Every kind of log event marks the checker as dirty, whatever its severity or content.
		Checker.setDirty(this.listener, true);
	}

	/**
	 * Marks the checker as dirty.
	 *
	 * @param evt		log event
	 */

	public final
	void onLogWarning(LogEvent evt)
	{
		Checker.setDirty(this.listener, true);
	}

	/**
	 * Marks the checker as dirty.
	 *
	 * @param evt		log event
	 */

	public final
	void onLogError(LogEvent evt)
	{
		Checker.setDirty(this.listener, true);
	}

	/**
	 * Marks the checker as dirty.
	 *
	 * @param evt		log event
	 */

	public final
	void onLogStatus(LogEvent evt)
	{
		Checker.setDirty(this.listener, true);
	}
}
