/*
 * On start, shows the log file only when the payload is a JobLogger. On finish, reloads the pages
 * of the panel's log writer.
 */
package unnamed;

class TaskEventHandler extends ListenerAdapter2
{
	private final LogBrowserPanel owner;

	TaskEventHandler(LogBrowserPanel panel)
	{
		owner = panel;
	}

	public final void onStart(ObjectEvent event)
	{
		Object payload = event.getPayload();
		if (!(payload instanceof JobLogger))
			return;
		owner.showLogFile((JobLogger) payload);
	}

	public final void onFinish(ObjectEvent event)
	{
		owner.logWriter.reloadPages();
	}
}
