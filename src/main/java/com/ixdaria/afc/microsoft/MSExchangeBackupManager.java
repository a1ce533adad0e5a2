/*
 * Drives a native library that checks for, backs up, lists and restores an Exchange installation,
 * and keeps a browse tree of what is reported back. getInstance loads the library once per class
 * and rejects machines where isExchangeInstalled is false. Because the constructor is private,
 * every instance exists only after a successful load. The native methods take an event object for
 * progress messages, and the one-argument backup methods pass the instance's own event. list(path)
 * triggers native listServers once and native list per server not yet seen, then reads
 * hmBackupNodes, which only addBackupNode fills.
 */
package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import unnamed.SystemInfo;

public class MSExchangeBackupManager
{
	/*
	 * Member Declaration.
	 */
	private static final MSExchangeRes MSEXCHANGE_RES = new MSExchangeRes();

	/**
	 * Shared by all instances and set only after loadLibrary succeeds, so a failed load is tried
	 * again on the next getInstance call.
	 */
	private static boolean bDllLoaded = false;

	private boolean	bServerListLoaded = false;

	/**
	 * Maps a parent path to an ArrayList of Node children, with names joined by File.separator.
	 * Servers sit under ROOT, annotations under the server name, storage groups under server and
	 * annotation, and databases under server, annotation and group.
	 */
	private HashMap hmBackupNodes = new HashMap(128);

	private
	MSExchangeBackupEvent event;

	public native
	boolean isExchangeInstalled();

	/* ----------------------------------------------------------------------------------------
	 * Supplemental native methods.
	 * ---------------------------------------------------------------------------------------- */
	public native
	void backupDatabase(BackupOption opt, MSExchangeBackupEvent listener);

	public native
	void backupLog(BackupOption opt, MSExchangeBackupEvent listener);

	public native
	void listServers(MSExchangeBackupEvent listener);

	public native
	void list(String serverName, MSExchangeBackupEvent listener);

	public native
	void restoreServer(String exchangeServerName, String destExchangeServerName,
					   MSExchangeBackupEvent listener);

	public native
	void restoreAnnotation(String exchangeServerName, String destExchangeServerName,
						   String annotationName, MSExchangeBackupEvent listener);

	public native
	void restoreStorageGroup(String exchangeServerName, String destExchangeServerName,
							 String annotationName, String storageGroup, MSExchangeBackupEvent listener);

	public native
	void restoreDatabase(String exchangeServerName, String destExchangeServerName,
						 String annotationName, String storageGroup, String databaseName, MSExchangeBackupEvent listener);

	/* ----------------------------------------------------------------------------------------
	 * Constructor Declaration.
	 * ---------------------------------------------------------------------------------------- */
	private
	MSExchangeBackupManager(final MSExchangeBackupEvent event)
	{ this.event = event; }

	/**
	 * Each call builds a new manager around the given event; only the library flag is shared
	 * between managers.
	 */
	public static final
	MSExchangeBackupManager getInstance(final MSExchangeBackupEvent event)
	throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary
	{
		loadDLL();

		final MSExchangeBackupManager mbm = new MSExchangeBackupManager(event);
		if(!mbm.isExchangeInstalled())
			throw new MSExchangeExpt.ExchangeNotInstalled();

		return mbm;
	}

	/**
	 * Synchronized on the class so two threads in getInstance cannot both load the library; once
	 * the flag is set, later calls return at once.
	 */
	private static final synchronized
	void loadDLL()
	throws MSExchangeExpt.UnableToLoadLibrary
	{
		// System.loadLibrary maps this base name to the platform file name, which is
		// MSExchangeJNI.dll on Windows, the same name the error message reports.
		final String DLL = "MSExchangeJNI";

		/*
		 * Check is library loaded before.
		 */
		if(bDllLoaded == true) return;

		 try
		 {
			 // Tried on every system, so where the library is missing (as on any system but
			 // Windows) the catch below reports it before a native method is called.
			 System.loadLibrary(DLL);
	 	}
		catch(SecurityException e)
		{
	        final String MESSAGE = MSEXCHANGE_RES.ey(MSExchangeRes.UNABLE_TO_LOAD_DLL, DLL + ".dll");

			throw new MSExchangeExpt.UnableToLoadLibrary(MESSAGE, e);
	    }
	    catch(UnsatisfiedLinkError e)
	    {
	        final String MESSAGE = MSEXCHANGE_RES.ey(MSExchangeRes.UNABLE_TO_LOAD_DLL, DLL + ".dll");

			throw new MSExchangeExpt.UnableToLoadLibrary(MESSAGE, e);
	    }
		bDllLoaded = true;
	}

