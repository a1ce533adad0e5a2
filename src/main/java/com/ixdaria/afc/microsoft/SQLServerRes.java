package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.ResourceBundleBase;

/**
 * Message keys for SQL Server resources; each key comes from nextKey in declaration order.
 */
public class SQLServerRes extends ResourceBundleBase
{
	public static final String UNABLE_TO_LOAD_DLL = nextKey();

	public static final String MSSQL_NOT_INSTALLED = nextKey();
	
	public static final String START_BACKUP = nextKey();
	public static final String END_BACKUP = nextKey();
	public static final String START_BACKUP_DATABASE = nextKey();
	public static final String END_BACKUP_DATABASE = nextKey();
		public static final String START_BACKUP_LOG = nextKey();
	public static final String END_BACKUP_LOG = nextKey();

	
	/**
	 * Single quotes are doubled in the first message so the quotes around {0} stay literal instead
	 * of escaping the placeholder.
	 */
	static final Object[][] contents = {
		{ UNABLE_TO_LOAD_DLL, "Unable to load \'\'{0}\'\' from library path"},
		
		{ MSSQL_NOT_INSTALLED, "Microsoft SQL Server cannot be found on this computer!"},
		
		{ START_BACKUP, "  [Start] Backing up database \"{0}\"..." },
		{ END_BACKUP, "... completed."},
		{ START_BACKUP_DATABASE, "      [Start] Database - \"{0}\""},
		{ END_BACKUP_DATABASE, "      [End] Database"},
				{ START_BACKUP_LOG, "      [Start] Backing up log files ..."},
		{ END_BACKUP_LOG, "      [End]"},
		
	};

	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SQLServerRes()
	{
		super();
	}

	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SQLServerRes(Locale locale)
	{
		super(locale);
	}

	/**
	 * @return the array of contents for the current locale
	 */
	public Object[][] getContents()
	{
		return contents;
	}

}
