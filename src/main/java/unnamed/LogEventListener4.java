/*
 * Reports the log events of one backup set, identified by key, to the UI. Info, warning and error
 * events are added to the LogWriter at their level with the current time and shown as status text;
 * onEntryFv also logs at error level, while onErrorUi only sets the status text.
 */
package unnamed;

class LogEventListener4
extends LogEventAdapter3
{
	private final String			key;

	private final LogWriter			logWriter;

	LogEventListener4( String key, LogWriter logWriter )
	{
		this.key = key;
		this.logWriter = logWriter;
	}

	/**
	 * Drops the key from the running events, refreshes the buttons and marks it warned in the
	 * view; nothing is logged.
	 */
	public final void onErrorEv( LogEvent e )
	{
		BackupSetController.getRunningEvents().remove( key );
		BackupSetController.updateButtons();
		BackupSetController.backupSetView.fireFileWarned( key );
	}

	public final void doLogInfo( LogEvent e )
	{
		String info = e.toString();
		logWriter.addLog( LogTablePane.LEVEL_INFO, info, DateUtil.now() );
		BackupSetController.setStatusText( info );
	}

	public final void doLogWarn( LogEvent e )
	{
		String info = e.toString();
		logWriter.addLog( LogTablePane.LEVEL_WARN, info, DateUtil.now() );
		BackupSetController.setStatusText( info );
	}

	public final void onEntryFv( LogEvent e )
	{
		String info = e.toString();
		logWriter.addLog( LogTablePane.LEVEL_ERROR, info, DateUtil.now() );
		BackupSetController.setStatusText( info );
	}

	public final void doLogError( LogEvent e )
	{
		String info = e.toString();
		logWriter.addLog( LogTablePane.LEVEL_ERROR, info, DateUtil.now() );
		BackupSetController.setStatusText( info );
	}

	public final void onErrorUi( LogEvent e )
	{
		String info = e.toString();
		BackupSetController.setStatusText( info );
	}
}
