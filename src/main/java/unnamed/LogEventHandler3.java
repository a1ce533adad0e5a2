/*
 * Routes log events from an Exchange backup set task to that task's progress monitor, log-entry
 * writers, event firer and stop status, all reached through static accessors on
 * ExchangeBackupSetTask. The logging and entry-writing handlers do nothing once the task is no
 * longer running. The four timer handlers, onErrorEv and onEntryFv act regardless of that state.
 * Within this class the stop status only rises: an error sets BS_STOP_SUCCESS_WITH_ERROR, and a
 * warning sets BS_STOP_SUCCESS_WITH_WARNING unless an error is already recorded. onErrorEv maps
 * the final status message back to an error, warning or info event.
 */
package unnamed;

class LogEventHandler3 extends LogEventAdapter3
{
	private final ExchangeBackupSetTask owner;
	
	LogEventHandler3(ExchangeBackupSetTask owner)
	{
		this.owner = owner;
	}
	
	public final void doLogInfo(LogEvent event)
	{       	
		// Events that arrive after the task stops are dropped, so nothing more is logged for a
		// finished run.
		if (!ExchangeBackupSetTask.isRunning(this.owner))
			return;
		
		ExchangeBackupSetTask.getProgressMonitor(this.owner).logInfo(event.toString());
		return;
	}
	
	public final void doLogWarn(LogEvent event)
	{
		if (!ExchangeBackupSetTask.isRunning(this.owner))
			return;
		
		ExchangeBackupSetTask.getProgressMonitor(this.owner).logWarn(event.toString());
		return;
	}
	
