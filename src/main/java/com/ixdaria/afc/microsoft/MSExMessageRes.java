/*
 * Holds the Exchange backup messages: each key constant is created by createKey() and paired with
 * its English text in the static contents table, which getContents hands to ResourceBundleBase.
 * Besides two setup errors, the keys mark the start and end of each nested backup step and of log
 * truncation.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.ResourceBundleBase;

/**
 * Overview: Exchange Server Localized resource
 */
public
class MSExMessageRes
	extends ResourceBundleBase
{


	// Unable to load Exchange DLLs
	public final static String UNABLE_TO_LOAD_DLL	= createKey();

	// Microsoft Exchange Server is not installed on this computer
	public final static String EXCHANGE_NOT_INSTALLED = createKey();

	/**
	 * Each key declared here has a row in the contents table below, so adding a key means adding
	 * its text there as well.
	 */
	public final static String START_BACKUP = createKey();
	public final static String END_BACKUP = createKey();

	/**
	 * The texts of these pairs indent two more spaces for each level: server 2, service 4, storage
	 * group 6, database 8, and file and log 10. This lets the printed lines show the nesting.
	 */
	public final static String START_BACKUP_SERVER = createKey();
	public final static String END_BACKUP_SERVER = createKey();

	public final static String START_BACKUP_SERVICE = createKey();
	public final static String END_BACKUP_SERVICE = createKey();

	public final static String START_BACKUP_STORAGE_GROUP = createKey();
	public final static String END_BACKUP_STORAGE_GROUP = createKey();

	public final static String START_BACKUP_DATABASE = createKey();
	public final static String END_BACKUP_DATABASE = createKey();

	public final static String START_BACKUP_FILE = createKey();
	public final static String END_BACKUP_FILE = createKey();

	public final static String START_BACKUP_LOG = createKey();
	public final static String END_BACKUP_LOG = createKey();

	/**
	 * Truncation texts sit at the service indent of 4, and each removed log file sits at 6.
	 */
	public final static String START_TRUNCATE_LOG = createKey();
	public final static String REMOVE_LOG_FILE = createKey();
	public final static String END_TRUNCATE_LOG = createKey();

	// The contents array, used for translating the whole messages
	private static final Object[][] contents = new Object[][]
	{
		{ UNABLE_TO_LOAD_DLL, "Unable to load the Exchange DLLs" },
		{ EXCHANGE_NOT_INSTALLED, "Microsoft Exchange Server is not installed on this computer!" },

		{ START_BACKUP, "[Start] Backing up Microsoft Exchange mailboxes..." },
		{ END_BACKUP, "[End] Backing up Microsoft Exchange mailboxes" },
		{ START_BACKUP_SERVER, "  [Start] Server" },
		{ END_BACKUP_SERVER, "  [End] Server" },
		{ START_BACKUP_SERVICE, "    [Start] Service" },
		{ END_BACKUP_SERVICE, "    [End] Service" },
		{ START_BACKUP_STORAGE_GROUP, "      [Start] Storage group" },
		{ END_BACKUP_STORAGE_GROUP, "      [End] Storage group" },
		{ START_BACKUP_DATABASE, "        [Start] Database" },
		{ END_BACKUP_DATABASE, "        [End] Database" },
		{ START_BACKUP_FILE, "          [Start] File" },
		{ END_BACKUP_FILE, "          [End] File" },
		{ START_BACKUP_LOG, "          [Start] Backing up log files..." },
		{ END_BACKUP_LOG, "          [End] Log files" },
		{ START_TRUNCATE_LOG, "    [Start] Truncating log files..." },
		{ REMOVE_LOG_FILE, "      Removing log file" },
		{ END_TRUNCATE_LOG, "    [End] Truncating log files" },
	};

	public
	MSExMessageRes()
	{
		super();
	}

	public
	MSExMessageRes(Locale loc)
	{
		super(loc);
	}

	/**
	 * Returns the English base table. Locale subclasses give the translations.
	 */
	public
	final
	Object[][]
		getContents()
	{
		// This is the shared static array itself, so a change made through the result changes the
		// table for every instance.
		return contents;
	}


}
