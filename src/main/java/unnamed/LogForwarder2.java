/*
 * Routes log events to a LogWriter table and the status text: each handled event is added with a
 * level and the current time. Its text is also passed to BackupSetController.setStatusText.
 */
package unnamed;

class LogForwarder2 extends LogEventAdapter3
{
	private final LogWriter writer;

	LogForwarder2(LogWriter logWriter)
	{
		this.writer = logWriter;
	}

	/**
	 * Ignored events are dropped without a table entry or status update.
	 */
	public final void onIgnoredEvent(LogEvent event)
	{
	}

	public final void doLogInfo(LogEvent infoEvent)
	{
		String logString = infoEvent.toString();
		writer.addEntry(LogTablePane.LEVEL_INFO, logString, DateUtil.now());
		BackupSetController.setStatusText(logString);
	}
	
	public final void doLogWarn(LogEvent infoEvent)
	{
		String logString = infoEvent.toString();
		writer.addEntry(LogTablePane.LEVEL_WARN, logString, DateUtil.now());
		BackupSetController.setStatusText(logString);
	}

	/**
	 * onEntryFv events are recorded at error level, the same as doLogError.
	 */
	public final void onEntryFv(LogEvent event)
	{
		String logString = event.toString();
		writer.addEntry(LogTablePane.LEVEL_ERROR, logString, DateUtil.now());
		BackupSetController.setStatusText(logString);
	}

	public final void doLogError(LogEvent event)
	{
		String logString = event.toString();
		writer.addEntry(LogTablePane.LEVEL_ERROR, logString, DateUtil.now());
		BackupSetController.setStatusText(logString);
	}
}
