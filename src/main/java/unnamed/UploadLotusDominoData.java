/*
 * Runs one Lotus Domino backup job for a backup set from the command line. main checks that
 * OBM_HOME and SETTING_HOME are existing directories and builds an AppConfigContext.
 * uploadBackupSet then logs in, finds the set by ID or else by name, impersonates it, and runs a
 * LotusDominoBackupTask. The process exits with 0 after a clean run and -1 on bad usage or any
 * throwable.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

public class UploadLotusDominoData extends ObmCallInterface
{
	public static final void main(String[] args)
	{
		try
		{
			// Four arguments are required; the fifth, SETTING_HOME, is optional.
			if (args.length < 4)
			{
				System.err.println("Usage: java UploadLotusDominoData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [BACKUP-TYPE] [SETTING_HOME]");
				System.exit(-1);
				return;
			}
			
			String obmHome = args[0];
			File file = new File(obmHome);
			// A path that exists but is a plain file is rejected too.
			if (!file.exists() || !file.isDirectory())
			{
				throw new Exception("[UploadLotusDominoData.main] OBM_HOME '" + file.getAbsolutePath() + "' does not exist.");
			}
			
			String backupSetId = args[1];
			String backupjob   = args[2];
			String backupType  = args[3];
			// Without a fifth argument the setting home comes from chooseSettingHome, and it is
			// checked the same way as a given one.
			String settingHome = (args.length > 4) ? args[4] : chooseSettingHome(obmHome);
			file = new File(settingHome);
			if (!file.exists() || !file.isDirectory())
			{
				throw new Exception("[UploadLotusDominoData.main] SETTING_HOME '" + file.getAbsolutePath() + "' does not exist.");
			}
			
			AppConfigContext appContext = new AppConfigContext(obmHome, settingHome);
			uploadBackupSet(appContext, backupSetId, backupjob, backupType, "");
		}
		catch (Throwable t)
		{
			// Catches every Throwable, Errors included; System.exit does not return, so exit(0)
			// below runs only when the upload finished without throwing.
			t.printStackTrace(System.err);
			System.exit(-1);
		}
		
		System.exit(0);
	}
	
	private static final void uploadBackupSet(AppConfigContext appContext, String backupSetId, String backupJob, String backupType, String trueFlag) throws Exception
	{
		// Login comes first because both lookups go through the session.
		loginWithRetry(appContext);
		
		// The argument is tried as an ID first; only when no set has that ID is it tried as a
		// name.
		BackupSource backupSetInfo = appContext.getSession().getBackupSetById(backupSetId);
		if (backupSetInfo != null)
		{
			impersonateBackupSet(backupSetInfo);
			
			BackupSetEvent backupSetEvent = new BackupSetEvent();
			LotusDominoBackupTask backupJob2 = new LotusDominoBackupTask(appContext, backupSetInfo.getSessionId(), backupJob, backupType, backupSetEvent, trueFlag);
			
			// run is called directly, so the backup runs on this thread and main exits only when
			// it returns.
			backupJob2.run();
		}
		else
		{
			backupSetInfo = appContext.getSession().getBackupSetByName(backupSetId);
			if (backupSetInfo != null)
			{
				impersonateBackupSet(backupSetInfo);
				
				BackupSetEvent backupSetEvent = new BackupSetEvent();
				LotusDominoBackupTask backupJob2 = new LotusDominoBackupTask(appContext, backupSetInfo.getSessionId(), backupJob, backupType, backupSetEvent, trueFlag);
				
				backupJob2.run();
			}
			else
			{
				// Neither lookup matched; main catches this and exits with -1.
				throw new Exception("[UploadLotusDominoData.uploadBackupSet] Cannot find Backup Set '" + backupSetId + "'");
			}
		}
		
	}
}
