package unnamed;

/**
 * Runs a mail backup for one backup set on its own thread.
 */
class MailBackupThread extends Thread
{

	MailBackupThread(BackupSource backupSet, LogWriter logger,
		String action)
	{
		this.owner = backupSet;
		this.job = logger;
		this.action = action;
	}

	public final void run()
	{
		// Blocks this thread until the mail backup task has been started.
		BackupSetController.startBackupSet(owner, job, action);
	}

	private final BackupSource owner;
	private final LogWriter job;
	private final String action;
}
