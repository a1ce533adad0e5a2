/*
 * Restores files from a backup set on the server to the local machine from the command line. main
 * gathers the backup set, source path, target path, overwrite option and date in one of three
 * ways: interactively, from a saved default.df, or from five flags. It then logs in and resolves
 * the set to its session id. A Restore instance runs an OnlineRestoreCmd, with a RestoreAdapter
 * registered on the progress multicaster to print events.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Restore is a command line application for restoring backed up file(s)
 * from the server to the client machine.
 */
public class Restore extends ObmCallInterface
{
	private String m_sFrom;
	private String m_sTo;
	private String m_sBackupSetName;
	private int m_iRestoreOption = 0;
	private String m_sDate;
	private AppConfigContext m_cProfile;

	/**
	 * This shared stdin reader comes from OnlineRestoreCmd and serves every interactive prompt.
	 */
	private static BufferedReader d_cInput = OnlineRestoreCmd.stdinReader;
	private static final ObcRes res = new ObcRes("ObmcoreRes");
	private static String d_sWrongParameterMsg = res.getString("CMD_WRONG_PARAMETER");
	private static String d_sBkupSetNotFound = res.getString("BACKUPSET_NOT_FOUND");

	/**
	 *
	 * @param cp the application configuration context
	 * @param backupSetName the id of the backup set to be restored
	 * @param from the path of the file on the server to be restored
	 * @param to the path of the file on the local host to be copied to
	 * @param restoreOption the overwrite option for files on the local host
	 * @param sRestore_Date The date of the restore file, or "Current"
	 *
	 */
	public Restore(AppConfigContext cp, String backupSetName, String from, String to, int restoreOption,
				   String sRestore_Date)
	{
		m_cProfile = cp;
		m_sFrom = from;
		m_sTo = to;
		m_sBackupSetName = backupSetName;
		m_iRestoreOption = restoreOption;
		m_sDate = sRestore_Date;
	}

	/**
	 * Restores the given set of file(s) to the client machine.
	 */
	public final void restore()
	{
		// The adapter is removed only when runRestore returns normally. If runRestore throws,
		// removal is skipped and main's catch prints just the message.
		ProgressEventMulticaster multicaster = new ProgressEventMulticaster();
		RestoreAdapter adapter = new RestoreAdapter();
		multicaster.addListener(adapter);
		String userName = m_cProfile.getSession().getUserName();
		String password = m_cProfile.getSession().getPassword();
		// The base is the protocol, then ://, then the host, with no port or path added here.
		String urlBase = m_cProfile.getServerConfig().getProtocol() + "://" + m_cProfile.getServerConfig().getHost();
		// m_sBackupSetName holds the session id that main resolved, so this lookup is by id. The
		// set's password is passed to the command in the slot named home.
		String home = m_cProfile.getServerConfig().getBackupSet(m_sBackupSetName).getPassword();
		m_sFrom = Path_Fix(m_sFrom);
		m_sTo = Path_Fix(m_sTo);
		String smuid = getTimestamp();

		OnlineRestoreCmd cmd = new OnlineRestoreCmd(m_cProfile, userName, password,
													urlBase, home, m_sBackupSetName,
													m_sFrom, m_sTo, multicaster, m_iRestoreOption,
													m_sDate, smuid);
		cmd.runRestore();
		multicaster.removeListener(adapter);

	}

	public final String Path_Fix(String path)
	{
		return StringUtil.replaceAll(path, "\\\\", "\\");
	}

