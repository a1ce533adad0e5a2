package unnamed;

/**
 * Opens the local backup dialog (BackupDestinationDialog) for one backup set on its own thread, so
 * the caller is not held up while the modal dialog is shown.
 */
class RestoreTaskThread extends Thread
{

	/**
	 * @param backupType the backup type chosen for a database set ("DATABASE", "LOG", ...), or ""
	 */
	RestoreTaskThread(BackupSource backupSet, String backupType)
	{
		this.owner = backupSet;
		this.backupType = backupType;
	}

	public final void run()
	{
		BackupDestinationDialog dialog = new BackupDestinationDialog(Branding.getController(), owner, backupType);
		dialog.setVisible(true);
	}

	private final BackupSource owner;
	private final String backupType;
}
