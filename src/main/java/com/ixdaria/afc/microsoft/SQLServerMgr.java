/*
 * Detects a SQL Server installation from registry setup keys and from an osql.exe on the system
 * Path. It then lists instances and databases, and runs backup, restore and recovery-model
 * changes, through native methods that report via the SQLServerBackupEvent given at creation.
 * getInstance loads the library, builds the manager and calls isSQLInstalled, which fills the path
 * fields that listInstance reads, so that order is needed. listInstance, getDatabase and
 * check_Authenticate clear a shared list, make their native call and return that same list. The
 * public add methods append to those lists, and getSQLDataBase and setMode search databaseList.
 */
package com.ixdaria.afc.microsoft;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.util.ArrayList;

import unnamed.StringUtil;
import unnamed.SystemInfo;

public class SQLServerMgr
{
	/**
	 * Each value ends in SQLPath; isSQLInstalled reads all of them and treats a null or empty
	 * result as that version being absent.
	 */
	private static final String SQL7_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath";
	private static final String SQL2000_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath";
	private static final String SQL2005_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath";
	private static final String SQL2000_64_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath";
	private static final String SQL2005_64_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath";	

	/**
	 * The 2000 and 2005 keys are the same path, as are the two Wow6432Node keys; listInstance
	 * reads InstalledInstances under whichever one its version check selects.
	 */
	private static final String SQL2000_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server";
	private static final String SQL2005_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server";
	private static final String SQL2000_64_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server";
	private static final String SQL2005_64_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server";	
	
	/**
	 * Upper-cased local host name, used by listInstance as the prefix of each instance name.
	 */
	private String sHostName;
	private static final String OSQL_EXE = "osql.exe";
			
	/**
	 * Stays the bare file name, resolved against the working directory, unless a Path entry
	 * holding osql.exe is found.
	 */
	private String sOSQLPath = OSQL_EXE;
	private WindowsUtil wutil = new WindowsUtil();
	private String sSQL7Path;
	private String sSQL2000Path;
	private String sSQL2005Path;
	private String sSQL2000_64_Path;
	private String sSQL2005_64_Path;
	
	/**
	 * Shared result lists handed to callers as they are, so a later listing call clears what an
	 * earlier caller still holds.
	 */
	private ArrayList instanceList = new ArrayList();
	private ArrayList databaseList = new ArrayList();
	private String sSqlVersion;
	
	protected String sServer;
	protected String User;
	protected String Password;
	
	private static final SQLServerRes SQLServer_Res = new SQLServerRes();
	
	/**
	 * Static and separate from the flag in SQLServerManager, since the two classes load different
	 * libraries.
	 */
	private static boolean bDllLoaded = false;
	
	private SQLServerBackupEvent event;
		
	// --------------------
	// native methods
	// --------------------
	
	public native void backupDatabase(String sServer, String sUser, String sPassword, String sDataBaseName, String sDirName, SQLServerBackupEvent event, int iType);

	public native void check_Authenticate(String sServer,SQLServerBackupEvent event);
	
	public native void listInstance(SQLServerBackupEvent event);
	
	public native void listDatabase(String sServer, String sUser, String sPassword, SQLServerBackupEvent event,int iType);
	
	public native void getMULTIRegistryString(String sKey, String SubKey);

	public native void restoreDatabase(String sServer, String sUser, String sPassword, String sDataBaseName, String sDirName , SQLServerBackupEvent event);
	
	public native void SetDataBaseRecoveryModel(String sServer, String sUser, String sPassword, String sDataBaseName, SQLServerBackupEvent event);
	
