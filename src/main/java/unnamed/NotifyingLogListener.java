/*
 * Passes log events from an MSSQL backup run to the owning MSSQLBackupSetTask's monitor, to its
 * event source and to log files for each session. Most handlers do nothing unless the task reports
 * it is running. The four stop callbacks (Bv, Lv, Cv, Iv) close the error and warning logs and set
 * the stop flag without that check. The completion key becomes with-error on any error and
 * with-warning on a warning only if no error was recorded, so an error result is never lowered.
 */
package unnamed;

class NotifyingLogListener extends LogEventAdapter3
{
	private final MSSQLBackupSetTask owner;

	NotifyingLogListener(MSSQLBackupSetTask owner)
	{
		this.owner = owner;
	}

	public final void doLogInfo(LogEvent event)
	{
		// Events that arrive while the task is not running are dropped.
		if (MSSQLBackupSetTask.isRunning(this.owner))
		{
			MSSQLBackupSetTask.getMonitor(this.owner).logInfo(event.toString());
		}
	}

	public final void doLogWarn(LogEvent event)
	{
		if (MSSQLBackupSetTask.isRunning(this.owner))
		{
			MSSQLBackupSetTask.getMonitor(this.owner).logWarn(event.toString());
		}
	}

	public final void doLogError(LogEvent event)
	{
		if (MSSQLBackupSetTask.isRunning(this.owner))
		{
			// An exception payload adds its own message rather than the event text. That message
			// is logged, sent as a server error event and marks the completion key as with-error.
			Object payload = event.getPayload();
			String message;
			if (payload instanceof Exception)
			{
				message = ((Exception) payload).getMessage();
			}
			else
			{
				message = event.toString();
			}

			MSSQLBackupSetTask.getMonitor(this.owner).logError(message);
			MSSQLBackupSetTask.getEvent(this.owner).fireLogServerErrorEvent(message);
			MSSQLBackupSetTask.setCompletionKey(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");
		}
	}

	public final void onInfoVv(LogEvent event)
	{
		if (MSSQLBackupSetTask.isRunning(this.owner))
		{
			// Names the server error log file from the session profile's name and path, the backup
			// set's session id and the task's date string, then submits it through the event
			// source.
			BackupProfile profile = MSSQLBackupSetTask.getContext(this.owner).getSession();
			String name = profile.getName();
			String path = profile.getPath();
			String message = event.toString();
			(new ServerErrorLogFile(name, path, MSSQLBackupSetTask.getBackupSet(this.owner).getSessionId(), MSSQLBackupSetTask.getDateString(this.owner), message, MSSQLBackupSetTask.getContext(this.owner))).submit(MSSQLBackupSetTask.getEvent(this.owner));
		}
	}

	public final void onInfoNv(LogEvent event)
	{
		if (MSSQLBackupSetTask.isRunning(this.owner))
		{
			BackupProfile profile = MSSQLBackupSetTask.getContext(this.owner).getSession();
			String name = profile.getName();
			String path = profile.getPath();
			String message = event.toString();
			(new LogWarnFile(name, path, MSSQLBackupSetTask.getBackupSet(this.owner).getSessionId(), MSSQLBackupSetTask.getDateString(this.owner), message, MSSQLBackupSetTask.getContext(this.owner))).write(MSSQLBackupSetTask.getEvent(this.owner));
			// A warning raises the key only from a non-error state, so a warning that comes after
			// an error leaves the error result in place.
			if (!MSSQLBackupSetTask.getCompletionKey(this.owner).equals("BS_STOP_SUCCESS_WITH_ERROR"))
			{
				MSSQLBackupSetTask.setCompletionKey(this.owner, "BS_STOP_SUCCESS_WITH_WARNING");
			}
		}
	}

	public final void onLocalErrorReport(LogEvent event)
	{
		if (MSSQLBackupSetTask.isRunning(this.owner))
		{
			// Same steps as the server error case, but a local error log file is written.
			BackupProfile profile = MSSQLBackupSetTask.getContext(this.owner).getSession();
			String name = profile.getName();
			String path = profile.getPath();
			String message = event.toString();
			(new LocalErrorLogFile(name, path, MSSQLBackupSetTask.getBackupSet(this.owner).getSessionId(), MSSQLBackupSetTask.getDateString(this.owner), message, MSSQLBackupSetTask.getContext(this.owner))).write(MSSQLBackupSetTask.getEvent(this.owner));
		}
	}

	public final void onInfoBv(LogEvent event)
	{
		// Both logs are closed before the stop flag is set.
		MSSQLBackupSetTask.getErrorLog(this.owner).close();
		MSSQLBackupSetTask.getWarningLog(this.owner).close();
		MSSQLBackupSetTask.setStopRequested(this.owner, true);
	}

	public final void onInfoLv(LogEvent event)
	{
		MSSQLBackupSetTask.getErrorLog(this.owner).close();
		MSSQLBackupSetTask.getWarningLog(this.owner).close();
		MSSQLBackupSetTask.setStopRequested(this.owner, true);
	}

	public final void onInfoCv(LogEvent event)
	{
		MSSQLBackupSetTask.getErrorLog(this.owner).close();
		MSSQLBackupSetTask.getWarningLog(this.owner).close();
		MSSQLBackupSetTask.setStopRequested(this.owner, true);
	}

	public final void onInfoIv(LogEvent event)
	{
		MSSQLBackupSetTask.getErrorLog(this.owner).close();
		MSSQLBackupSetTask.getWarningLog(this.owner).close();
		MSSQLBackupSetTask.setStopRequested(this.owner, true);
	}

	public final void onErrorEv(LogEvent event)
	{
		String message = event.toString();
		// Completion messages are matched against the localized texts to pick the event type:
		// with-error fires a complete-error event, with-warning a warn event, and anything else an
		// info event.
		if (MSSQLBackupSetTask.getResources(this.owner).getMessage("BS_STOP_SUCCESS_WITH_ERROR").equals(message))
		{
			MSSQLBackupSetTask.getEvent(this.owner).fireLogCompleteErrorEvent(message);
		}
		else if (MSSQLBackupSetTask.getResources(this.owner).getMessage("BS_STOP_SUCCESS_WITH_WARNING").equals(message))
		{
			MSSQLBackupSetTask.getEvent(this.owner).fireLogWarnEvent(message);
		}
		else
		{
			MSSQLBackupSetTask.getEvent(this.owner).fireLogInfoEvent(message);
		}

	}

	public final void onEntryFv(LogEvent event)
	{
		Object payload = event.getPayload();
		String message;
		if (payload instanceof Exception)
		{
			message = ((Exception) payload).getMessage();
		}
		else
		{
			message = event.toString();
		}

		// Unlike doLogError, this ignores the running state, fires no event and leaves the
		// completion key unchanged.
		MSSQLBackupSetTask.getMonitor(this.owner).logError(message);
	}
}
