/*
 * Log listener that sets the shared MySqlBackup cancelled flag on any stop, interrupt, abort or
 * cancel event, so the database loop stops before the next mysqldump.
 */
package unnamed;

class MySqlLogListener extends LogEventAdapter3
{
	private final MySqlBackup element;

	MySqlLogListener(MySqlBackup backup)
	{
		element = backup;
	}

	public final void doStop(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}

	public final void doInterrupt(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}

	public final void doAbort(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}

	public final void doCancel(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}
}
