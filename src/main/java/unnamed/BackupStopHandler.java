/*
 * Turns each of three stop events into a status key on the owning backup task and marks that task
 * as stopped.
 */
package unnamed;

class BackupStopHandler extends LogEventAdapter3 {
	private final LocalBackupTask owner;
	
	BackupStopHandler (LocalBackupTask owner) {
		this.owner = owner;
	}

	public final void onStopByScheduler (LogEvent info) {
		LocalBackupTask.assignStatus (owner, "BS_STOP_BY_SCHEDULER");
		LocalBackupTask.assignStopped (owner, true);
	}

	public final void onStopByUser (LogEvent info) {
		LocalBackupTask.assignStatus (owner, "BS_STOP_BY_USER");
		LocalBackupTask.assignStopped (owner, true);
	}

	public final void onStopBySystemError (LogEvent info) {
		LocalBackupTask.assignStatus (owner, "BS_STOP_BY_SYSTEM_ERROR");
		LocalBackupTask.assignStopped (owner, true);
	}
}
