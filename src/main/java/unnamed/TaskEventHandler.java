package unnamed;

class TaskEventHandler extends ListenerAdapter2
{
	private final LogBrowserPanel owner;

	TaskEventHandler(LogBrowserPanel logbrowserpanel)
	{
		owner = logbrowserpanel;
	}

	/**
	 * Events whose payload is not a JobLogger are ignored.
	 */
	public final void onStart(ObjectEvent objectevent)
	{
		Object obj = objectevent.getPayload();
		if (!(obj instanceof JobLogger))
			return;
		owner.showLogFile((JobLogger) obj);
	}

	public final void onFinish(ObjectEvent objectevent)
	{
		owner.logWriter.reloadPages();
	}
}