	/* ----------------------------------------------------------------------------------------
	 * Supplemental public methods. - backupDatabase && backupLog.
	 * ---------------------------------------------------------------------------------------- */
	 public final
	void backupDatabase(final BackupOption opt)
	{ backupDatabase(opt, event); }

	public final
	void backupLog(final BackupOption opt)
	{ backupLog(opt, event); }

	/* ----------------------------------------------------------------------------------------
	 * List method - public.
	 * ---------------------------------------------------------------------------------------- */
	private static final String ROOT = "";
	/**
	 * Examples with \ as separator: null or an empty path lists the servers. SRV gives list(SRV,
	 * ROOT), the annotations of SRV. SRV\A\SG1 splits at the first separator into SRV and A\SG1,
	 * which the private list joins back into the key SRV\A\SG1 for the databases of that storage
	 * group.
	 */
	public final
	Collection list(String strParentPath)
	{
		/* ------------------------------------------------------------------------------------
		 * Obtain root name.
		 * ------------------------------------------------------------------------------------ */
		if(strParentPath == null || ROOT.equals(strParentPath))
		return list(ROOT, ROOT);

		final int iIndex = strParentPath.indexOf(File.separator);

		if(strParentPath.indexOf(File.separator) == -1)
		return list(strParentPath, ROOT);

		return list(strParentPath.substring(0, iIndex), strParentPath.substring(iIndex + 1));
    }

    private final
    Collection list(String serverName, String strSubPath)
    {
		// The flag is set only after listServers returns, so if the native call throws, the next
		// list call tries again.
		if(!bServerListLoaded)
		{
			listServers(event);
			bServerListLoaded = true;
		}

		// Looks for children recorded under the server name itself, so a server with no
		// annotations in the map is listed natively again on every call. For the root call
		// serverName is ROOT, which finds the server list.
		if(hmBackupNodes.get(serverName) == null)
		list(serverName, event);

		// With an empty subpath the key is the server name itself, so the lookup returns that
		// server's annotations.
		Object objNodes = serverName;
		if(strSubPath != null && !"".equals(strSubPath))
		{
			final StringBuffer sb = new StringBuffer();
			sb.append(objNodes);
			sb.append(File.separator);
			sb.append(strSubPath);
			objNodes = sb.toString();
		}

		// Hands back the stored ArrayList itself, so a caller that changes it changes the tree;
		// the result is null when no child was ever added under that key.
		return (Collection) ((objNodes = hmBackupNodes.get(objNodes)) == null ? null : objNodes);
    }

