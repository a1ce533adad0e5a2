/*
 * Sends log events to the session log of a BackupSetTask2 and updates that task's state. Errors
 * also set its result key to BS_STOP_SUCCESS_WITH_ERROR, and the Lv and Cv callbacks set its
 * stop-requested flag.
 */
package unnamed;

class BackupLogListener2 extends LogEventAdapter3
{
	private final BackupSetTask2 owner;

	BackupLogListener2(BackupSetTask2 owner)
	{
		this.owner = owner;
	}

	public final void doLogInfo(LogEvent e)
	{
		BackupSetTask2.getSessionLog(this.owner).logInfo(e.toString());
	}

	public final void doLogWarn(LogEvent e)
	{
		BackupSetTask2.getSessionLog(this.owner).logWarn(e.toString());
	}

	public final void doLogError(LogEvent e)
	{
		// For an exception payload, the exception's own message is logged instead of the event
		// text, and that message can be null.
		Object payload = e.getPayload();
		String message;
		if (payload instanceof Exception)
		{
			message = ((Exception) payload).getMessage();
		}
		else
		{
			message = e.toString();
		}

		BackupSetTask2.getSessionLog(this.owner).logError(message);
		BackupSetTask2.setResultKey(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");
	}

	public final void onErrorEv(LogEvent e)
	{
		String message = e.toString();
		// Chooses the level by matching the event text against the localized completion messages,
		// so a with-error text becomes an error entry, a with-warning text a warning, and anything
		// else info.
		if (BackupSetTask2.getRes(this.owner).getMessage("BS_STOP_SUCCESS_WITH_ERROR").equals(message))
		{
			BackupSetTask2.getSessionLog(this.owner).logError(message);
		}
		else if (BackupSetTask2.getRes(this.owner).getMessage("BS_STOP_SUCCESS_WITH_WARNING").equals(message))
		{
			BackupSetTask2.getSessionLog(this.owner).logWarn(message);
		}
		else
		{
			BackupSetTask2.getSessionLog(this.owner).logInfo(message);
		}

	}

	public final void onInfoLv(LogEvent e)
	{
		BackupSetTask2.setStopRequested(this.owner, true);
	}

	public final void onInfoCv(LogEvent e)
	{
		BackupSetTask2.setStopRequested(this.owner, true);
	}
}
