package unnamed;

import java.io.File;
import java.util.Vector;

public class ListBackupJob extends ObmCallInterface
{

	/**
	 * app profile for this op.
	 */
	private AppConfigContext profile;

	/**
	 * backup set ID
	 */
	private String backupSetId = "";

	/**
	 * Constructor
	 * 
	 * @param profile backend profile
	 * @param backupSetId backupset identifier
	 */
	public ListBackupJob(AppConfigContext profile, String backupSetId)
	{
		super();
		this.profile = profile;
		this.backupSetId = backupSetId;

		// Login runs in the constructor; a failure is printed and thrown, so no object is built
		// without a session.
		init();
	}

	/**
	 * Initialization of the test application, read the profile.
	 */
	public final void init()
	{
		try
		{
			loginWithRetry(profile);
		}
		catch (Exception e)
		{
			System.out.println("Unable to get Profile, Reason =" + e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public final void showRestoreJob()
	{
		// Looks up the set in the session filled in by login; a failed login or an unknown ID can
		// make this lookup fail before the try below.
		BackupSource jobSource = profile.getSession().getBackupSet(backupSetId);
		RestoreClient restoreClient = new RestoreClient(profile, jobSource);
		try
		{
			Vector v = restoreClient.listBackupJobs();
			// Prints a header line of the set name and ID, then one line per backup job value.
			System.out.println(jobSource.getName() + " [" + jobSource.getSessionId() + "]");

			for (int i = 0; i < v.size(); i++)
			{
				NameHolder holder = (NameHolder) v.get(i);
				System.out.println(holder.getValue());
			}
		}
		catch (Exception e)
		{
			// A missing set is reported as such, any other exception with its real cause; both are
			// passed on.
			System.out.println(jobSource == null ? "BackupSet not found!" : "Unable to list backup jobs, Reason =" + e.getMessage());
			throw new RuntimeException(e);
		}

	}

	// ------------------ static functions (business) --------------------------
	/**
	 * Main program of ListBackupJob.
	 * 
	 * @param args command line arguments
	 */
	public static final void main(String[] args)
	{
		try
		{
			String backupSetId = "";
			String obmHome = "";
			String settingsHome = "";

			if (args.length < 1)
			{
				System.err
						.println("Usage: java ListBackupJob [BACKUPSET-ID] [OBM_HOME] [SETTING_HOME] ");
				System.exit(-1);
				return;
			}

			backupSetId = args[0];
			
			// With only an ID, ".." is used as OBM_HOME without the existence check applied to an
			// explicit path.
			if (args.length == 1)
			{
				obmHome = "..";				
			}
			
			if (args.length == 2)
			{
				obmHome = args[1];

				File obmHomeFile = new File(obmHome);
				if (!obmHomeFile.exists() || !obmHomeFile.isDirectory())
				{
					throw new Exception("OBM_HOME '" + obmHomeFile.getAbsolutePath()
							+ "' does not exist.");
				}
			}

			AppConfigContext profile = null;

			// With three or more arguments, OBM_HOME is taken unchecked, only SETTING_HOME is
			// verified, and extra arguments are ignored.
			if (args.length > 2)
			{
				// We have user settings
				obmHome = args[1];
				settingsHome = args[2];

				File settingsHomeFile = new File(settingsHome);
				if (!settingsHomeFile.exists() || !settingsHomeFile.isDirectory())
				{
					throw new Exception("SETTING_HOME '" + settingsHomeFile.getAbsolutePath()
							+ "' does not exist.");
				}
				profile = new AppConfigContext(obmHome, settingsHome);
			}
			else
			{
				// We don't have user settings
				profile = new AppConfigContext(obmHome);
			}

			ListBackupJob obm = new ListBackupJob(profile, backupSetId);
			obm.showRestoreJob();

			System.exit(0);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}

}