    /* ----------------------------------------------------------------------------------------
     * Add Node.
     * ---------------------------------------------------------------------------------------- */
    public final
    void addBackupNode(String serverName, String strParentName,
    				   String storageGroupName, String databaseName)
    {
		String strParentPath;
		Node node;

		// The deepest non-empty name picks the node and its parent. For (S, A, G, D) a database
		// node D goes under S\A\G, for (S, A, G, "") a storage group G goes under S\A, and for (S,
		// A, "", "") an annotation goes under S. For (S, "", "", "") a server goes under ROOT, and
		// if all four are empty or null nothing is added.
		if(databaseName != null && !"".equals(databaseName))
		{
			final StringBuffer sb = new StringBuffer();
			sb.append(serverName);
			sb.append(File.separator);
			sb.append(strParentName);
			sb.append(File.separator);
			sb.append(storageGroupName);
			strParentPath = sb.toString();

			node  = new Node("DATABASE_TYPE", databaseName);
		}
		else if(storageGroupName != null && !"".equals(storageGroupName))
		{
			final StringBuffer sb = new StringBuffer();
			sb.append(serverName);
			sb.append(File.separator);
			sb.append(strParentName);
			strParentPath = sb.toString();

			node = new Node("STORAGE_GROUP_TYPE", storageGroupName);
		}
		else if(strParentName != null && !"".equals(strParentName))
		{
			strParentPath = serverName;
			node = new Node("END_POINT_ANNOTATION_TYPE", strParentName);
		}
		else if(serverName != null && !"".equals(serverName))
		{
			strParentPath = ROOT;
			node = new Node("SERVER_TYPE", serverName);
		}
		else return;

		// No duplicate check: reporting the same name twice adds a second Node under the same
		// parent.
		Object objNodes = hmBackupNodes.get(strParentPath);
		if(objNodes == null)
		{
			objNodes = new ArrayList(10);
			((ArrayList) objNodes).add(node);
			hmBackupNodes.put(strParentPath, objNodes);
		}
		else ((Collection) objNodes).add(node);
	}

	/* ----------------------------------------------------------------------------------------
	 * Backup Option.
	 * ---------------------------------------------------------------------------------------- */
	public static abstract class BackupOption
	{
		public abstract boolean doBackup(String sNode);

		public abstract boolean doBackup(String sServer, String sAnnotation, String sStorageGroup, String sDatabase);

		public abstract boolean doTruncateLogs();

		// return true if job is cancelled
		// otherwise return false
		public abstract boolean isInterrupted();

		// return "" if the folder path cannot be generated
		public abstract String getBackupFilePath(String sServer, String sAnnotation, String sStorageGroup, String sDatabase, String sType, String tsName);

		// return "" if the folder path cannot be generated
		public abstract String getBackupFilePath(String sServer, String sAnnotation, String sStorageGroup, String sDatabase);

		/**
		 * Each call returns a new anonymous option that selects every node, never truncates logs
		 * and never reports cancellation. Both path methods return "", which the comments above
		 * define as a path that cannot be generated.
		 */
		public static final BackupOption getDefault()
		{
			return new BackupOption()
			{
				public final boolean doBackup(String sNode)
				{ return true; }

				public final boolean doBackup(String sServer, String sAnnotation, String sStorageGroup, String sDatabase)
				{ return true; }

				public final boolean doTruncateLogs()
				{ return false; }

				public final boolean isInterrupted()
				{ return false; }

				public final String getBackupFilePath(String sServer, String sAnnotation, String sStorageGroup, String sDatabase, String sType, String tsName)
				{ return ""; }

				public final String getBackupFilePath(String sServer, String sAnnotation, String sStorageGroup, String sDatabase)
				{ return ""; }
			};
		}
	} /* End of BackupOption. */

	/* ----------------------------------------------------------------------------------------
	 * Node.
	 * ---------------------------------------------------------------------------------------- */
	/**
	 * Name and type pair of a server, annotation, storage group or database; toString gives only
	 * the name.
	 */
	public static class Node
	{
		public final static String SERVER_TYPE = "SERVER_TYPE";
		public final static String END_POINT_ANNOTATION_TYPE = "END_POINT_ANNOTATION_TYPE";
		public final static String STORAGE_GROUP_TYPE = "STORAGE_GROUP_TYPE";
		public final static String DATABASE_TYPE = "DATABASE_TYPE";

		private String sName;
		private String sType;

		public
		Node(String sType, String sName)
		{
			this.sType = sType;
			this.sName = sName;
		}

		public final
		String getName()
		{ return sName; }

		public final
		String getType()
		{ return sType; }

		/**
		 * Only the name is returned, so the type is lost wherever a Node is shown through
		 * toString.
		 */
		public final
		String toString()
		{ return sName; }
	} /* End of Node. */
} /* End of MSExchangeBackupManager. */
