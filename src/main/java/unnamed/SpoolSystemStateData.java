/*
 * Command-line entry point that logs in, finds one backup set and runs a SystemStateBackupTask for
 * it on the calling thread. main validates the argument count and directories and calls
 * spoolBackupSet. The backup type argument must be supplied but is not passed on; the task always
 * receives the fixed type "System State". The exit code is 0 on return and -1 on a short argument
 * list or any Throwable.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

public class SpoolSystemStateData extends ObmCallInterface {

	public static final void main(String args[])
	{
		try
		{
			// Four arguments are required even though the fourth is not used downstream.
			if (args.length < 4)
			{
				System.err.println("Usage: java SpoolSystemStateData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [BACKUP-TYPE] [SETTING_HOME]");

				System.exit(-1);
				return;
			}

			String strOBM_HOME = args[0];

			File obmHomeDir = new File(strOBM_HOME);

			if (!obmHomeDir.exists() || !obmHomeDir.isDirectory())
				throw new Exception("[SpoolSystemStateData.main] OBM_HOME '" + obmHomeDir.getAbsolutePath() + "' does not exist.");

			String strBKID = args[1];

			String strBackupJob = args[2];

			String strBackupType = args[3];

			String strSETTING_HOME = "";

			// If SETTING_HOME is absent, chooseSettingHome computes it from OBM_HOME before the
			// directory check.
			if (args.length > 4)
				strSETTING_HOME = args[4];
			else
				strSETTING_HOME = chooseSettingHome(strOBM_HOME);

			File settingsHomeDir = new File(strSETTING_HOME);

			if (!settingsHomeDir.exists() || !settingsHomeDir.isDirectory())
				throw new Exception("[SpoolSystemStateData.main] SETTING_HOME '" + settingsHomeDir.getAbsolutePath() + "' does not exist.");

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
	 * The identifier is tried as an ID, then as a name; an unmatched value throws. Impersonation
	 * precedes task construction in both branches.
	 */
	private static final void spoolBackupSet(AppConfigContext ac, String strBackupSetName, String strBackupJob, String strBackupType) throws Throwable
	{

		loginWithRetry(ac);

		BackupSource bs = ac.getSession().getBackupSetById(strBackupSetName);

		if (bs != null)
		{
			impersonateBackupSet(bs);

			BackupSetEvent evL = new BackupSetEvent();

			// The caller's strBackupType is replaced by the literal "System State".
			SystemStateBackupTask backupThread = new SystemStateBackupTask(ac , bs.getSessionId(), strBackupJob, "System State", evL);

			backupThread.run();
		}
		else
		{
			bs = ac.getSession().getBackupSetByName(strBackupSetName);

			if (bs != null)
			{
				impersonateBackupSet(bs);

				BackupSetEvent evL = new BackupSetEvent();

				SystemStateBackupTask backupThread = new SystemStateBackupTask(ac, bs.getSessionId(), strBackupJob, "System State", evL);

				backupThread.run();
			}
			else
				throw new Exception("[SpoolSystemStateData.spoolBackupSet] CCannot find Backup Set '" + strBackupSetName + "'");
		}
	}

}
