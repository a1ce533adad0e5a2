package unnamed;

/**
 * Routes the log events of a Lotus Notes upload (BackupSetRunner2) to its job log while it runs.
 * An error also goes to the server and raises the final status to "with error"; a warning raises
 * it to "with warning" unless an error was seen. Any interruption cancels the upload.
 */
class BackupSetLogHandler extends LogEventAdapter3 {
	private final BackupSetRunner2 runner;

	BackupSetLogHandler(BackupSetRunner2 runner) {
		this.runner = runner;
	}

	public final void doLogInfo(LogEvent evt) {
		if (!BackupSetRunner2.isRunning(runner)) return;
		BackupSetRunner2.getMonitor(runner).logInfo(evt.toString());
	}

	public final void doLogWarn(LogEvent evt) {
		if (!BackupSetRunner2.isRunning(runner)) return;
		BackupSetRunner2.getMonitor(runner).logWarn(evt.toString());
		if (!"BS_STOP_SUCCESS_WITH_ERROR".equals(BackupSetRunner2.getStatus(runner))) {
			BackupSetRunner2.setStatus(runner, "BS_STOP_SUCCESS_WITH_WARNING");
		}
	}

	public final void doLogError(LogEvent evt) {
		if (!BackupSetRunner2.isRunning(runner)) return;
		String errorMsg = evt.toString();
		Object payload = evt.getPayload();
		if (payload instanceof Exception) {
			errorMsg = ((Exception) payload).getMessage();
		}
		BackupSetRunner2.getMonitor(runner).logError(errorMsg);
		BackupSetRunner2.getEvent(runner).fireLogServerErrorEvent(errorMsg);
		BackupSetRunner2.setStatus(runner, "BS_STOP_SUCCESS_WITH_ERROR");
	}

	/** Interrupted by the system. */
	public final void onInfoIv(LogEvent evt) {
		BackupSetRunner2.setCancelled(runner, true);
	}

	/** Interrupted by the user. */
	public final void onInfoLv(LogEvent evt) {
		BackupSetRunner2.setCancelled(runner, true);
	}

	/** Interrupted by the quota. */
	public final void onInfoBv(LogEvent evt) {
		BackupSetRunner2.setCancelled(runner, true);
	}

	/** Interrupted by the scheduler. */
	public final void onInfoCv(LogEvent evt) {
		BackupSetRunner2.setCancelled(runner, true);
	}
}