	private final String getTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		StringBuffer b = new StringBuffer();
		// Each field below 10 gets a leading zero, so 9:05:03 ends as 09-05-03, giving the layout
		// yyyy-MM-dd-HH-mm-ss.
		b.append(Integer.toString(year))
			.append("-")
			.append((month < 10) ? "0" : "").append(Integer.toString(month))
			.append("-")
			.append((day < 10) ? "0" : "").append(Integer.toString(day))
			.append("-")
			.append((hour < 10) ? "0" : "").append(Integer.toString(hour))
			.append("-")
			.append((minute < 10) ? "0" : "").append(Integer.toString(minute))
			.append("-")
			.append((second < 10) ? "0" : "")
			.append(Integer.toString(second));
		String timestamp = b.toString();
		return timestamp;
	}

	/**
	 * Restore main method
	 * @param argv command line parameters
	 */
	public static final void main(String[] argv)
		throws IOException, ParserConfigurationException, SAXException, AppException, ValidationException
	{
		String backupSetName = "";
		// A blank target path is carried as the two-character string '' rather than an empty
		// string.
		String to = "''";
		String from = "";
		// The date stays empty unless a later branch sets it to a given date or to Current.
		String sRestore_Date = "";
		// 0 (no answer given) asks for each file; 2 overwrites automatically; 4 is set by -none and
		// by an interactive "no".
		int option_m_iRestoreOption = 0;

		if (argv.length == 0)
		{
			// display each parameter and get input from user
			System.out.print("Enter BackupSet Name: ");
			backupSetName = d_cInput.readLine();

			System.out.print("Enter path of file(s) from server: ");
			from = d_cInput.readLine();

			System.out.print("Enter path of file(s) restore to: ");
			String stemp = d_cInput.readLine();
			if (!stemp.equals(""))
			{
				to = stemp;
			}

			System.out.print("Do you want to restore from previous date? Yes/No >> ");
			stemp = d_cInput.readLine();
			stemp = stemp.toLowerCase();
			// Answers are lower-cased first, so Yes and YES match. Any answer other than yes or no
			// leaves the date empty.
			if ("yes".equals(stemp))
			{
				System.out.println("Please enter the date you want to restore (yyyy-MM-dd-HH-mm)");
				System.out.println("eg: 10 Jan,2005 16:31 -> 2005-01-10-16-31");
				sRestore_Date = d_cInput.readLine();
			}
			else if ("no".equals(stemp))
			{
				sRestore_Date = "Current";
			}

			System.out.print("Do you want automatic overwrite files? Yes/No >> ");
			stemp = d_cInput.readLine();
			stemp = stemp.toLowerCase();
			// Any other answer leaves the option at 0.
			if ("yes".equals(stemp))
			{
				option_m_iRestoreOption = 2;
			}
			else if ("no".equals(stemp))
			{
				option_m_iRestoreOption = 4;
			}

			// save the restore parameter settings to the default file
			System.out.print("Do you want to save setting as default? Yes/No >> ");
			stemp = d_cInput.readLine();
			stemp = stemp.toLowerCase();
			if ("yes".equals(stemp))
			{
				// default.df is written to the working directory as five lines, in the order
				// -default reads them back: set name, from, to, option, date.
				FileOutputStream fileout = new FileOutputStream("default.df");
				PrintStream output = new PrintStream(fileout);
				output.println(backupSetName);
				output.println(from);
				output.println(to);
				output.println(option_m_iRestoreOption);
				output.println(sRestore_Date);
				fileout.close();
				System.out.println("Default file is created!");
			}
			else if ("no".equals(stemp))
			{
				System.out.println("Default file is not created!");
			}
		}

		else if (argv.length == 1)
		{
			// Matching is by prefix, so any argument starting with -help shows usage.
			if (argv[0].startsWith("-help"))
			{
				System.out.println("       Usage:");
				System.out.println(" ");
				System.out.println("       restore              -Use Command Line interface to input and set default file");
				System.out.println(" ");
				System.out.println("       restore [-help]      -View parameters and description");
				System.out.println(" ");
				System.out.println("       restore [-default]   - Read default setting from default file");
				System.out.println(" ");
				System.out.println("       [-backupset=<backupset name>] [-from=<path restore file from>]");
				System.out.println("       [-to=<path restore file to>] [-date=<YYYYMMDDmmss>/Current]");
				System.out.println("       [-all/-none] <--by pass to restore all the same file");
				return;
			}
			if (argv[0].startsWith("-default"))
			{
				String[] sDefaultSetting;
				// Nine lines are read but only the first five are used; reads past the end of a
				// shorter file return null.
				sDefaultSetting = new String[9];
				int i = 0;
				BufferedReader fileIn = null;

				fileIn = new BufferedReader(new FileReader("default.df"));
				while (i < sDefaultSetting.length)
				{
					sDefaultSetting[i] = fileIn.readLine();
					i++;
				}

				fileIn.close();
				backupSetName = sDefaultSetting[0];
				from = sDefaultSetting[1];
				to = sDefaultSetting[2];
				// The fourth line must be an integer, or parseInt throws out of main.
				option_m_iRestoreOption = Integer.parseInt(sDefaultSetting[3]);
				if (sDefaultSetting[4].length() != 0)
				{
					sRestore_Date = sDefaultSetting[4];
				}
				else
				{
					sRestore_Date = "";
				}
			}
			else
			{
				System.out.println(d_sWrongParameterMsg);
				return;
			}
		}
		else if (argv.length == 5)
		{
			// Every argument is tested against every flag. The value is whatever follows the last
			// '=', so -from=a=b yields b, and an argument with no '=' yields itself. When both
			// -all and -none appear, the later one wins.
			for (int i = 0; i < argv.length; i++)
			{
				if (argv[i].startsWith("-backupset"))
				{
					backupSetName = argv[i].substring(argv[i].lastIndexOf("=") + 1).trim();
				}
				if (argv[i].startsWith("-from"))
				{
					String stemp = argv[i].substring(argv[i].lastIndexOf("=") + 1).trim();
					if (stemp.length() == 0)
					{
						from = "";
					}
					else
					{
						from = stemp;
					}
				}
				if (argv[i].startsWith("-to"))
				{
					// An empty -to= value maps to the same '' placeholder as the interactive
					// default.
					String stemp = argv[i].substring(argv[i].lastIndexOf("=") + 1).trim();
					if (stemp.length() == 0)
					{
						to = "''";
					}
					else
					{
						to = stemp;
					}
				}
				if (argv[i].startsWith("-all"))
				{
					option_m_iRestoreOption = 2;
				}
				if (argv[i].startsWith("-none"))
				{
					option_m_iRestoreOption = 4;
				}
				if (argv[i].startsWith("-date"))
				{
					sRestore_Date = argv[i].substring(argv[i].lastIndexOf("=") + 1).trim();
					// Current in any letter case, or an empty value, becomes Current.
					if (sRestore_Date.toLowerCase().equals("Current".toLowerCase()) || sRestore_Date.length() == 0)
					{
						sRestore_Date = "Current";
					}
				}

			}
		}
		else if (argv.length != 0 && argv.length != 1 && argv.length != 5)
		{
			System.out.println(d_sWrongParameterMsg);
			return;
		}
		AppConfigContext appContext = new AppConfigContext("..");
		String bkupSetId = "";
		loginWithRetry(appContext);
		ArrayList bkupsetlist = appContext.getSession().getBackupSets();
		// A set matches by name or by session id. The loop does not stop at a match, so the last
		// matching set in the list supplies the id.
		for (int i = 0; i < bkupsetlist.size(); i++)
		{
			BackupSource bksrc = (BackupSource) bkupsetlist.get(i);
			if (bksrc.getName().equals(backupSetName) || bksrc.getSessionId().equals(backupSetName))
			{
				bkupSetId = bksrc.getSessionId();
			}
		}
		if ("".equals(bkupSetId))
		{
			System.out.println(d_sBkupSetNotFound);
			return;
		}

		// The resolved session id, not the typed name, goes to Restore as the backup set name.
		Restore restore = new Restore(appContext, bkupSetId, from, to, option_m_iRestoreOption, sRestore_Date);
		try
		{
			restore.restore();
		}
		catch (Exception e)
		{
			System.err.print(e.getMessage());
		}
	}
}
