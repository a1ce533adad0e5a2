/*
 * Runs one MS Exchange mail backup job for a backup set from the command line; unlike the other
 * upload tools it takes no BACKUP-TYPE. main needs three arguments and checks that OBM_HOME and
 * SETTING_HOME are directories. uploadBackupSet logs in, finds the set by ID or else by name,
 * impersonates it, and runs an ExchangeBackupSetTask. It handles its own exceptions and exits the
 * process with -1 itself.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

public class UploadMSExchangeMailData extends ObmCallInterface
{
	public static final void main(String[] args)
	{
		try
		{
			// Three arguments are required; SETTING_HOME, the fourth, is optional.
			if (args.length < 3)
			{
				System.err.println("Usage: java UploadMSExchangeMailData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [SETTING_HOME]");
				System.exit(-1);
				return;
			}
			
			String obmHome = args[0];
			File file = new File(obmHome);
			// Rejects both a missing path and a path that is not a directory.
			if (!file.exists() || !file.isDirectory())
			{
				throw new Exception("[UploadMSExchangeMailData.main] OBM_HOME '" + file.getAbsolutePath() + "' does not exist.");
			}
			
			String backupSetId = args[1];
			String backupjob   = args[2];
			// With only three arguments the setting home is derived by chooseSettingHome and then
			// checked.
			String settingHome = (args.length > 3) ? args[3] : chooseSettingHome(obmHome);
			file = new File(settingHome);
			if (!file.exists() || !file.isDirectory())
			{
				throw new Exception("[UploadMSExchangeMailData.main] SETTING_HOME '" + file.getAbsolutePath() + "' does not exist.");
			}
			
			AppConfigContext appContext = new AppConfigContext(obmHome, settingHome);
			uploadBackupSet(appContext, backupSetId, backupjob);
		}
		catch (Throwable t)
		{
			// Only throwables that escape uploadBackupSet reach here: failures in main itself, or
			// Errors, which its catch of Exception lets through.
			t.printStackTrace(System.err);
			System.exit(-1);
		}
		
		System.exit(0);
	}
	
	/**
	 * Failures are handled here rather than thrown: any Exception prints its stack trace and exits
	 * with -1, so main's exit(0) runs only after a successful run.
	 */
	private static final void uploadBackupSet(AppConfigContext appContext, String backupSetId, String backupJob)
	{
		try
		{
			loginWithRetry(appContext);
			
			// The ID lookup is tried first; the name lookup runs only when it returns null.
			BackupSource backupSetInfo = appContext.getSession().getBackupSetById(backupSetId);
			if (backupSetInfo != null)
			{
				impersonateBackupSet(backupSetInfo);
				
				BackupSetEvent backupSetEvent = new BackupSetEvent();
				ExchangeBackupSetTask backupTask = new ExchangeBackupSetTask(appContext, backupSetInfo.getSessionId(), backupJob, backupSetEvent);
				
				// Runs on the calling thread, so the method returns only when the backup is done.
				backupTask.run();
			}
			else
			{
				backupSetInfo = appContext.getSession().getBackupSetByName(backupSetId);
				if (backupSetInfo != null)
				{
					impersonateBackupSet(backupSetInfo);
					
					BackupSetEvent backupSetEvent = new BackupSetEvent();
					ExchangeBackupSetTask backupTask = new ExchangeBackupSetTask(appContext, backupSetInfo.getSessionId(), backupJob, backupSetEvent);
					
					backupTask.run();
				}
				else
				{
					// Caught by the catch just below, which exits with -1.
					throw new Exception("[UploadMSExchangeMailData.uploadBackupSet] Cannot find Backup Set '" + backupSetId + "'");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			System.exit(-1);
			return;
		}
	}
}
