/*
 * Wraps a native library that lists servers and databases and runs database and log backups,
 * reporting through the SQLServerBackupEvent given at creation. getInstance loads the library once
 * per JVM, then builds a manager and rejects it when the native check finds no installation. list
 * splits a node path into a database name and a remainder. It fetches the server list once per
 * manager, and the database listing whenever no entry is cached. It then returns the collection
 * stored in hmBackupNodes under the rebuilt path.
 */
package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import unnamed.SystemInfo;

public class SQLServerManager {
	private static final MSExchangeRes MSEXCHANGE_RES = new MSExchangeRes();
	
	private static final String ROOT = "";
	/**
	 * Static, so all managers share one load; it is read and set only inside the synchronized
	 * loadDLL.
	 */
	private static boolean bDllLoaded = false;
	private boolean bServerListLoaded = false;
	
	/**
	 * Maps a database name, or a "name<separator>rest" path, to the Collection that list returns;
	 * a missing key makes list return null.
	 */
	private HashMap hmBackupNodes = new HashMap(128);
	
	private SQLServerBackupEvent event;
	
	// native methods
	public native boolean isSQLInstalled();
	
	public native void backupDatabase(BackupOption option, SQLServerBackupEvent event);
	public native void backupLog(BackupOption option, SQLServerBackupEvent event);
	
	public native void listServers(SQLServerBackupEvent event);
	  public native void list(String server, SQLServerBackupEvent event);
	 
	 
	  
	  
	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	private SQLServerManager(SQLServerBackupEvent event)
	{
		this.event = event; 
	}

	/**
	 * Factory method to be used to create an instance of this class
	 *
	 */
	public static final SQLServerManager getInstance(SQLServerBackupEvent event)
		throws SQLServerExpt.SQLServerNotInstalled,
			SQLServerExpt.UnableToLoadLibrary
	{
		// The library must be loaded before isSQLInstalled, a native method, is called on the new
		// manager.
		loadDLL();
		SQLServerManager manager = new SQLServerManager(event);
		
		if (!manager.isSQLInstalled())
		{
			throw new SQLServerExpt.SQLServerNotInstalled();
		}
		
		return manager;
	}
	
	private static final synchronized void loadDLL()
		throws SQLServerExpt.UnableToLoadLibrary
	{
		String sLibrary = "MSExchangeJNI";
		
		if (bDllLoaded)
		{
			return;
		}

		try
		{
			// On other systems nothing is loaded, yet the flag is still set, so later calls return
			// at once.
			if (SystemInfo.isWindows)
			{
				System.loadLibrary(sLibrary);
			}
		}
		catch (SecurityException e)
		{
			String sErrMessage = MSEXCHANGE_RES.formatMessage(MSEXCHANGE_RES.END_BACKUP, sLibrary + ".dll");
			throw new SQLServerExpt.UnableToLoadLibrary(sErrMessage, e);
		}
		catch (UnsatisfiedLinkError e)
		{
			String sErrMessage = MSEXCHANGE_RES.formatMessage(MSEXCHANGE_RES.END_BACKUP, sLibrary + ".dll");
			throw new SQLServerExpt.UnableToLoadLibrary(sErrMessage, e);
		}

		// Reached only when loading succeeded or was skipped; a failed load leaves the flag false,
		// so the next call tries again.
		bDllLoaded = true;
	}
	
	public final void backupDatabase(BackupOption option)
	{
		backupDatabase(option, event);
	}
	
	public final void backupLog(BackupOption option)
	{
		backupLog(option, event);
	}
	
	public final Collection list(String sNodeName)
	{
		Collection vec = null;
		// Null and empty both mean the root, looked up as ROOT ("") with no remainder.
		if ((sNodeName == null) || ("".equals(sNodeName)))
		{
			return list(ROOT, "");
		}

		// split the path to dbName and the rest
		int nPathSeparatorIndex = sNodeName.indexOf(File.separator);
		// Only the first separator splits: with "\" as separator, "DB1\Folders\X" gives database
		// "DB1" and remainder "Folders\X".
		if (sNodeName.indexOf(File.separator) == -1)
		{
			vec = list(sNodeName, "");
		}
		else
		{
			// eg, sNodeName == DBName/Folders
			String sDBName = sNodeName.substring(0, nPathSeparatorIndex);
			String sRest = sNodeName.substring(nPathSeparatorIndex + 1);
			vec = list(sDBName, sRest);
		}
		return vec;
	}

