package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ListBackupSet extends ObmCallInterface
{
	/**
	 * app profile for this op.
	 */
	private AppConfigContext profile;

	/**
	 * Constructor
	 * 
	 * @param profile backend profile
	 */
	public ListBackupSet(AppConfigContext profile)
	{
		super();
		this.profile = profile;
		// Login failure is only printed, so ShowBackupJobs still runs and makes its own request.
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
		}
	}

	/**
	 * Prints the name and ID of each backup set of the user.
	 * 
	 * @throws IOException IO error
	 * @throws AppException application error
	 */
	public final void ShowBackupJobs() throws IOException, AppException
	{
		Credentials accessInfo = profile.getServerConfig();
		String loginName = accessInfo.getUserId();
		String password = accessInfo.getPassword();

		GetProfileRequest request = new GetProfileRequest(profile, loginName, password);
		InputStream stream = request.openStream();
		try
		{
			ServerResponse response = new ServerResponse(profile, stream);
			ServerResponse initData = response;
			// The response is stored as the session before the status is checked, so even a
			// removed user replaces the session.
			profile.setSession(initData);

			// A removed user prints nothing and returns normally, so main still exits with 0.
			if (response.getStatus().equals("USER-REMOVED"))
			{
				// User instance was removed from OBS                
				return;
			}

			ArrayList backupSet = initData.getBackupSets();
			for (int i = 0; i < backupSet.size(); i++)
			{
				BackupSource item = (BackupSource) backupSet.get(i);
				String sid = item.getSessionId();
				String name = item.getName();
				System.out.println("BackupSet Name= " + name + ", ID= " + sid);
			}

		}
		catch (AppException e)
		{
			// Application-specific error, not IOError.
			e.printStackTrace();
			// Printed here and rethrown, so main prints the trace again before exiting with -1.
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			stream.close();
		}
	}

	// ------------------ static functions (business) --------------------------
	/**
	 * Main program of ListBackupSet.
	 * 
	 * @param args command line arguments
	 */
	public static final void main(String[] args)
	{
		try
		{
			String obmHome = "";
			String settingsHome = "";
			// With no arguments, ".." is used as OBM_HOME without the existence check applied to
			// an explicit path.
			if (args.length < 1)
			{
				obmHome = "..";				
			}
			
			if (args.length == 1)
			{
				obmHome = args[0];

				File obmHomeFile = new File(obmHome);
				if (!obmHomeFile.exists() || !obmHomeFile.isDirectory())
				{
					throw new Exception("OBM_HOME '" + obmHomeFile.getAbsolutePath()
							+ "' does not exist.");
				}
			}

			AppConfigContext profile = null;

			// With two or more arguments, OBM_HOME is taken unchecked, only SETTING_HOME is
			// verified, and extra arguments are ignored.
			if (args.length > 1)
			{
				// We have user settings
				obmHome = args[0];
				settingsHome = args[1];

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

			ListBackupSet obm = new ListBackupSet(profile);
			obm.ShowBackupJobs();
			System.exit(0);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}
}
