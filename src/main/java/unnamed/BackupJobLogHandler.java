package unnamed;

/**
 * Routes the log events of a Lotus Notes spool (BackupJobRunner) to its job log; an error also
 * goes to the server and leaves an "error" marker, a warning a "warning" marker, in the job's ipc
 * directory for the upload step. Any interruption cancels the spool.
 */
class BackupJobLogHandler extends LogEventAdapter3 {
	private final BackupJobRunner runner;

	BackupJobLogHandler(BackupJobRunner runner) {
		this.runner = runner;
	}

	public final void doLogInfo(LogEvent evt) {
		BackupJobRunner.getLogger(runner).logInfo(evt.toString());
	}

	public final void doLogWarn(LogEvent evt) {
		BackupJobRunner.getLogger(runner).logWarn(evt.toString());
		runner.createFileIfMissing(BackupJobRunner.getSessionDir(runner), "warning");
	}

	public final void doLogError(LogEvent evt) {
		String errorMsg = evt.toString();
		Object payload = evt.getPayload();
		if (payload instanceof Exception) {
			errorMsg = ((Exception) payload).getMessage();
		}
		BackupJobRunner.getLogger(runner).logError(errorMsg);
		BackupJobRunner.getEvent(runner).fireLogServerErrorEvent(errorMsg);
		runner.createFileIfMissing(BackupJobRunner.getSessionDir(runner), "error");
	}

	/** Interrupted by the system. */
	public final void onInfoIv(LogEvent evt) {
		BackupJobRunner.setCancelled(runner, true);
	}

	/** Interrupted by the user. */
	public final void onInfoLv(LogEvent evt) {
		BackupJobRunner.setCancelled(runner, true);
	}

	/** Interrupted by the quota. */
	public final void onInfoBv(LogEvent evt) {
		BackupJobRunner.setCancelled(runner, true);
	}

	/** Interrupted by the scheduler. */
	public final void onInfoCv(LogEvent evt) {
		BackupJobRunner.setCancelled(runner, true);
	}
}
