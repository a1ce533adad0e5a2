/*
 * Reacts to four kinds of info log events, and each one sets the shared static stopped flag on
 * BackupTreeBuilder to true.
 */
package unnamed;

class StateChangeHandler extends LogEventAdapter3
{
	private final BackupTreeBuilder		builder;

	StateChangeHandler( BackupTreeBuilder builder )
	{
		this.builder= builder;
	}

	public final void onInfoIv( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

	public final void onInfoLv( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

	public final void onInfoBv( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

	public final void onInfoCv( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

}
