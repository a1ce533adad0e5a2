/*
 * A thread whose run passes the backup source, log writer and name from its constructor to
 * BackupSetController.startRemoteBackup.
 */
package unnamed;

class BackupWorkerThread2 extends Thread
{

	BackupWorkerThread2(BackupSource backupSet, LogWriter logger,
		String dirName)
	{
		this.owner = backupSet;
		this.job = logger;
		this.taskName = dirName;
	}

	public final void run()
	{
		BackupSetController.startRemoteBackup(owner, job, taskName);
	}

	private final BackupSource owner;
	private final LogWriter job;
	private final String taskName;
}
