/*
 * Receives log and control callbacks while a backup set runs and relays them to the
 * BackupSetRunner5 that owns it. It reaches the owner's logger, event dispatcher, session and task
 * lists only through that class's static accessors. The logging and notice handlers first check
 * isRunning and drop the event once the run is over. The cancel handlers, onErrorEv and onEntryFv
 * run whether or not the owner is running. The owner's stop reason is shared state: an error
 * always sets the error key, and a warning sets the warning key only when no error is recorded, so
 * an error is never downgraded.
 */
package unnamed;

class BackupSetListener extends LogEventAdapter3
{
	private final BackupSetRunner5 owner;

	BackupSetListener(final BackupSetRunner5 owner)
	{
		this.owner = owner;
	}

	public final void doLogInfo(LogEvent evt)
	{
		if (!BackupSetRunner5.isRunning(this.owner))
			return;
		
		BackupSetRunner5.getLogger(this.owner).logInfo(evt.toString());
	} // End of public final void doLogInfo(LogEvent evt)

	public final void doLogWarn(LogEvent evt)
	{
		if (!BackupSetRunner5.isRunning(this.owner))
			return;
		
		BackupSetRunner5.getLogger(this.owner).logWarn(evt.toString());
	} // End of public final void doLogWarn(LogEvent evt)

