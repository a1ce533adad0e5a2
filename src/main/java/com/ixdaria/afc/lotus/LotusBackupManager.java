package com.ixdaria.afc.lotus;

import java.io.File;

import unnamed.BackupException;
import unnamed.LotusDominoBackupManager;
import unnamed.LotusNotesManager;
import unnamed.LotusDefaultException;
import unnamed.StringUtil;
import unnamed.BackupFileInfo;
import unnamed.SystemInfo;

/**
 *
 * <p>Overview: Class that represents a Lotus backup manager</p>
 * <p>Description: This class defines the interface that different Lotus versions
 * need to implement.</p>
 */
public abstract
class LotusBackupManager
{
	/**
	 * The library is loaded once, when the class is first used, so every native method below needs
	 * it. The error is printed and then rethrown, so a failed load stops class initialization and
	 * is not hidden.
	 */
	static
	{
		try
		{
			System.loadLibrary("LotusJNI");
		}
		catch (SecurityException e)
		{
			System.err.println("[SecurityException] Unable to load LotusJNI.dll or LotusJNI.so");
			throw e;
		}
		catch (UnsatisfiedLinkError e)
		{
			System.err.println("[UnsatisfiedLinkError] Unable to load LotusJNI.dll or LotusJNI.so");
			throw e;
		}
	}

	/**
	 * Get the directory which contains the notes.ini file.
	 *
	 * @return String The directory path.
	 */
	abstract public String
		getNotesIniDir();

	/**
	 * Get the base directory which contains all the transvlt log files.
	 *
	 * @return String The base directory.
	 */
	abstract public String
		getTransLogBaseDir();

	/**
	 * Get all the databases list on the Notes Server
	 * @param host The host name
	 * @param serverName The server name
	 * @return BackupFileInfo[] The database entries on the Notes Server
	 */
	abstract public
	BackupFileInfo[]
		listDatabaseEntries(String host, String serverName);
	/**
	 * Get the database info
	 * @param host The host name
	 * @param serverName The server name
	 * @return String The database info
	 */
	abstract public
	String
		getNotesDatabaseInfo(String host, String serverName);

	/**
	 * Gets the archive log path for a database, a message ID and a position. getLogArchivePath
	 * calls it with a literal pair of double quotes as the server name.
	 */
	abstract public
	String
		getArchiveLogPath(String serverName, String databaseName, String messageid,
						  long position);

	/**
	 * Get the database file information
	 *
	 * @param sServer The domino/notes server name.
	 * @param sFilePath The full path of the database.
	 * @return String composed information of the database.
	 */
	abstract public
	String
		getDatabaseFile(String sServer, String sFilePath);

	/**
	 * Getting the environment value from notes.ini.
	 * @param sKey String The key of the environment value to get. (e.g. TRANSLOG_Path)
	 * @return String
	 */
	abstract public
	String
		getEnvironmentValue(String sKey);

	/**
	 * Get the Notes installed directory.
	 *
	 * @return String The Notes installed path.
	 */
	public static native
	String
		getNotesAppDir();

	/**
	 * Get the Notes data directory.
	 *
	 * @return String The Notes data path.
	 */
	public native
	String
		getNotesDataDir();

	/**
	 * Get the Domino installed directory.
	 *
	 * @return String The Domino installed path.
	 */
	public static native
	String
		getDominoAppDir();

	/**
	 * Get the Domino data directory.
	 *
	 * @return String The Domino data path.
	 */
	public native
	String
		getDominoDataDir();

	/**
	 * List files/directories in a directory.
	 *
	 * @param dir The base directory.
	 * @param filter The filter string used in filtering the file names.
	 * @return String[] The list of files/directories in a directory.
	 */
	public native
	String[]
		listNotesFiles(String dir, String filter);

	/**
	 * List files/directories in a directory.
	 *
	 * @param dir The base directory.
	 * @param filter The filter string used in filtering the file names.
	 * @return String[] The list of files/directories in a directory.
	 */
	public native
	String[]
		listDominoFiles(String dir, String filter);

	/**
	 * Perform a normal backup of given Notes Database.
	 *
	 * @param host The Notes Server.
	 * @param path The Notes Database Path.
	 */
	public native
	String
		backupNotesDB(String host, String path);

	/**
	 * Perform a normal backup of given Domino Database.
	 *
	 * @param server The Domino Server.
	 * @param path The Domino Database Path.
	 */
	public native
	String
		backupDominoDB(String server, String path);

	/**
	 * Perform a normal backup of given file.
	 *
	 * @param host The Notes Server.
	 * @param path The full path of the source file.
	 * @param dest The target file to be copied to.
	 */
	public native
	String
		copyNotesFile(String host, String path, String dest);

	/**
	 * Perform a normal backup of given file.
	 *
	 * @param server The Domino Server.
	 * @param path The full path of the source file.
	 * @param dest The target file to be copied to.
	 */
	public native
	String
		copyDominoFile(String server, String path, String dest);

	/**
	 * Spool Notes transaction log files from the source directory to the destination.
	 *
	 * @param sourceDir The directory path of transaction log files.
	 * @param destDir The directory path of transaction log files to be spooled.
	 */
	public native
	String
		spoolNotesArchiveLogs(String sourceDir, String destDir);