	public native void GetDataBaseRecoveryModel(String sServer, String sUser, String sPassword, String sDataBaseName, SQLServerBackupEvent event);
		
	
	public final boolean isSQLInstalled() 
	{
		// All five keys are read on every call, so calling again refreshes the fields.
		sSQL2000Path = wutil.getRegistryString(SQL2000_INSTALLED_REGISTRY_KEY);
		sSQL7Path  = wutil.getRegistryString(SQL7_INSTALLED_REGISTRY_KEY);
		sSQL2005Path = wutil.getRegistryString(SQL2005_INSTALLED_REGISTRY_KEY);
		// The 64-bit fields are read from their own setup keys.
		sSQL2000_64_Path = wutil.getRegistryString(SQL2000_64_INSTALLED_REGISTRY_KEY);
		sSQL2005_64_Path = wutil.getRegistryString(SQL2005_64_INSTALLED_REGISTRY_KEY);		
		
		// Precedence is 2005, 64-bit 2005, 64-bit 2000, 2000, then 7; if none is set, the version
		// keeps its earlier value, null on a new manager.
		if (sSQL2005Path != null && !"".equals(sSQL2005Path))
		{
			sSqlVersion="2005";
		}
		else if (sSQL2005_64_Path != null && !"".equals(sSQL2005_64_Path))
		{
			sSqlVersion = "(64) 2005";
		}		
		else if (sSQL2000_64_Path != null && !"".equals(sSQL2000_64_Path))
		{
			sSqlVersion = "(64) 2000";
		}		
		else if (sSQL2000Path != null && !"".equals(sSQL2000Path))
		{
			sSqlVersion = "2000";
		}
		else if (sSQL7Path != null && !"".equals(sSQL7Path))
		{
			sSqlVersion="7";
		}
			
		
		
		String sPathKey = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path";
		String sSystemPaths = wutil.getRegistryString(sPathKey);
		// The loop condition also covers a null split result, which leaves the default osql.exe
		// path.
		String [] path_list = StringUtil.split(sSystemPaths, File.pathSeparator);
		for (int i = 0; ((path_list != null) && (i < path_list.length)); i++)
		{
			path_list[i] = StringUtil.removeSuffixAll(path_list[i], File.separator);
			File f = new File(path_list[i] + File.separator + OSQL_EXE);
			// The loop does not stop at a match, so the last Path entry holding osql.exe wins.
			if (f.exists())
			{
				sOSQLPath = f.getAbsolutePath();
			}
		}
		
		File cFile = new File(sOSQLPath);
		// The result depends only on finding osql.exe; the registry keys set the version but are
		// not required.
		if (cFile.exists())
		{
			return true;
		}
		return false;
	}	
	
	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	private SQLServerMgr(SQLServerBackupEvent event) 
	throws SQLServerExpt.UnableToLoadLibrary, java.net.UnknownHostException
	{
		// The library is loaded before the host name is read, so a load failure is reported first;
		// an unresolvable host throws UnknownHostException.
		this.loadDLL();
		this.sHostName = java.net.InetAddress.getLocalHost().getHostName().toUpperCase();
		this.event=event;
	}

	/**
	 * Factory method to be used to create an instance of this class
	 *
	 */
	public static final SQLServerMgr getInstance(SQLServerBackupEvent event)
	throws SQLServerExpt.SQLServerNotInstalled,
	SQLServerExpt.UnableToLoadLibrary, java.net.UnknownHostException
	{
		SQLServerMgr mgr = new SQLServerMgr(event);

		if (!mgr.isSQLInstalled())
		{
			throw new SQLServerExpt.SQLServerNotInstalled();
		}

		return mgr;
	}
	
	
	public final ArrayList listInstance()
	{
		instanceList.clear();
		
		// Unlike isSQLInstalled, this checks 2000 before 2005 and forces the version to "2000", so
		// a machine with both reports "2000" after this call.
		if (sSQL2000Path != null && !"".equals(sSQL2000Path))
		{
			this.getMULTIRegistry(SQL2000_INSTANCE_REGISTRY_KEY,"InstalledInstances");
			sSqlVersion = "2000";
		}
		else if (sSQL2005Path != null && !"".equals(sSQL2005Path))
		{
			this.getMULTIRegistry(SQL2005_INSTANCE_REGISTRY_KEY,"InstalledInstances");
		}
		else if (sSQL2000_64_Path != null && !"".equals(sSQL2000_64_Path))
		{
			this.getMULTIRegistry(SQL2000_64_INSTANCE_REGISTRY_KEY,"InstalledInstances");
		}
		else if (sSQL2005_64_Path != null && !"".equals(sSQL2005_64_Path))
		{
			this.getMULTIRegistry(SQL2005_64_INSTANCE_REGISTRY_KEY,"InstalledInstances");
		}		
		else if (sSQL7Path != null && !"".equals(sSQL7Path))
		{
			// SQL Server 7 uses no instance key here, only a single local "(local)" entry.
			instanceList.add( new SQLInstance("(local)",true));
		}


		// Prefixes only the entries present now: with host "SRV1" and separator "\", "SQLEXPRESS"
		// becomes "SRV1\SQLEXPRESS" and "(local)" becomes "SRV1\(local)".
		for (int i = 0 ; i<instanceList.size(); i++)  
		{
			SQLInstance instance = (SQLInstance)instanceList.get(i);
			String sName = instance.getInstanceName();
			instance.setInstanceName(sHostName + File.separator + sName);

		}
		
		// Runs after the prefix loop, so entries added during this call keep their names
		// unchanged.
		this.listInstance(this.event);	
		
		return instanceList;
	}
	

