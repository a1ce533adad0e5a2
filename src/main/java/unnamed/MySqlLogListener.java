/*
 * Log listener that sets the shared MySqlBackup cancelled flag on any of the four stops of a running
 * job (by the system, the user, the quota or the scheduler), so the database loop stops before the
 * next mysqldump.
 */
package unnamed;

class MySqlLogListener extends LogEventAdapter3
{
	private final MySqlBackup element;

	MySqlLogListener(MySqlBackup backup)
	{
		element = backup;
	}

	public final void onInfoIv(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}

	public final void onInfoLv(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}

	public final void onInfoBv(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}

	public final void onInfoCv(LogEvent event)
	{
		MySqlBackup.cancelled = true;
	}
}
