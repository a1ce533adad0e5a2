package unnamed;

import java.io.File;

/*
 * This is a test module to browse the user profile.
 *
 */
public class GetProfile extends ObmCallInterface
{
	/**
	 * Main program of GetProfile.
	 * 
	 * @param args command line arguments
	 */
	public static final void main(String[] args)
	{
		// Any exception from validation, profile loading or login ends up in the catch below,
		// which prints the trace and exits with -1.
		try
		{
			// OBM_HOME is required; SETTING_HOME is optional and picks the two-argument profile
			// constructor.
			if (args.length < 1)
			{
				System.err.println("Usage: java GetProfile [OBM_HOME] [SETTING_HOME]");
				System.exit(-1);
				return;
			}

			String obmHome = args[0];

			File obmHomeFile = new File(obmHome);
			if (!obmHomeFile.exists() || !obmHomeFile.isDirectory())
			{
				throw new Exception("OBM_HOME '" + obmHomeFile.getAbsolutePath() + "' does not exist.");
			}

			AppConfigContext profile = null;

			if (args.length > 1)
			{
				// We have user settings
				String settingsHome = args[1];

				File settingsHomeFile = new File(settingsHome);
				if (!settingsHomeFile.exists() || !settingsHomeFile.isDirectory())
				{
					throw new Exception("SETTING_HOME '" + settingsHomeFile.getAbsolutePath() + "' does not exist.");
				}
				profile = new AppConfigContext(obmHome, settingsHome);
			}
			else
			{
				// We don't have user settings
				profile = new AppConfigContext(obmHome);
			}

			// Exits with 0 once login returns; nothing from the profile is printed here.
			ObmCallInterface.loginWithRetry(profile);

			System.exit(0);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}
}
