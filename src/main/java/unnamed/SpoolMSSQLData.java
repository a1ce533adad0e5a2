/*
 * Command-line entry point that logs in, finds one backup set and runs a SqlServerBackupThread for
 * it on the calling thread. main checks the argument count and both directories, then passes the
 * backup set identifier, job and type to spoolBackupSet. The process exits with 0 only when
 * spoolBackupSet returns, and with -1 on a short argument list or on any Throwable.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

public class SpoolMSSQLData extends ObmCallInterface
{
	public static final void main(String args[])
	{
		try
		{
			// Four arguments are required; SETTING_HOME is an optional fifth.
			if (args.length < 4)
			{
				System.err.println("Usage: java SpoolMSSQLData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [BACKUP-TYPE] [SETTING_HOME]");

				System.exit(-1);
				return;
			}

			String strOBM_HOME = args[0];

			File obmHomeDir = new File(strOBM_HOME);

			if (!obmHomeDir.exists() || !obmHomeDir.isDirectory())
				throw new Exception("[SpoolMSSQLData.main] OBM_HOME '" + obmHomeDir.getAbsolutePath() + "' does not exist.");

			String strBKID = args[1];

			String strBackupJob = args[2];

			String strBackupType = args[3];

			String strSETTING_HOME;

			// Without a fifth argument, chooseSettingHome derives the settings directory from
			// OBM_HOME.
			if (args.length > 4)
				strSETTING_HOME = args[4];
			else
				strSETTING_HOME = chooseSettingHome(strOBM_HOME);

			File settingsHomeDir = new File(strSETTING_HOME);

			if (!settingsHomeDir.exists() || !settingsHomeDir.isDirectory())
				throw new Exception("[SpoolMSSQLData.main] SETTING_HOME '" + settingsHomeDir.getAbsolutePath() + "' does not exist.");

			spoolBackupSet(new AppConfigContext(strOBM_HOME, strSETTING_HOME), strBKID, strBackupJob, strBackupType);

			System.exit(0);
		}
		catch (Throwable e)
		{
			e.printStackTrace(System.err);

			System.exit(-1);
		}
	}

	/**
	 * Login must come before the lookups. The same string is tried first as a backup set ID and
	 * then as a name, and an unknown value throws, which gives exit code -1.
	 */
	private static final void spoolBackupSet(AppConfigContext ac, String strBackupSetName, String strBackupJob, String strBackupType) throws Throwable
	{
		loginWithRetry(ac);

		BackupSource bs = ac.getSession().getBackupSetById(strBackupSetName);

		if (bs != null)
		{
			impersonateBackupSet(bs);

			BackupSetEvent evL = new BackupSetEvent();

			SqlServerBackupThread backupThread = new SqlServerBackupThread(ac, bs.getSessionId(), strBackupJob, strBackupType, evL);

			// run() is called directly, so the backup completes inside this call before main
			// exits.
			backupThread.run();
		}
		else
		{
			bs = ac.getSession().getBackupSetByName(strBackupSetName);

			if (bs != null)
			{
				impersonateBackupSet(bs);

				BackupSetEvent evL = new BackupSetEvent();

				SqlServerBackupThread backupThread = new SqlServerBackupThread(ac, bs.getSessionId(), strBackupJob, strBackupType, evL);

				backupThread.run();
			}
			else
				throw new Exception("[SpoolMSSQLData.spoolBackupSet] Cannot find Backup Set '" + strBackupSetName + "'");
		}
	}
}
