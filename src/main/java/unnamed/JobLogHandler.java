package unnamed;

/**
 * Sends the job's log events to the logger, the notifier and the job status, and does nothing once
 * the runner is no longer active.
 */
class JobLogHandler extends LogEventAdapter3
{

	JobLogHandler(JobRunner jobrunneri)
	{
		owner = jobrunneri;
	}

	public final void doLogInfo(LogEvent logevent)
	{
		if(!JobRunner.isActive(owner))
			return;
		JobRunner.getLogger(owner).logInfo(logevent.toString());
	}

	public final void doLogWarn(LogEvent logevent)
	{
		if(!JobRunner.isActive(owner))
			return;
		JobRunner.getLogger(owner).logWarn(logevent.toString());
	}

	public final void doLogError(LogEvent logevent)
	{
		if(!JobRunner.isActive(owner))
		{
			return;
		} else
		{
			Object obj = logevent.getPayload();
			// For an exception payload only its message is logged, and that message may be null.
			String s = (obj instanceof Exception) ? ((Exception)obj).getMessage() : logevent.toString();
			JobRunner.getLogger(owner).logError(s);
			JobRunner.getNotifier(owner).fireLogServerErrorEvent(s);
			// An error sets the final status to error, which outranks any warning.
			JobRunner.setStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");
			return;
		}
	}

	public final void onInfoAv(LogEvent logevent)
	{
		if(!JobRunner.isActive(owner))
			return;
		BackupProfile backupprofile = JobRunner.getJob(owner).getSession();
		String s = backupprofile.getName();
		String s1 = backupprofile.getPath();
		String s2 = logevent.toString();
		(new LogInfoEntry(s, s1, JobRunner.getSource(owner).getSessionId(), JobRunner.getRunId(owner), s2, JobRunner.getJob(owner))).publishInfo(JobRunner.getNotifier(owner));
	}

	public final void onInfoNv(LogEvent logevent)
	{
		if(!JobRunner.isActive(owner))
			return;
		BackupProfile backupprofile = JobRunner.getJob(owner).getSession();
		String s = backupprofile.getName();
		String s1 = backupprofile.getPath();
		String s2 = logevent.toString();
		(new LogWarnFile2(s, s1, JobRunner.getSource(owner).getSessionId(), JobRunner.getRunId(owner), s2, JobRunner.getJob(owner))).publishWarning(JobRunner.getNotifier(owner));
		// A warning never downgrades a status that is already error.
		if(!JobRunner.getStatus(owner).equals("BS_STOP_SUCCESS_WITH_ERROR"))
			JobRunner.setStatus(owner, "BS_STOP_SUCCESS_WITH_WARNING");
	}

	public final void onInfoVv(LogEvent logevent)
	{
		if(!JobRunner.isActive(owner))
			return;
		BackupProfile backupprofile = JobRunner.getJob(owner).getSession();
		String s = backupprofile.getName();
		String s1 = backupprofile.getPath();
		String s2 = logevent.toString();
		(new LogErrorEntry(s, s1, JobRunner.getSource(owner).getSessionId(), JobRunner.getRunId(owner), s2, JobRunner.getJob(owner))).process(JobRunner.getNotifier(owner));
	}

	/**
	 * All four end events close both writers and mark the job finished, whatever the active state.
	 */
	public final void onInfoCv(LogEvent logevent)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onInfoLv(LogEvent logevent)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onInfoIv(LogEvent logevent)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	public final void onInfoBv(LogEvent logevent)
	{
		JobRunner.getLogWriter(owner).close();
		JobRunner.getReportWriter(owner).close();
		JobRunner.setCancelled(owner, true);
	}

	/**
	 * The text is compared with the localized status strings to pick the event level; any other
	 * text is sent as info.
	 */
	public final void onErrorEv(LogEvent logevent)
	{
		String s = logevent.toString();
		if(JobRunner.getResources(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(s))
			JobRunner.getNotifier(owner).fireLogCompleteErrorEvent(s);
		else
		if(JobRunner.getResources(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(s))
			JobRunner.getNotifier(owner).fireLogWarnEvent(s);
		else
			JobRunner.getNotifier(owner).fireLogInfoEvent(s);
	}

	public final void onEntryFv(LogEvent logevent)
	{
		Object obj = logevent.getPayload();
		String s = (obj instanceof Exception) ? ((Exception)obj).getMessage() : logevent.toString();
		JobRunner.getLogger(owner).logError(s);
	}

	private final JobRunner owner;
}
