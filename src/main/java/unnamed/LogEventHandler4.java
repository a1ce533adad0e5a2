/*
 * Routes log events from a backup run to the BackupRunner it was built with, reading the runner's
 * state through BackupRunner's static accessors. Info and warning events go to the runner's
 * reporter as text. Errors are also fired as a server error event. Three kinds build a command
 * from the current profile and run and dispatch it, and four kinds only mark the runner stopped.
 */
package unnamed;

class LogEventHandler4 extends LogEventAdapter3 {
	private final BackupRunner runner;

	LogEventHandler4(BackupRunner backupRunner) {
		this.runner = backupRunner;
	}

	@Override
	public final void doLogInfo(LogEvent evt) {
		BackupRunner.getReporter(runner).logInfo(evt.toString());
	}

	@Override
	public final void doLogWarn(LogEvent evt) {
		BackupRunner.getReporter(runner).logWarn(evt.toString());
	}

	@Override
	public final void doLogError(LogEvent evt) {
		// The text defaults to the event's string. An Exception payload replaces it with the
		// exception's message, which can be null and is then passed on as null.
		String errorMsg = evt.toString();
		Object payload = evt.getPayload();
		if (payload instanceof Exception) {
			errorMsg = ((Exception) payload).getMessage();
		}
		BackupRunner.getReporter(runner).logError(errorMsg);
		BackupRunner.getEvent(runner).fireLogServerErrorEvent(errorMsg);
		// After reporting, the runner's log file is passed to createFileIfMissing with the tag
		// "error". onInfoNv does the same with "warning".
		runner.createFileIfMissing(BackupRunner.getLogFile(runner), "error");
	}

	@Override
	public final void onInfoAv(LogEvent evt) {
		// The three dispatching handlers differ only in the command class built. Each passes the
		// profile name and path, the backup set id, the run timestamp, the event text and the
		// context, then dispatches to the runner's event target.
		BackupProfile profile = BackupRunner.getContext(runner).getBackupProfile();
		String name = profile.getName();
		String path = profile.getPath();
		String payload = evt.toString();
		new LogInfoFile3(name, path,
			BackupRunner.getBackupSet(runner).getId(), BackupRunner.getTimestamp(runner),
			payload, BackupRunner.getContext(runner)).dispatchTo(BackupRunner.getEvent(runner));
	}

	@Override
	public final void onInfoNv(LogEvent evt) {
		BackupProfile profile = BackupRunner.getContext(runner).getBackupProfile();
		String name = profile.getName();
		String path = profile.getPath();
		String payload = evt.toString();
		new LogWarnCommand(name, path,
			BackupRunner.getBackupSet(runner).getId(), BackupRunner.getTimestamp(runner),
			payload, BackupRunner.getContext(runner)).dispatchTo(BackupRunner.getEvent(runner));
		runner.createFileIfMissing(BackupRunner.getLogFile(runner), "warning");
	}

	@Override
	public final void onInfoVv(LogEvent evt) {
		BackupProfile profile = BackupRunner.getContext(runner).getBackupProfile();
		String name = profile.getName();
		String path = profile.getPath();
		String payload = evt.toString();
		new ServerErrorLogFile(name, path,
			BackupRunner.getBackupSet(runner).getId(), BackupRunner.getTimestamp(runner),
			payload, BackupRunner.getContext(runner)).dispatchTo(BackupRunner.getEvent(runner));
	}

	/**
	 * This handler and the next three only set the runner's stopped flag; the event itself is not
	 * read.
	 */
	@Override
	public final void onInfoIv(LogEvent evt) {
		BackupRunner.setStopped(runner, true);
	}

	@Override
	public final void onInfoLv(LogEvent evt) {
		BackupRunner.setStopped(runner, true);
	}

	@Override
	public final void onInfoBv(LogEvent evt) {
		BackupRunner.setStopped(runner, true);
	}

	@Override
	public final void onInfoCv(LogEvent evt) {
		BackupRunner.setStopped(runner, true);
	}

	@Override
	public final void onErrorEv(LogEvent evt) {
		// Despite the method name, the event text is reported through logInfo.
		BackupRunner.getReporter(runner).logInfo(evt.toString());
	}
}
