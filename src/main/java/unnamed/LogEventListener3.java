/*
 * Routes log events from a Lotus Domino backup task to the task's reporter, its event channel and
 * server log commands, and adjusts the task's stop status. Most handlers return at once when the
 * task is not running. The four onInfo handlers cancel the task and wake both of its queues.
 * onErrorEv maps a final status message to an event level.
 */
package unnamed;

class LogEventListener3 extends LogEventAdapter3
{
	private final LotusDominoBackupTask owner;

	
	LogEventListener3(LotusDominoBackupTask owner)
	{
		this.owner = owner;
	}
	
	
	public final void doLogInfo(LogEvent e)
	{
		if (!owner.isRunning())
			return;
 		owner.getReporter().logInfo(e.toString());
	}
	
	
	public final void doLogWarn(LogEvent e)
	{
		if (!owner.isRunning())
			return;
		owner.getReporter().logWarn(e.toString());
	}
	
	
	public final void doLogError(LogEvent e)
	{
		if (!owner.isRunning())
			return;
		Object payload = e.getPayload();
		String message;
		
		// An exception payload contributes its own message, and any other payload uses the event's
		// text.
		if (payload instanceof Exception)
		{
			message = ((Exception)payload).getMessage();
		}
		else
		{
			message = e.toString();
		}
		
		owner.getReporter().logError(message);
		
		owner.getEvent().fireLogServerErrorEvent(message);
		owner.setStopStatus("BS_STOP_SUCCESS_WITH_ERROR");
	}
	
	
	/**
	 * Logs the error without the running check and without touching the stop status.
	 */
	public final void onEntryFv(LogEvent e)
	{
 		Object payload = e.getPayload();
		String message;
		
		if (payload instanceof Exception)
		{
			message = ((Exception)payload).getMessage();
		}
		else
		{
			message = e.toString();
		}
		
		owner.getReporter().logError(message);
	}
	
	
	public final void doLogServerInfo(LogEvent e)
	{
		if (!owner.isRunning())
			return;

		// Each server log record carries the profile's name and path, the backup set id and the
		// backup date.
		BackupProfile p = owner.getContext().getProfile();
		String name = p.getName();
		String path = p.getPath();
		String body = e.toString();
		
		new LogInfoFile3(name, path, owner.getBackupSet().getId(), owner.getBackupDate(), body, owner.getContext()).sendInfo(owner.getEvent());
	}
	
	
	public final void doLogServerWarn(LogEvent e)
	{
		if (!owner.isRunning())
			return;

		BackupProfile p = owner.getContext().getProfile();
		String name = p.getName();
		String path = p.getPath();
		String body = e.toString();
		
		new LogWarnCommand(name, path, owner.getBackupSet().getId(), owner.getBackupDate(), body, owner.getContext()).sendWarn(owner.getEvent());
		
		// Raises the status to warning only when it is not already the error status, so an error
		// is never downgraded.
		if (owner.getStopStatus().equals("BS_STOP_SUCCESS_WITH_ERROR"))
		{
		}
		else
		{
			owner.setStopStatus("BS_STOP_SUCCESS_WITH_WARNING");
		}
	}
	
	
	public final void doLogServerError(LogEvent e)
	{
		if (!owner.isRunning())
			return;

		BackupProfile p = owner.getContext().getProfile();
		String name = p.getName();
		String path = p.getPath();
		String body = e.toString();
		
		new ServerErrorLogFile(name, path, owner.getBackupSet().getId(), owner.getBackupDate(), body, owner.getContext()).sendError(owner.getEvent());
	}
	
	
	public final void onInfoLv(LogEvent e)
	{
		// Sets the cancel flag first and then wakes both queues, so any wait on them ends with the
		// flag already set.
		owner.setCancelled(true);
		owner.getPrimaryQueue().wakeUp();
		owner.getSecondaryQueue().wakeUp();
	}
	
	
	public final void onInfoIv(LogEvent e)
	{
		owner.setCancelled(true);
		owner.getPrimaryQueue().wakeUp();
		owner.getSecondaryQueue().wakeUp();
	}
	
	
	public final void onInfoCv(LogEvent e)
	{
		owner.setCancelled(true);
		owner.getPrimaryQueue().wakeUp();
		owner.getSecondaryQueue().wakeUp();
	}
	
	
	public final void onInfoBv(LogEvent e)
	{
		owner.setCancelled(true);
		owner.getPrimaryQueue().wakeUp();
		owner.getSecondaryQueue().wakeUp();
	}
	
	
	public final void onErrorEv(LogEvent e)
	{
				String body = e.toString();
		
		// The body is compared with the localized texts of the two stop statuses. An error text
		// fires a complete-error event, a warning text fires a warning event, and anything else
		// fires an info event.
		if ((owner.getResources().getMessage("BS_STOP_SUCCESS_WITH_ERROR")).equals(body))
		{
			owner.getEvent().fireLogCompleteErrorEvent(body);
		}
		else if ((owner.getResources().getMessage("BS_STOP_SUCCESS_WITH_WARNING")).equals(body))
		{
			owner.getEvent().fireLogWarnEvent(body);
		}
		else
		{
			owner.getEvent().fireLogInfoEvent(body);
		}
	}

}
