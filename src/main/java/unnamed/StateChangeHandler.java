package unnamed;

class StateChangeHandler extends LogEventAdapter3
{
	private final BackupTreeBuilder		builder;

	StateChangeHandler( BackupTreeBuilder builder )
	{
		this.builder= builder;
	}

	public final void onCompleted( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

	public final void onCancelled( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

	public final void onInterrupted( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

	public final void onError( LogEvent event )
	{
		BackupTreeBuilder.setStopped( true );
	}

}