	private static final synchronized void loadDLL() throws SQLServerExpt.UnableToLoadLibrary
	{
		String sLibrary = "MSSQLJNI";

		if (bDllLoaded)
		{
			return;
		}

		try
		{
			if (SystemInfo.isWindows)
			{
				System.loadLibrary(sLibrary);
			}
		}
		catch (SecurityException e)
		{
			String sErrMessage = SQLServer_Res.formatMessage(SQLServer_Res.UNABLE_TO_LOAD_DLL, sLibrary + ".dll");
			throw new SQLServerExpt.UnableToLoadLibrary(sErrMessage, e);
		}
		catch (UnsatisfiedLinkError e)
		{
			String sErrMessage = SQLServer_Res.formatMessage(SQLServer_Res.UNABLE_TO_LOAD_DLL, sLibrary + ".dll");
			throw new SQLServerExpt.UnableToLoadLibrary(sErrMessage, e);
		}

		bDllLoaded = true;
	}

	public final void backupDatabase(String sServer,String sUser, String sPassword,String sDataBaseName, String sDirName, int iType)
	{
		this.backupDatabase(sServer,sUser, sPassword,sDataBaseName, sDirName, this.event,iType);
	}
	
	public final void getMULTIRegistry(String sKey, String sSubKey)
	{
		this.getMULTIRegistryString(sKey,sSubKey);
	}
	

	public final void addInstanceNode(String sNewNodeKey,String sServerType)
	{
		// Duplicate names are ignored; "." counts as already present, so it is never added.
		if (!this.check_Exist(sNewNodeKey))
		{
			boolean bType = true;
			// Only the exact string "Network" marks a non-local instance; any other value, null
			// included, gives a local one.
			if ("Network".equals(sServerType))
			{
				bType = false;
			}
			SQLInstance cInstance = new SQLInstance(sNewNodeKey, bType);
			instanceList.add(cInstance);
		}	
		return;	
	}	

	/**
	 * Adds the name as a local SQLInstance, without checking for an existing entry.
	 */
	public final void addInstanceNode(String sNewNodeKey)
	{	
			instanceList.add(new SQLInstance(sNewNodeKey, true));
		return;	
	}	

	public final void addDatabaseNode(String sNewNodeKey, String sMode)
	{
			databaseList.add(new SQLDataBase(sNewNodeKey,sMode));
		
		return;	
	}	
	
	public final void addDatabaseNode(String sNewNodeKey)
	{
		// Adds a bare String, but getSQLDataBase casts every element to SQLDataBase, so a list
		// searched there must hold only SQLDataBase entries.
		databaseList.add(sNewNodeKey);	
	return;	
	}	
	
	public final void restoreDatabase(String sServer,String sUser, String sPassword,String sDataBaseName, String sDirName)
	{
		this.restoreDatabase(sServer,sUser, sPassword,sDataBaseName, sDirName, this.event);
	}


	public final ArrayList getDatabase(String sServer,String sUser, String sPassword,int iType)
	{
		// Cleared first, so the returned list holds only what this call's native listing adds.
		databaseList.clear();
		this.listDatabase(sServer,sUser, sPassword,this.event,iType);
		
		return databaseList;
	}
	
	public final ArrayList check_Authenticate(String sServer)
	{
		// Also clears and returns databaseList, so any database listing a caller holds from
		// getDatabase is emptied.
		databaseList.clear();
		this.check_Authenticate(sServer,this.event);
		return databaseList;
	}
	
	public final boolean check_Exist(String SNode)
	{
		if (".".equals(SNode))
		{
			return true;
		}

		for (int i = 0 ; i<instanceList.size(); i++)  
		{
			SQLInstance instance = (SQLInstance)instanceList.get(i);
			if (instance.getInstanceName().equals(SNode))
			{
				return true;
			}
		}
		return false;	
	}	

	public final String getSQLVersion()
	{
		return sSqlVersion;
	}

