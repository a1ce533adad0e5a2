/*
 * Turns a job's log events into logger lines, notifier events and status changes on the owning
 * JobRunner, reaching all runner state through JobRunner's static accessors. The info, warning,
 * error and three entry-publishing handlers do nothing unless the runner is active. The four
 * closing handlers and the last two handlers act regardless. Status moves to a warning or error
 * code as problems arrive, and nothing in this class lowers an error status to a warning.
 */
package unnamed;

class JobLogHandler extends LogEventAdapter3
{

	JobLogHandler(JobRunner runner)
	{
		owner = runner;
	}

	public final void doLogInfo(LogEvent event)
	{
		if(!JobRunner.isActive(owner))
			return;
		JobRunner.getLogger(owner).logInfo(event.toString());
	}

	public final void doLogWarn(LogEvent event)
	{
		if(!JobRunner.isActive(owner))
			return;
		JobRunner.getLogger(owner).logWarn(event.toString());
	}

	public final void doLogError(LogEvent event)
	{
		if(!JobRunner.isActive(owner))
		{
			return;
		} else
		{
			Object payload = event.getPayload();
			// An Exception payload supplies its own message; any other payload falls back to the
			// event text. The same message is logged and sent to the notifier.
			String message = (payload instanceof Exception) ? ((Exception)payload).getMessage() : event.toString();
			JobRunner.getLogger(owner).logError(message);
			JobRunner.getNotifier(owner).fireLogServerErrorEvent(message);
			JobRunner.setStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");
			return;
		}
	}

	public final void onInfoAv(LogEvent event)
	{
		if(!JobRunner.isActive(owner))
			return;
		// Each published entry carries the job profile's name and path, the source's session id,
		// the run id, the event text and the job.
		BackupProfile profile = JobRunner.getJob(owner).getSession();
		String name = profile.getName();
		String path = profile.getPath();
		String message = event.toString();
		(new LogInfoEntry(name, path, JobRunner.getSource(owner).getSessionId(), JobRunner.getRunId(owner), message, JobRunner.getJob(owner))).publishInfo(JobRunner.getNotifier(owner));
	}

	public final void onInfoNv(LogEvent event)
	{
		if(!JobRunner.isActive(owner))
			return;
		BackupProfile profile = JobRunner.getJob(owner).getSession();
		String name = profile.getName();
		String path = profile.getPath();
		String message = event.toString();
		(new LogWarnFile2(name, path, JobRunner.getSource(owner).getSessionId(), JobRunner.getRunId(owner), message, JobRunner.getJob(owner))).publishWarning(JobRunner.getNotifier(owner));
		// The warning status is written only over a non-error status, so after doLogError the
		// status stays BS_STOP_SUCCESS_WITH_ERROR.
		if(!JobRunner.getStatus(owner).equals("BS_STOP_SUCCESS_WITH_ERROR"))
			JobRunner.setStatus(owner, "BS_STOP_SUCCESS_WITH_WARNING");
	}

	public final void onInfoVv(LogEvent event)
	{
		if(!JobRunner.isActive(owner))
			return;
		BackupProfile profile = JobRunner.getJob(owner).getSession();
		String name = profile.getName();
		String path = profile.getPath();
		String message = event.toString();
		(new LogErrorEntry(name, path, JobRunner.getSource(owner).getSessionId(), JobRunner.getRunId(owner), message, JobRunner.getJob(owner))).process(JobRunner.getNotifier(owner));
	}

	public final void onInfoCv(LogEvent event)
	{
		// Closes the log writer, then the report writer, then flags the run as cancelled.
		// onInfoLv, onInfoIv and onInfoBv do the same, and none of the four checks isActive.
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onInfoLv(LogEvent event)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onInfoIv(LogEvent event)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onInfoBv(LogEvent event)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onErrorEv(LogEvent event)
	{
		String message = event.toString();
		// Matches the text against the localized strings for the two stop statuses. An error match
		// sends an error-complete notification, a warning match sends a warning, and anything else
		// sends plain info.
		if(JobRunner.getResources(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(message))
			JobRunner.getNotifier(owner).fireLogCompleteErrorEvent(message);
		else
		if(JobRunner.getResources(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(message))
			JobRunner.getNotifier(owner).fireLogWarnEvent(message);
		else
			JobRunner.getNotifier(owner).fireLogInfoEvent(message);
	}

	public final void onEntryFv(LogEvent event)
	{
		// Only logs the error. Unlike doLogError, it neither notifies nor changes the status.
		Object payload = event.getPayload();
		String message = (payload instanceof Exception) ? ((Exception)payload).getMessage() : event.toString();
		JobRunner.getLogger(owner).logError(message);
	}

	private final JobRunner owner;
}
