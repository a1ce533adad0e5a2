/*
 * Routes a BackupSetTask's log events to its session log at the matching level. Any error event
 * also sets the task's result key to "BS_STOP_SUCCESS_WITH_ERROR". Stop and interrupt events both
 * mark the task as stopped.
 */
package unnamed;

class LogEventListener5
	extends LogEventAdapter3
{
    private final BackupSetTask element;

	LogEventListener5(BackupSetTask bset)
	{
	    element = bset;
	}

	public final void doLogInfo(LogEvent event)
	{
	    BackupSetTask.getSession(element).info(event.toString());
	}

	public final void doLogWarn(LogEvent event)
	{
	    BackupSetTask.getSession(element).warn(event.toString());
	}

	public final void doLogError(LogEvent event)
	{
	    Object payload = event.getPayload();

	    // Uses the exception's message when the payload is an Exception, otherwise the event text.
	    String message = ((payload instanceof Exception)
	        ? ((Exception) payload).getMessage() : event.toString());

	    BackupSetTask.getSession(element).error(message);
	    BackupSetTask.setResultKey(element, "BS_STOP_SUCCESS_WITH_ERROR");
	}

	public final void onErrorEv(LogEvent event)
	{
	    String st = event.toString();

	    // The status text is compared with the localized stop messages, so a run that ended with
	    // errors is logged as an error and one that ended with warnings as a warning.
	    if (BackupSetTask.getResources(element).getMessage("BS_STOP_SUCCESS_WITH_ERROR").equals(st))
	    {
	        BackupSetTask.getSession(element).error(st);
	    }
	    else if (BackupSetTask.getResources(element).getMessage("BS_STOP_SUCCESS_WITH_WARNING").equals(st))
	    {
	        BackupSetTask.getSession(element).warn(st);
	    }
	    else
	    {
	        BackupSetTask.getSession(element).info(st);
	    }
	}

	public final void onInfoLv(LogEvent event)
	{
	    BackupSetTask.setStopped(element, true);
	}

	public final void onInfoCv(LogEvent event)
	{
	    BackupSetTask.setStopped(element, true);
	}
}
