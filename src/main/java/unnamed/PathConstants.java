package unnamed;

/**
 * Values every server request is built from. All ".obc" command scripts sit under one path on the
 * backup server, so every prefix below is the same BASE_PATH; a request URL is a prefix followed by
 * the script name, e.g. BASE_PATH + "GetProfile.obc". The client version and the OS name go into
 * the query string of each request, and the version also into the first line of each backup log.
 */
public class PathConstants
{
	/**
	 * Path of the command scripts on the backup server, the same root as the restore pages under
	 * "/obs/restore/".
	 */
	public static final String BASE_PATH = "/obs/";

	// Profile and trial account commands
	public static final String PROFILE_PATH = BASE_PATH;
	public static final String BASE_URL = BASE_PATH;
	public static final String requestUrlPrefix = BASE_PATH;

	// Start and end of a backup job
	public static final String BACKUP_PATH = BASE_PATH;
	public static final String START_BACKUP_PATH = BASE_PATH;
	public static final String START_BACKUP_PREFIX = BASE_PATH;
	public static final String LOG_START_BACKUP_PREFIX = BASE_PATH;
	public static final String LOG_START_DIR = BASE_PATH;
	public static final String END_BACKUP_PATH = BASE_PATH;
	public static final String END_BACKUP_PREFIX = BASE_PATH;
	public static final String LOG_END_DIR = BASE_PATH;
	public static final String DEFAULT_PATH = BASE_PATH;
	public static final String ALTERNATE_PATH = BASE_PATH;
	public static final String SECONDARY_PATH = BASE_PATH;

	// Remote file lists and checksums
	public static final String FILE_LIST_PATH = BASE_PATH;
	public static final String FILE_LIST_ROOT = BASE_PATH;
	public static final String LIST_PATH = BASE_PATH;
	public static final String fileListPath = BASE_PATH;
	public static final String basePath = BASE_PATH;
	public static final String altBasePath = BASE_PATH;
	public static final String dirWorkingArea = BASE_PATH;
	public static final String backupCommandPath = BASE_PATH;
	public static final String CHECKSUM_PATH = BASE_PATH;
	public static final String COMMAND_PATH = BASE_PATH;

	// New, updated, moved, deleted and copied files
	public static final String NEW_FILE_PATH = BASE_PATH;
	public static final String NEW_FILE_PREFIX = BASE_PATH;
	public static final String newFilePath = BASE_PATH;
	public static final String UPDATED_FILE_PREFIX = BASE_PATH;
	public static final String UPDATE_DIR = BASE_PATH;
	public static final String DEFAULT_PREFIX = BASE_PATH;
	public static final String MOVED_FILE_PATH = BASE_PATH;
	public static final String MOVED_LOG_DIR = BASE_PATH;
	public static final String movedFilePath = BASE_PATH;
	public static final String LOTUS_PATH = BASE_PATH;
	public static final String filePath = BASE_PATH;
	public static final String FILE_LOG_PREFIX = BASE_PATH;
	public static final String DELETED_FILE_PATH = BASE_PATH;
	public static final String DELETED_FILE_PREFIX = BASE_PATH;
	public static final String DELETED_FILE_ROOT = BASE_PATH;
	public static final String DELETED_LOG_DIR = BASE_PATH;
	public static final String deletedBasePath = BASE_PATH;
	public static final String PATH_PREFIX = BASE_PATH;
	public static final String COPY_FILE_PATH = BASE_PATH;
	public static final String COPY_FILE_PREFIX = BASE_PATH;

	// Backup log lines
	public static final String LOG_PATH = BASE_PATH;
	public static final String LOG_DIR = BASE_PATH;
	public static final String LOG_INFO_PATH = BASE_PATH;
	public static final String LOG_INFO_ROOT = BASE_PATH;
	public static final String LOG_INFO_PREFIX = BASE_PATH;
	public static final String INFO_PREFIX = BASE_PATH;
	public static final String logInfoPath = BASE_PATH;
	public static final String LOG_WARN_ROOT = BASE_PATH;
	public static final String LOG_WARN_PREFIX = BASE_PATH;
	public static final String WARN_LOG_PATH = BASE_PATH;
	public static final String logCommandPath = BASE_PATH;
	public static final String LOCAL_LOG_PREFIX = BASE_PATH;
	public static final String SERVER_LOG_PREFIX = BASE_PATH;

	/**
	 * Client version, sent as "ver" with every request and shown in the start-of-backup log line.
	 */
	public static final String VERSION = Version.full;
	public static final String version = VERSION;
	public static final String clientVersion = VERSION;
	public static final String PRODUCT = VERSION;
	public static final String PRODUCT_VERSION = VERSION;
	public static final String productInfo = VERSION;
	public static final String appInfo = VERSION;
	public static final String HOME = VERSION;
	public static final String START_INFO = VERSION;
	public static final String startedBy = VERSION;
	public static final String INFO_LEVEL = VERSION;
	public static final String level = VERSION;
	public static final String statusLevel = VERSION;
	public static final String defaultStatus = VERSION;

	/**
	 * Operating system name as the JVM reports it, e.g. "Windows XP" or "Linux"; sent as "os".
	 */
	public static final String OS_NAME = SystemInfo.osName;
	public static final String osName = OS_NAME;
	public static final String osType = OS_NAME;
	public static final String platformName = OS_NAME;

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
