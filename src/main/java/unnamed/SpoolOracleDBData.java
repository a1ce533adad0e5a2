/*
 * Command-line entry point that logs in, resolves a backup set and runs a LogBackupTask for it
 * synchronously. main validates the arguments and directories and then delegates to
 * spoolBackupSet. Unlike the lookup failures that throw, a backup set that cannot be found here is
 * only reported on stderr, so the process still exits with 0. Any Throwable that reaches main
 * prints a stack trace and exits with -1.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class SpoolOracleDBData extends ObmCallInterface {

	public static final void main(String args[])
	{
		try
		{
			// At least four arguments; the fifth, SETTING_HOME, is optional.
			if (args.length < 4)
			{
				System.err.println("Usage: java SpoolOracleDBData [OBM_HOME] [BACKUP-SET-ID] [BACKUP_JOB] [BACKUP-TYPE] [SETTING_HOME]");

				System.exit(-1);
				return;
			}

			String strOBM_HOME = args[0];

			File obmHomeDir = new File(strOBM_HOME);

			if (!obmHomeDir.exists() || !obmHomeDir.isDirectory())
				throw new Exception("[SpoolOracleDBData.main] OBM_HOME '" + obmHomeDir.getAbsolutePath() + "' does not exist.");

			String strBKID = args[1];

			String strBackupJob = args[2];

			String strBackupType = args[3];

			String strSETTING_HOME;

			// Without an explicit SETTING_HOME, chooseSettingHome picks one based on OBM_HOME.
			if (args.length > 4)
				strSETTING_HOME = args[4];
			else
				strSETTING_HOME = chooseSettingHome(strOBM_HOME);

			File settingsHomeDir = new File(strSETTING_HOME);

			if (!settingsHomeDir.exists() || !settingsHomeDir.isDirectory())
				throw new Exception("[SpoolOracleDBData.main] SETTING_HOME '" + settingsHomeDir.getAbsolutePath() + "' does not exist.");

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
	 * Logs in, then resolves the identifier by ID and, failing that, by name, and impersonates the
	 * set before building the task. When neither lookup matches, the method prints a message and
	 * returns normally.
	 */
	private static final void spoolBackupSet(AppConfigContext ac, String strBackupSetName, String strBackupJob, String strBackupType) throws IOException, SQLException, AppException {

		loginWithRetry(ac);

		BackupSource bs = ac.getSession().getBackupSetById(strBackupSetName);

		if (bs != null)
		{
			impersonateBackupSet(bs);

			BackupSetEvent evL = new BackupSetEvent();

			LogBackupTask backupThread = new LogBackupTask(ac , bs.getSessionId(), strBackupJob, strBackupType, evL);

			// run() executes on the current thread, so main waits for it.
			backupThread.run();
		}
		else
		{
			bs = ac.getSession().getBackupSetByName(strBackupSetName);

			if (bs != null)
			{
				impersonateBackupSet(bs);

				BackupSetEvent evL = new BackupSetEvent();

				LogBackupTask backupThread = new LogBackupTask(ac, bs.getSessionId(), strBackupJob, strBackupType, evL);

				backupThread.run();
			}
			else
				System.err.println("[SpoolOracleDBData.spoolBackupSet] Cannot find Backup Set '" + strBackupSetName + "'");
		}
	}

}
