/*
 * Runs one Oracle database backup job for a backup set from the command line by running a
 * BackupSetRunner5. main validates the argument count and that OBM_HOME and SETTING_HOME are
 * directories, then builds an AppConfigContext. uploadBackupSet logs in, finds the set by ID or
 * else by name, impersonates it, and runs the task on the calling thread. The exit status is 0 on
 * success and -1 on bad usage or any throwable.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

public class UploadOracleDBData extends ObmCallInterface
{
	public static final void main(String[] args)
	{
		try
		{
			// Four arguments are required; SETTING_HOME is optional.
			if (args.length < 4)
			{
				System.err.println("Usage: java UploadOracleDBData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [BACKUP-TYPE] [SETTING_HOME]");
				System.exit(-1);
				return;
			}
			
			String obmHome = args[0];
			File file = new File(obmHome);
			// Throws when the path is absent or is not a directory.
			if (!file.exists() || !file.isDirectory())
			{
				throw new Exception("[UploadOracleDBData.main] OBM_HOME '" + file.getAbsolutePath() + "' does not exist.");
			}
			
			String backupSetId = args[1];
			String backupJob   = args[2];
			String backupType  = args[3];
			// The setting home is derived from OBM_HOME when none is given; the derived path must
			// pass the same check.
			String settingHome = (args.length > 4) ? args[4] : chooseSettingHome(obmHome);
			file = new File(settingHome);
			if (!file.exists() || !file.isDirectory())
			{
				throw new Exception("[UploadOracleDBData.main] SETTING_HOME '" + file.getAbsolutePath() + "' does not exist.");
			}
			
			AppConfigContext appContext = new AppConfigContext(obmHome, settingHome);
			// The extra argument is fixed to the empty string.
			uploadBackupSet(appContext, backupSetId, backupJob, backupType, "");
		}
		catch (Throwable t)
		{
			// Any throwable ends the run with -1; because System.exit does not return, exit(0) is
			// reached only on success.
			t.printStackTrace(System.err);
			System.exit(-1);
		}
		
		System.exit(0);
	}
	
	private static final void uploadBackupSet(AppConfigContext appContext, String backupSetId, String backupJob, String backupType, String extra) throws Exception
	{
		// Needed before the lookups, which use the logged-in session.
		loginWithRetry(appContext);
		
		// The string is matched as an ID first and as a name only if no ID matches.
		BackupSource backupSetInfo = appContext.getSession().getBackupSetById(backupSetId);
		if (backupSetInfo != null)
		{
			impersonateBackupSet(backupSetInfo);
			
			BackupSetEvent backupSetEvent = new BackupSetEvent();
			BackupSetRunner5 backupTask = new BackupSetRunner5(appContext, backupSetInfo.getSessionId(), backupJob, backupType, backupSetEvent, extra);
			
			// A direct, blocking call; main waits for the backup to complete.
			backupTask.run();
		}
		else
		{
			backupSetInfo = appContext.getSession().getBackupSetByName(backupSetId);
			if (backupSetInfo != null)
			{
				impersonateBackupSet(backupSetInfo);
				
				BackupSetEvent backupSetEvent = new BackupSetEvent();
				BackupSetRunner5 backupTask = new BackupSetRunner5(appContext, backupSetInfo.getSessionId(), backupJob, backupType, backupSetEvent, extra);
				
				backupTask.run();
			}
			else
			{
				// Neither lookup matched; main prints this and exits with -1.
				throw new Exception("[UploadOracleDBData.uploadBackupSet] Cannot find Backup Set '" + backupSetId + "'");
			}
		}
		
	}
}