	public final void doLogError(LogEvent event)
	{
		if (!ExchangeBackupSetTask.isRunning(this.owner))
			return;
		
		// An exception payload contributes its message, and any other payload falls back to the
		// event's text; a null exception message is passed on as it is.
		Object payload = event.getPayload();
		String err = null;
		
		if ((payload instanceof Exception))
			err = ((Exception)payload).getMessage();
		else
			err = event.toString();
		ExchangeBackupSetTask.getProgressMonitor(this.owner).logError(err);
		ExchangeBackupSetTask.getEvent(this.owner).fireLogServerErrorEvent(err);
		// Setting the error status here overrides any earlier warning, and onInfoNv never lowers
		// it again.
		ExchangeBackupSetTask.setStopStatus(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");       	
	}
	
	/**
	 * Writes an info entry for the event's path, tagged with the session's user name and path and
	 * the backup set's session id and name, then hands it the task's event firer.
	 */
	public final void onInfoAv(LogEvent event)
	{
		
		if (!ExchangeBackupSetTask.isRunning(this.owner))
			return;
		
		AppConfigContext conf = ExchangeBackupSetTask.getContext(this.owner);
		BackupProfile profile = conf.getSession();
		
		String user_name = profile.getName();
		String backup_root = profile.getPath();
		String sub_path = event.toString();
		
		new LogInfoEntry(user_name, backup_root, 
				ExchangeBackupSetTask.getBackupSet(this.owner).getSessionId(), 
				ExchangeBackupSetTask.getBackupSetName(this.owner), 
				sub_path, 
				ExchangeBackupSetTask.getContext(this.owner)).writeInfo(ExchangeBackupSetTask.getEvent(this.owner));
	}
	
	/**
	 * Same steps as onInfoAv, but writes a warning entry and then raises the stop status to
	 * warning.
	 */
	public final void onInfoNv(LogEvent event)
	{
		if (!ExchangeBackupSetTask.isRunning(this.owner))
			return;
		
		AppConfigContext conf = ExchangeBackupSetTask.getContext(this.owner);
		BackupProfile profile = conf.getSession();
		
		String user_name = profile.getName();
		String backup_root = profile.getPath();
		String sub_path = event.toString();
		
		new LogWarnFile2(user_name, backup_root, 
				ExchangeBackupSetTask.getBackupSet(this.owner).getSessionId(), 
				ExchangeBackupSetTask.getBackupSetName(this.owner), 
				sub_path, 
				ExchangeBackupSetTask.getContext(this.owner)).writeWarning(ExchangeBackupSetTask.getEvent(this.owner));        	

		// For example, a status of BS_STOP_SUCCESS_WITH_ERROR stays as it is; any other value,
		// including an earlier warning, becomes BS_STOP_SUCCESS_WITH_WARNING.
		if(!(ExchangeBackupSetTask.getStopStatus(this.owner).equals("BS_STOP_SUCCESS_WITH_ERROR")))
			ExchangeBackupSetTask.setStopStatus(this.owner, "BS_STOP_SUCCESS_WITH_WARNING");
	}
	
	/**
	 * Same shape again, writing an error entry through LogErrorEntry.process; unlike doLogError,
	 * it leaves the stop status unchanged.
	 */
	public final void onInfoVv(LogEvent event)
	{
		
		if (!ExchangeBackupSetTask.isRunning(this.owner))
			return;
		
		AppConfigContext conf = ExchangeBackupSetTask.getContext(this.owner);
		BackupProfile profile = conf.getSession();
		
		String user_name = profile.getName();
		String backup_root = profile.getPath();
		String sub_path = event.toString();
		
		new LogErrorEntry(user_name, backup_root, 
				ExchangeBackupSetTask.getBackupSet(this.owner).getSessionId(), 
				ExchangeBackupSetTask.getBackupSetName(this.owner), 
				sub_path, 
				ExchangeBackupSetTask.getContext(this.owner)).process(ExchangeBackupSetTask.getEvent(this.owner));
	}
	
	/**
	 * Halts both the pause timer and the resume timer and marks the task stopped. onInfoLv,
	 * onInfoCv and onInfoIv do exactly the same, and none of the four checks whether the task is
	 * running.
	 */
	public final void onInfoBv(LogEvent event)
	{
		ExchangeBackupSetTask.getPauseTimer(this.owner).halt();
		ExchangeBackupSetTask.getResumeTimer(this.owner).halt();
		ExchangeBackupSetTask.setStopped(this.owner, true);
		
	}
	
	public final void onInfoLv(LogEvent event)
	{
		ExchangeBackupSetTask.getPauseTimer(this.owner).halt();
		ExchangeBackupSetTask.getResumeTimer(this.owner).halt();
		ExchangeBackupSetTask.setStopped(this.owner, true);
	}
	
	public final void onInfoCv(LogEvent event)
	{
		ExchangeBackupSetTask.getPauseTimer(this.owner).halt();
		ExchangeBackupSetTask.getResumeTimer(this.owner).halt();
		ExchangeBackupSetTask.setStopped(this.owner, true);
	}
	
	public final void onInfoIv(LogEvent event)
	{
		ExchangeBackupSetTask.getPauseTimer(this.owner).halt();
		ExchangeBackupSetTask.getResumeTimer(this.owner).halt();
		ExchangeBackupSetTask.setStopped(this.owner, true);
	}
	
	/**
	 * Fires the event matching the final backup status message.
	 * @param event
	 */
	public final void onErrorEv(LogEvent event)
	{
		String msg = event.toString();
		
		// Compares the message with the texts that getRes returns for the two status keys, so msg
		// must be the resolved text and not the key itself; any other message, including null, is
		// fired as info.
		if(ExchangeBackupSetTask.getRes(this.owner).by("BS_STOP_SUCCESS_WITH_ERROR").equals(msg))
		{
			ExchangeBackupSetTask.getEvent(this.owner).fireLogCompleteErrorEvent(msg);
		}
		else if(ExchangeBackupSetTask.getRes(this.owner).by("BS_STOP_SUCCESS_WITH_WARNING").equals(msg))
		{
			ExchangeBackupSetTask.getEvent(this.owner).fireLogWarnEvent(msg);
		}
		else
		{
			ExchangeBackupSetTask.getEvent(this.owner).fireLogInfoEvent(msg);
		}
		
	}
	
	/**
	 * Logs to the progress monitor like doLogError, but skips the running check, fires no server
	 * error event and leaves the stop status alone.
	 */
	public final void onEntryFv(LogEvent event)
	{
		Object payload = event.getPayload();
		String err = null;
		if ((payload instanceof Exception))
			err = ((Exception)payload).getMessage();
		else
			err = event.toString();
		ExchangeBackupSetTask.getProgressMonitor(this.owner).logError(err);
	}
}
