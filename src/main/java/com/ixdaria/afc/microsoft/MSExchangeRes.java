package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.ResourceBundleBase;

/**
 * Overview: Exchange Server backup localized resource. It has the same key names as
 * MSExMessageRes; each text but the first two takes the name of the item as {0}.
 */
public
class MSExchangeRes
	extends ResourceBundleBase
{


	// Unable to load Exchange DLLs
	public final static String UNABLE_TO_LOAD_DLL	= createKey();

	// Microsoft Exchange Server is not installed on this computer
	public final static String EXCHANGE_NOT_INSTALLED = createKey();

	/**
	 * These keys mark the start and end of each backup level: the whole backup, the server, the
	 * service, the storage group, the database, the file and the log.
	 */
	public final static String START_BACKUP = createKey();
	public final static String END_BACKUP = createKey();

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
	 * Keys for log truncation, including one for each log file that is removed.
	 */
	public final static String START_TRUNCATE_LOG = createKey();
	public final static String REMOVE_LOG_FILE = createKey();
	public final static String END_TRUNCATE_LOG = createKey();

	// The contents array, used for translating the whole messages
	private static final Object[][] contents = new Object[][]
	{
		{ UNABLE_TO_LOAD_DLL, "Unable to load the Exchange DLLs" },
		{ EXCHANGE_NOT_INSTALLED, "Microsoft Exchange Server cannot be found on this computer!" },

		{ START_BACKUP, "[Start] Backing up Microsoft Exchange Server \"{0}\"..." },
		{ END_BACKUP, "[End] Backing up \"{0}\"" },
		{ START_BACKUP_SERVER, "  [Start] Server \"{0}\"" },
		{ END_BACKUP_SERVER, "  [End] Server \"{0}\"" },
		{ START_BACKUP_SERVICE, "    [Start] Service \"{0}\"" },
		{ END_BACKUP_SERVICE, "    [End] Service \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "      [Start] Storage group \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "      [End] Storage group \"{0}\"" },
		{ START_BACKUP_DATABASE, "        [Start] Database \"{0}\"" },
		{ END_BACKUP_DATABASE, "        [End] Database \"{0}\"" },
		{ START_BACKUP_FILE, "          [Start] File \"{0}\"" },
		{ END_BACKUP_FILE, "          [End] File \"{0}\"" },
		{ START_BACKUP_LOG, "          [Start] Backing up log files \"{0}\"..." },
		{ END_BACKUP_LOG, "          [End] Log files \"{0}\"" },
		{ START_TRUNCATE_LOG, "    [Start] Truncating log files \"{0}\"..." },
		{ REMOVE_LOG_FILE, "      Removing log file \"{0}\"" },
		{ END_TRUNCATE_LOG, "    [End] Truncating log files \"{0}\"" },
	};

	/**
	 * Uses the base bundle's default locale.
	 */
	public
	MSExchangeRes()
	{
		super();
	}

	/**
	 * Builds the bundle for the given locale.
	 */
	public
	MSExchangeRes(Locale loc)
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
		return contents;
	}


}