	/**
	 * Spool Domino transaction log files from the source directory to the destination.
	 *
	 * @param sourceDir The directory path of transaction log files.
	 * @param destDir The directory path of transaction log files to be spooled.
	 */
	public native
	String
		spoolDominoArchiveLogs(String sourceDir, String destDir);

	/**
	 * Get the Notes environment string.
	 *
	 * @param name The name of the environment to be got.
	 * @return The notes environment string.
	 */
	public native
	String
		getNotesEnvironmentString(String name);

	/**
	 * Get the Domino environment string.
	 *
	 * @param name The name of the environment to be got.
	 * @return The Domino environment string.
	 */
	public native
	String
		getDominoEnvironmentString(String name);

	/**
	 * Get the Notes backup manager instance.
	 *
	 * @return LotusBackupManager The LotusBackupManager instance.
	 * @throws LotusDefaultException If Notes is not installed.
	 */
	public static
	final
	LotusBackupManager
		getNotesInstance()
		throws LotusDefaultException
	{
		// The manager is built before the install check, so its constructor runs even when the
		// method goes on to throw.
		LotusBackupManager notesMgr = new LotusNotesManager();

		// "Installed" only means the native lookup of the Notes program directory returned
		// something other than the empty string.
		if (isNotesInstalled())
			return notesMgr;

		throw new LotusDefaultException();
	}

	/**
	 * Get the Domino backup manager instance.
	 *
	 * @return LotusBackupManager The LotusBackupManager instance.
	 * @throws BackupException If Domino is not installed.
	 */
	public static
	final
	LotusBackupManager
		getDominoInstance()
		throws BackupException
	{
		// As in getNotesInstance, the Domino manager is built before the install check runs.
		LotusBackupManager dominoMgr = new LotusDominoBackupManager();

		if (isDominoInstalled())
			return dominoMgr;

		// A missing Domino install throws a plain BackupException, not LotusDefaultException.
		throw new BackupException();
	}

	/**
	 * Check if Notes is installed on that computer.
	 *
	 * @return boolean True if installed, false if not.
	 */
	public static
	final
	boolean
		isNotesInstalled()
	{
		// A null result from the native call also counts as installed, because only the empty
		// string is treated as absent.
		return !"".equals(LotusBackupManager.getNotesAppDir());
	}

	/**
	 * Check if Domino is installed on that computer.
	 *
	 * @return boolean True if installed, false if not.
	 */
	public static
	final
	boolean
		isDominoInstalled()
	{
		return !"".equals(LotusBackupManager.getDominoAppDir());
	}

	/**
	 * Find if the notes.ini file is in the notes installation folder.
	 *
	 * @return String The absolute path of notes.ini file if found, null if not found.
	 */
	public final
	String
		findNotesIniPath()
	{
		// The search is only one level deep and the name is matched without regard to case, so
		// "NOTES.INI" matches too.
		String iniPath = getNotesIniDir();
		// listFiles returns null when the path is not a readable directory, and the loop condition
		// guards against that.
		File[] fileList = new File(iniPath).listFiles();
		for (int i = 0; fileList != null && i < fileList.length; i++)
		{
			File file = fileList[i];
			if ("notes.ini".equalsIgnoreCase(file.getName()))
			{
				return file.getAbsolutePath();
			}
		}
		// Returns null when no notes.ini file is found, and callers must handle that.
		return null;
	}

	/**
	 * Lists the databases on the given server. The host argument is passed through as serverName,
	 * and a literal pair of double quotes is passed as host.
	 */
	public final
	BackupFileInfo[]
		listDatabases(String host)
	{
		return listDatabaseEntries("\"\"", host);
	}
	/**
	 * Get the Archive log path from the messageID
	 * @param database The database name
	 * @param messageID The message unique identifier
	 * @param position Point at which the position should be obtained
	 * @return String The log path of the database
	 */
	public final
	String
		getLogArchivePath(String database, String messageID, long position)
	{
		return getArchiveLogPath("\"\"", database, messageID, position);
	}
	/**
	 * Getting the Transaction log path.
	 *
	 * @return String The transaction log fully qualified path
	 */
	public final
	String
		getTransLogPath()
	{
		// The value may be null or empty, and it is then returned unchanged.
		String sValue = getEnvironmentValue("TRANSLOG_Path");

		if ((sValue != null) && (!sValue.equals("")))
		{
			// On Windows, a value with no drive colon and no "\\" UNC prefix is treated as
			// relative. For example, "logs" under the base "C:\Lotus\" becomes "C:\Lotus\logs".
			if (SystemInfo.isWindows && (sValue.indexOf(":") == -1) && (!sValue.startsWith("\\\\")))
			{
				// All trailing separators are removed from the base first, so exactly one
				// separator joins the base and the value.
				sValue = (StringUtil.removeSuffixAll(getTransLogBaseDir(), File.separator) +
					 	  File.separator + sValue);
			}
			else if (!SystemInfo.isWindows && !sValue.startsWith("/"))
			{
				// On other platforms, only a path that starts with "/" counts as absolute.
				sValue = (StringUtil.removeSuffixAll(getTransLogBaseDir(), File.separator) +
						  File.separator + sValue);
			}
		}

		return sValue;
	}
}
