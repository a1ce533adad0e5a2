/*
 * Streams the file list of one backup set to standard output. main checks the OBM_HOME and setting
 * directories, builds an AppConfigContext from them, logs in through the inherited retrying
 * profile sync, and resolves the backup set by name or id. It then copies the server's reply
 * stream to stdout and exits 0, or exits -1 on any failure.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ListBackupSetFiles extends ObmCallInterface
{
	public static final void main(String[] argv)
	{
		String C_mName = "[ListBackupSetFiles.main] ";
		
		try
		{
			if (argv.length<2)
			{
				System.err.println("Usage: java ListBackupSetFiles [OBM_HOME] [BACKUP-SET] [SETTING_HOME]");
				System.exit(-1);
				return;
			}
			
			String obmHome = argv[0];
			File obmHomeDir = new File(obmHome);
			if (!obmHomeDir.exists() || !obmHomeDir.isDirectory())
			{
				String msg = C_mName+"OBM_HOME '"+obmHomeDir.getAbsolutePath()+"' does not exist.";
				throw new Exception(msg);
			}			
			String backupSetName = argv[1];
			
			// Without a third argument, the setting home is the default home when that directory
			// exists, and OBM_HOME otherwise.
			String settingHome =
				(argv.length>2)
					? argv[2]
					: chooseSettingHome(obmHome);
			File settingHomeDir = new File(settingHome);
			if (!settingHomeDir.exists() || !settingHomeDir.isDirectory())
			{
				String msg = C_mName+"SETTING_HOME '"+settingHomeDir.getAbsolutePath()+"' does not exist.";
				throw new Exception(msg);
			}			
			AppConfigContext appContext =
				new AppConfigContext(obmHome, settingHome);
			// The profile sync is tried up to 31 times, with 60-second sleeps between tries. The
			// last exception reaches the catch below.
			loginWithRetry(appContext);
			
			BackupSource backupSource = findBackupSet(appContext, backupSetName);	
			streamBackupSet(appContext, backupSource);
			System.exit(0);			
		}
		catch (Exception e)
		{
			// Errors also go to stdout after a blank line, so they follow any file list already
			// written there; the stack trace goes to stderr.
			System.out.println("");
			System.out.println(DateUtil.getTimestampPrefix()+C_mName+e.getMessage());
			e.printStackTrace(System.err);
		}
		System.exit(-1);
	}
	
	private static final void streamBackupSet(
		AppConfigContext appContext,
		BackupSource bksrc)
		throws IOException
	{
		Credentials c = appContext.getServerConfig();		
		String u = c.getUserName();
		String p = c.getPassword();
		Counter counter = new Counter();
		// The id is the current local time as zero-padded yyyy-MM-dd-HH-mm-ss.
		String smuid = getTimestampForFile();
		GetFileListCommand2 streamer =
			new GetFileListCommand2(
			u, p, bksrc.getSessionId(),
			smuid, counter.nextSequence(),
			appContext);
		InputStream fin = new ReplyStream(streamer.openStream());
		try
		{
			int bytesRead = 0;
			// Each read takes up to 0x2000 = 8192 bytes. The finally closes the reply stream even
			// if writing to stdout fails.
			int chunkSize = 0x2000;
			byte[] buffer = new byte[chunkSize];
			while ((bytesRead=fin.read(buffer))!=-1)
				{ System.out.write(buffer, 0, bytesRead); }
		}
		finally
			{ fin.close(); }
	}
  
	private static final BackupSource findBackupSet(AppConfigContext appContext, String idOrName)
		throws IOException
	{
		// try as backup set name
		BackupSource bksrc = appContext.getSession().getBackupSetByName(idOrName);
		// The name lookup runs first, so a string that is one set's name and another set's id
		// resolves to the named set.
		if (bksrc==null)
		{
			// try as if a backup set id
			bksrc = appContext.getSession().getBackupSetById(idOrName);
			if (bksrc==null)
			{
				String msg = "[ListBackupSetFiles.getBackupSet] Cannot find Backup Set '"+idOrName+"'";
				throw new IOException(msg);
			}
		}
		return bksrc;
	}
}