	public final void SetDataBaseRecoveryModel(String sServer,String sUser, String sPassword,SQLDataBase dataBase, String sRecoveyMode)
	{
		// quote the database name as a T-SQL identifier
		String sSet = "alter database [" + dataBase.getDataBaseName().replace("]", "]]") + "] set recovery " + sRecoveyMode;
		try
		{		
			// For a database named "a]b" with mode FULL, the statement "alter database [a]]b] set
			// recovery FULL" is passed in the native method's database-name parameter. The model
			// is then read back using the plain name.
			this.SetDataBaseRecoveryModel(sServer,sUser, sPassword,sSet, this.event);
			this.GetDataBaseRecoveryModel(sServer,sUser, sPassword,dataBase.getDataBaseName(), this.event);
		}
		catch (Throwable e)
		{
			// Any failure, including a native Error, is reported as an error event rather than
			// thrown to the caller.
			event.fireErrorEvent(e.getMessage());
		}	  
	}	
	
	public static final void main(String[] args)
	{
		try
		{
			SQLServerBackupEvent event = new SQLServerBackupEvent();
			// Calls the constructor directly, so unlike getInstance nothing is thrown when SQL
			// Server is missing; the listing runs only when isSQLInstalled is true.
			SQLServerMgr mgr = new SQLServerMgr(event);
			if( mgr.isSQLInstalled() )
			{
				new ArrayList(20);

				SQLInstance instance = new SQLInstance("(local)",true);
				
				ArrayList vDatabase = mgr.getDatabase("(local)","sa","",2);
				
				System.out.println("Instance: " + instance.getInstanceName());
				
				System.out.println("Mircosoft SQL Server" + mgr.getSQLVersion());

				for (int i = 0; i < vDatabase.size(); i++) 
				{
					SQLDataBase dataBase = (SQLDataBase)  vDatabase.get(i);
					System.out.println("Database= " + dataBase.getDataBaseName() + ", Model= " + dataBase.getMode());
					mgr.SetDataBaseRecoveryModel(instance.getInstanceName(),"sa","", dataBase, "FULL");
					// The mode is printed before and after the change, so any update made to this
					// SQLDataBase shows in the second line.
					System.out.println("Database= " + dataBase.getDataBaseName() + ", Model= " + dataBase.getMode());
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public final void setMode(String sNode, String sMode)
	{	
		// For a name not in databaseList, this returns a fresh object that no list holds, so the
		// new mode is lost.
		SQLDataBase database = this.getSQLDataBase(sNode);
		database.setMode(sMode);
	}	
		
	public final SQLDataBase getSQLDataBase(String sNode)
	{	
		
		
		for (int i = 0 ; i<databaseList.size(); i++)  
		{
			SQLDataBase cDatabase = (SQLDataBase)databaseList.get(i);
			
								
			// Exact, case-sensitive match where the first match wins; a null name throws once the
			// list is non-empty.
			if (sNode.equals(cDatabase.getDataBaseName()))
			{
				
				return cDatabase;
			}

			
		}
		// Not added to databaseList; "" is the mode used for an unknown database.
		return new SQLDataBase(sNode,"");
	}
	

	/**
	 * A SQL Server instance name; isLocal is false for an instance found on the network.
	 */
	public static class SQLInstance
	{
		private String sInstanceName;
		private boolean bLocal;

		public SQLInstance(String sInstanceName, boolean bLocal)
		{
			this.sInstanceName = sInstanceName;
			this.bLocal = bLocal;
		}

		public final String getInstanceName()
		{
			return sInstanceName;
		}

		public final void setInstanceName(String sInstanceName)
		{
			this.sInstanceName = sInstanceName;
		}

		public final boolean isLocal()
		{
			return bLocal;
		}
	}

	/**
	 * A database name with its recovery model ("FULL", "SIMPLE", "BULK_LOGGED", or "" when not
	 * known).
	 */
	public static class SQLDataBase
	{
		private String sDataBaseName;
		private String sMode;

		public SQLDataBase(String sDataBaseName, String sMode)
		{
			this.sDataBaseName = sDataBaseName;
			this.sMode = sMode;
		}

		public final String getDataBaseName()
		{
			return sDataBaseName;
		}

		public final String getMode()
		{
			return sMode;
		}

		public final void setMode(String sMode)
		{
			this.sMode = sMode;
		}
	}
}