	private final Collection list(String sDBName, String sRest)
	{
		Collection vec = null;
		
		// Retrieve server list if not done
		if (!bServerListLoaded)
		{
			// The flag is set only after the call returns, so if listServers throws, the next
			// lookup tries again.
			listServers(event);
			bServerListLoaded = true;
		}
		
		// Retrieve db list for the server
		if (hmBackupNodes.get(sDBName) == null)
		{
			// This calls the native list(String, SQLServerBackupEvent) overload, not this method;
			// it is requested again on every lookup while no entry exists under the database name.
			this.list(sDBName, event);
		}
		
		String sFullPath = sDBName;
		if ((sRest != null) && !"".equals(sRest))
		{
			// Rebuilds the key, so "DB1" with "Folders\X" looks up "DB1\Folders\X"; an empty
			// remainder looks up the database name alone.
			sFullPath = sFullPath + File.separator + sRest;
		}
		
		// look up the nodes stored under the full path
		Object cDBObj = hmBackupNodes.get(sFullPath);
		if (cDBObj == null)
		{
			vec = null;
		}
		else
		{
			vec = (Collection) cDBObj;
		}
	
		return vec;
	}
	
	/**
	 * Callback contract handed to the native backup calls; going by its own comments, "" from
	 * getBackupFilePath means no path could be generated.
	 */
	public static abstract class BackupOption
	{
		public abstract boolean doBackup(String sDBNode);

		public abstract boolean doBackup(String sServer, String sInstance, String sDBName, String sLogicalName);
		
		public abstract boolean doTruncateLogs();
		
		// return true if job is cancelled
		// otherwise return false
		public abstract boolean isInterrupted();
		
		// return "" if the folder path cannot be generated 
		// (eg: folder path contains invalid characters)
		public abstract String getBackupFilePath(String sServer, String sInstance, String sDBName, String sLogicalName, String sType, String tsName);
		
		// return "" if the folder path cannot be generated 
		// (eg: folder path contains invalid characters)
		public abstract String getBackupFilePath(String sServer, String sInstance, String sDBName, String sLogicalName);
		
		public static final BackupOption getDefault()
		{
			// Backs up every node, never truncates logs, never reports cancellation and returns ""
			// from both path methods.
			return new BackupOption()
			{
				public final boolean doBackup(String sDBNode)
				{
					return true;
				}

				public final boolean doBackup(String sServer, String sInstance, String sDBName, String sLogicalName)
				{
					return true;
				}
								
				public final boolean doTruncateLogs()
				{
					return false;
				}
				
				public final boolean isInterrupted()
				{
					return false;
				}
						
				public final String getBackupFilePath(String sServer, String sInstance, String sDBName, String sLogicalName, String sType, String tsName)
				{
					return "";
				}
				
				public final String getBackupFilePath(String sServer, String sInstance, String sDBName, String sLogicalName)
				{
					return "";
				}

			};
		}
	}
	
	public static class Node
	{
		public final static String SERVER_TYPE = "SERVER_TYPE";
		public final static String END_POINT_ANNOTATION_TYPE = "END_POINT_ANNOTATION_TYPE";
		public final static String STORAGE_GROUP_TYPE = "STORAGE_GROUP_TYPE";
		public final static String DATABASE_TYPE = "DATABASE_TYPE";
		
		private String sName;
		private String sType;
		
		public Node(String sType, String sName)
		{
			this.sType = sType;
			this.sName = sName;
		}
		
		public final String getName()
		{
			return this.sName;
		}
		
		public final String getType()
		{
			return this.sType;
		}
		
		/**
		 * Gives only the name, so a displayed node shows no type.
		 */
		public final String toString() 
		{
			return sName;
		}
	}
	
}