	public final void doLogError(LogEvent evt)
	{
		if (!BackupSetRunner5.isRunning(this.owner))
			return;
		
		// The message of an Exception payload is preferred; for any other payload, or none,
		// evt.toString() is used. Throwable.getMessage() can itself be null.
		Object o = evt.getPayload();
		String simpleErr = (o instanceof Exception ? ((Exception) o).getMessage() : evt.toString());
		BackupSetRunner5.getLogger(this.owner).logError(simpleErr);
		BackupSetRunner5.getEvent(this.owner).fireLogServerErrorEvent(simpleErr);
		// Set after the message is logged and fired, regardless of any earlier warning, so a later
		// onInfoNv cannot replace it.
		BackupSetRunner5.setStopReason(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");
	} // End of public final void doLogError(LogEvent evt)

	public final void onInfoAv(LogEvent evt)
	{
		if (!BackupSetRunner5.isRunning(this.owner))
			return;
		
		// The profile name and path, session id and date string are gathered from the owner for
		// every notice; onInfoNv and onInfoVv build their records from the same six values.
		BackupProfile p = BackupSetRunner5.getSession(this.owner).getSession();
		String name = p.getName();
		String path = p.getPath();
		String msg = evt.toString() ;
		
		LogInfoFile2 info = new LogInfoFile2(
			name,
			path,
			BackupSetRunner5.getBackupSet(this.owner).getSessionId(),
			BackupSetRunner5.getDateString(this.owner),
			msg,
			BackupSetRunner5.getSession(this.owner)) ;			
		
		info.dispatch(BackupSetRunner5.getEvent(this.owner)) ;
	} // End of public final void onInfoAv(LogEvent evt)

	public final void onInfoNv(LogEvent evt)
	{
		if (!BackupSetRunner5.isRunning(this.owner))
			return;
		
		BackupProfile p = BackupSetRunner5.getSession(this.owner).getSession();
		String name = p.getName();
		String path = p.getPath();
		String msg = evt.toString() ;
		
		LogWarnFileUploader info = new LogWarnFileUploader(
			name,
			path,
			BackupSetRunner5.getBackupSet(this.owner).getSessionId(),
			BackupSetRunner5.getDateString(this.owner),
			msg,
			BackupSetRunner5.getSession(this.owner)) ;
		
		info.dispatch(BackupSetRunner5.getEvent(this.owner)) ;
		
		// equals is called on the current stop reason, so the owner must already hold a non-null
		// reason here. Example: an error then a warning leaves the error key; a warning then an
		// error also ends with the error key.
		if (!(BackupSetRunner5.getStopReason(this.owner).equals("BS_STOP_SUCCESS_WITH_ERROR"))) 
			BackupSetRunner5.setStopReason(this.owner, "BS_STOP_SUCCESS_WITH_WARNING");
	} // End of public final void onInfoNv(LogEvent evt)

	public final void onInfoVv(LogEvent evt)
	{
		if (!BackupSetRunner5.isRunning(this.owner))
			return;
		
		BackupProfile p = BackupSetRunner5.getSession(this.owner).getSession();
		String name = p.getName();
		String path = p.getPath();
		String msg = evt.toString() ;
				
		LogErrorEntry info = new LogErrorEntry(
			name,
			path,
			BackupSetRunner5.getBackupSet(this.owner).getSessionId(),
			BackupSetRunner5.getDateString(this.owner),
			msg,
			BackupSetRunner5.getSession(this.owner)) ;
		
		info.dispatch(BackupSetRunner5.getEvent(this.owner)) ;
	} // End of public final void onInfoVv(LogEvent evt)

	public final void onInfoIv(LogEvent evt)
	{
		// Cancels pending tasks, then finished tasks, before flagging the owner as cancelled.
		// onInfoLv, onInfoBv and onInfoCv do exactly the same, and none of them checks isRunning.
		BackupSetRunner5.getPendingTasks(this.owner).cancel();
		BackupSetRunner5.getFinishedTasks(this.owner).cancel();
		BackupSetRunner5.setCancelled(this.owner, true);
	} // End of public final void onInfoIv(LogEvent evt)

	public final void onInfoLv(LogEvent evt)
	{
		BackupSetRunner5.getPendingTasks(this.owner).cancel();
		BackupSetRunner5.getFinishedTasks(this.owner).cancel();
		BackupSetRunner5.setCancelled(this.owner, true);
	} // End of public final void onInfoLv(LogEvent evt)

	public final void onInfoBv(LogEvent evt)
	{
		BackupSetRunner5.getPendingTasks(this.owner).cancel();
		BackupSetRunner5.getFinishedTasks(this.owner).cancel();
		BackupSetRunner5.setCancelled(this.owner, true);
	} // End of public final void onInfoBv(LogEvent evt)

	public final void onInfoCv(LogEvent evt)
	{
		BackupSetRunner5.getPendingTasks(this.owner).cancel();
		BackupSetRunner5.getFinishedTasks(this.owner).cancel();
		BackupSetRunner5.setCancelled(this.owner, true);
	} // End of public final void onInfoCv(LogEvent evt)

	public final void onErrorEv(LogEvent evt)
	{
		// The event text is compared with the resource strings looked up for the stop-reason keys,
		// not with the raw keys that setStopReason stores. Text matching neither string falls
		// through to an info event.
		String code = evt.toString();
		if (BackupSetRunner5.getResources(this.owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(code))
		{
			// BackupSet saved with error
			BackupSetRunner5.getEvent(this.owner).fireLogCompleteErrorEvent(code);
		}
		else if (BackupSetRunner5.getResources(this.owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(code))
		{
			// BackupSet saved with warning
			BackupSetRunner5.getEvent(this.owner).fireLogWarnEvent(code);
		}
		else
		{
			// BackupSet saved without error or warning
			BackupSetRunner5.getEvent(this.owner).fireLogInfoEvent(code);
		}
	} // End of public final void onErrorEv(LogEvent evt)

	public final void onEntryFv(LogEvent evt)
	{
		// Extracts the message the same way as doLogError but only logs it. No event is fired, the
		// stop reason is untouched, and the call is made even when the owner is not running.
		Object o = evt.getPayload();
		String simpleErr = (o instanceof Exception ? ((Exception) o).getMessage() : evt.toString());
		BackupSetRunner5.getLogger(this.owner).logError(simpleErr);
	} // End of public final void onEntryFv(LogEvent evt)

} // End of class BackupSetListener
