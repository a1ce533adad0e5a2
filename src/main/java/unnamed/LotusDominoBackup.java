package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Backs up Lotus Domino databases, other data files, the ini file and transaction logs into a
 * shadow directory.
 */
public class LotusDominoBackup extends PathResolver {
	public static final String DATA_DIR = "Lotus Domino" + File.separator +
		"Data";
	/** Backup type of a Lotus Domino backup set. */
	public static final String TYPE = "Lotus Domino";
	/**
	 * Files with these extensions go through the database backup; all other files are copied.
	 */
	public static final String[] DB_EXTENSIONS = {"box", "nsf", "ntf"};
	public static final List DB_EXTENSION_LIST =
		Arrays.asList (DB_EXTENSIONS);
	private LogListener3 listener = new FlagSettingListener2 (this);
	private static final ObcRes res = AppConfigContext.getResources ();
	/**
	 * Static, so one cancel stops every instance; it is reset at the start of setDatabaseMode.
	 */
	private static boolean cancelled;
	protected String iniPath, lotusDataPath, dataRootPath, transLogPath,
		archiveDir;
	protected long backupTime;
	private BackupSetEvent backupSetEvent;
	private BackupSource backupSet;
	private LotusFileHelper backupHelper;
	private LotusBackupManager backupManager;

	/**
	 * Constructs a Lotus Domino backup.
	 * @param rootPath_ backup root
	 * @param backupTime_ backup time in milliseconds
	 * @param iniPath_ Lotus ini file path
	 * @param backupSet_ backup source definition
	 * @param backupSetEvent_ log and progress reporter
	 * @throws BackupException on errors
	 */
	public LotusDominoBackup (final String rootPath_, final long backupTime_,
		final String iniPath_, final BackupSource backupSet_,
		final BackupSetEvent backupSetEvent_) throws BackupException {
		super (rootPath_);
		// Paths start empty so that checks such as isIniPath see "" until real values are set.
		this.iniPath = "";
		this.lotusDataPath = "";
		this.dataRootPath = "";
		this.transLogPath = "";
		this.archiveDir = "";
		this.backupHelper = new LotusFileHelper ();
		this.backupSetEvent = backupSetEvent_;
		this.backupTime = backupTime_;
		this.iniPath = iniPath_;
		this.backupSet = backupSet_;
		/*
		 * Obtains the Lotus Domino paths from the backup manager.
		 */
		this.backupManager = LotusBackupManager.getDominoInstance ();
		this.lotusDataPath = this.backupManager.getTransLogBaseDir ();
		// The data root and the archive directory are derived from the manager's paths through
		// getPathFor.
		this.dataRootPath = getPathFor (this.lotusDataPath);
		this.transLogPath = getRelativePath ();
		this.archiveDir = getPathFor (this.transLogPath);
	}

	/**
	 * Removes old backups under the backup path.
	 * @param rotateSize_ cut-off time passed to the cleanup
	 */
	public final void setRotateSize (final long rotateSize_) {
		final String thisPath = getPath ();
		// With no backup path, nothing is deleted.
		if (thisPath == null || "".equals (thisPath)) return;
		FileUtils.deleteOlderThan (new File (thisPath), rotateSize_, false);
	}

	/**
	 * Backs up Lotus Domino directories and files on a full backup, then the
	 * transaction logs.
	 * @param fullBackup_ <code>true</code> if full backup, <code>false</code>
	 * if log backup
	 * @throws LotusException on I/O errors
	 */
	public final void setDatabaseMode (final boolean fullBackup_)
		throws LotusException {
		// Clears any earlier cancel before this run; the listener can set it again while the
		// backup is underway.
		LotusDominoBackup.cancelled = false;
		this.backupSetEvent.addListener (this.listener);
		try {
			if (fullBackup_) {
				this.backupIniFile ();
				this.backupSetEvent.fireLogInfoEvent (res.getMessage (
					"BS_LOTUS_DOMINO_BACKUP_UPDATED_START", this.getRoot ()));
				// An empty relative path starts the walk at the data directory root.
				this.backupDirectory ("", fullBackup_);
				this.backupSetEvent.fireLogInfoEvent (res.getMessage (
					"BS_LOTUS_DOMINO_BACKUP_UPDATED_END"));
				this.backupSetEvent.fireLogInfoEvent (res.getMessage (
					"BS_LOTUS_DOMINO_DELETE_REMOVED_START", this.getRoot ()));
				// Shadow entries whose source is gone are marked removed only after the walk has
				// refreshed the current ones.
				this.cleanupRemoved (new File (this.getRoot ()));
				this.backupSetEvent.fireLogInfoEvent (res.getMessage (
					"BS_LOTUS_DOMINO_DELETE_REMOVED_END"));
			}
			// Transaction logs are backed up in both modes, so a log backup does only this step.
			this.backupTransactionLog (fullBackup_);
		} catch (IOException ex) {
			throw new LotusException (ex.getMessage (), ex);
		} finally {
			this.backupSetEvent.removeListener (this.listener);
		}
	}

	/**
	 * Recursively backs up the Lotus Domino databases under a directory.
	 * @param relativePath_ path under the data directory
	 * @param full_ <code>true</code> if full backup, <code>false</code> if
	 * log backup
	 */
	public final void backupDirectory (final String relativePath_,
		final boolean full_) {
		if (LotusDominoBackup.cancelled) {
			return;
		} else if (this.isTransLogPath (relativePath_)) {
			return;
		}
		String filteringPath = LotusDominoBackup.DATA_DIR;
		if (!"".equals (relativePath_)) {
			filteringPath += File.separator + relativePath_;
		}
		// Trailing separators are stripped first so that joining does not double them; for
		// example, a data path ending in "data/" with relative path "mail" gives "data/mail".
		String configPath = StringUtil.removeSuffixAll (
				this.lotusDataPath, File.separator);
		configPath += File.separator + relativePath_;
		/*
		 * The directory is selected if its path below DATA_DIR is selected,
		 * or if the backup set's filters accept its full data path.
		 */
		final boolean configSelected =
			FileFilter2.acceptsPath (this.backupSet.getFilters (), configPath);
		final boolean selected =
			this.backupSet.isIncludedInFilters (filteringPath) ||
			this.backupSet.hasEntriesBelow (filteringPath) ||
			configSelected;
		// An unselected directory also hides its subdirectories, because recursion starts only
		// below this check.
		if (!selected) return;
		BackupFileInfo[] databases = this.backupManager.listDatabases (
			relativePath_);
		// A null listing is treated as an empty directory.
		if (databases == null) return;
		for (int i = 0; i < databases.length; i++) {
			if (LotusDominoBackup.cancelled) {
				return;
			} else if (databases[i].isDirectory ()) {
				this.backupDirectory (databases[i].getFullName (), full_);
			} else if (!isDatabaseFile (databases[i])) {
				this.copyDatabase (databases[i]);
			} else if (full_) {
				this.backupDatabase (databases[i]);
			}
		}
	}

	/**
	 * Backs up a Notes database.
	 * @param fileInfo_ file information
	 */
	protected final void backupDatabase (final BackupFileInfo fileInfo_) {
		if (LotusDominoBackup.cancelled) return;
		if (fileInfo_ == null || fileInfo_.isDirectory ()) return;
		final String dirPattern =
			LotusDominoBackup.DATA_DIR + File.separator +
			fileInfo_.getFullName ();
		if (!this.backupSet.isIncludedInFilters (dirPattern)) return;
		File archiveDir = null;
		final String parentDirName =
			resolvePath (fileInfo_.getLocalPath ());
		final File parentDir = new File (parentDirName).getParentFile ();
		// The parent folders of the shadow path are created before the manager writes into them.
		if (!parentDir.exists ()) {
			parentDir.mkdirs ();
		}
		FileEntry fileEntry =
			this.backupHelper.findEntry (parentDirName, this.backupTime);
		// lastModified is computed here but not used in the rest of this method.
		long lastModified = 0;
		if (fileEntry != null)
			lastModified = fileEntry.getTempFile ().lastModified ();
		String archiveDirName =
			this.backupHelper.createTargetPath (parentDirName, this.backupTime);
		archiveDir = new File (archiveDirName);
		this.backupSetEvent.fireLogInfoEvent (
			res.getMessage ("BS_LOTUS_DOMINO_START_BACKUP_DB",
			fileInfo_.getLocalPath ()));
		final String rc = this.backupManager.getNotesDatabaseInfo (
			fileInfo_.getFullName (), archiveDirName);
		// A database that is not logged is reported as info, not as an error.
		if ("AFC_LOTUS_SUCCESS".equals (rc)) {
			final String msg = res.getMessage ("BS_LOTUS_DOMINO_BACKUP_DB_SUCCESS",
				fileInfo_.getLocalPath (), this.getRoot ());
			this.backupSetEvent.fireLogInfoEvent (msg);
			this.backupSetEvent.fireLogServerInfoEvent (msg);
		} else if ("AFC_LOTUS_ERR_DB_NOT_LOGGED".equals (rc)) {
			final String msg = res.getMessage ("BS_LOTUS_DOMINO_BACKUP_DB_NOT_LOGGED",
				fileInfo_.getLocalPath (), this.getRoot ());
			this.backupSetEvent.fireLogInfoEvent (msg);
			this.backupSetEvent.fireLogServerInfoEvent (msg);
		} else {
			final String msg = res.getMessage (
				"BS_LOTUS_DOMINO_BACKUP_DB_UNKNOWN_ERROR",
				fileInfo_.getLocalPath (), rc);
			this.backupSetEvent.fireLogErrorEvent (msg);
		}
	}

	/**
	 * Copies a database file to the shadow directory, checking last modified
	 * timestamps to avoid unnecessary recopies.
	 * @param fileInfo_ file information
	 */
	protected final void copyDatabase (final BackupFileInfo fileInfo_) {
		if (LotusDominoBackup.cancelled) return;
		if (fileInfo_ == null || fileInfo_.isDirectory ()) return;
		final String dirPattern = LotusDominoBackup.DATA_DIR +
			File.separator + fileInfo_.getFullName ();
		if (!this.backupSet.isIncludedInFilters (dirPattern)) return;
		final String parentDirName =
			resolvePath (fileInfo_.getLocalPath ());
		// The size is stored as lastModified and compared with the shadow file's modification
		// time, so a copy is skipped only when these two values are equal.
		final long lastModified = fileInfo_.getSize ();
		FileEntry fileEntry =
			this.backupHelper.findEntry (parentDirName, this.backupTime);
		if (fileEntry != null &&
			lastModified == fileEntry.getTempFile ().lastModified ())
			return;
		File parentFile = new File (parentDirName).getParentFile ();
		if (!parentFile.exists ()) {
			parentFile.mkdirs ();
		}
		String archiveDirName =
			this.backupHelper.createTargetPath (parentDirName, this.backupTime);
		this.backupSetEvent.fireLogInfoEvent (
			res.getMessage ("BS_LOTUS_DOMINO_START_BACKUP_DB",
			fileInfo_.getLocalPath ()));
		final String rc = this.backupManager.getLogArchivePath (
			fileInfo_.getFullName (), archiveDirName, lastModified);
		if ("AFC_LOTUS_SUCCESS".equals (rc)) {
			final String msg = res.getMessage ("BS_LOTUS_DOMINO_COPY_FILE_SUCCESS",
				fileInfo_.getLocalPath (), this.getRoot ());
			this.backupSetEvent.fireLogInfoEvent (msg);
			this.backupSetEvent.fireLogServerInfoEvent (msg);
		} else {
			// Any code other than success is reported as an error.
			final String msg = res.getMessage (
				"BS_LOTUS_DOMINO_COPY_FILE_UNKNOWN_ERROR",
				fileInfo_.getLocalPath (), this.getRoot (), rc);
			this.backupSetEvent.fireLogErrorEvent (msg);
		}
	}

	/**
	 * Backs up Lotus Domino transaction logs to a shadow directory for the
	 * current backup set.
	 * @param fullBackup_ <code>true</code> if full backup, <code>false</code>
	 * if log backup
	 */
	protected final void backupTransactionLog (final boolean fullBackup_) {
		if (fullBackup_) {
			/*
			 * Marks the previously archived transaction logs as removed.
			 */
			final String pattern = 
				this.resolvePath (this.getRelativePath ());
			final File transDir = new File (pattern);
			final Iterator iterator = this.backupHelper.listEntries (
				transDir, this.backupTime).iterator ();
			while (iterator.hasNext ()) {
				final FileEntry next = (FileEntry) iterator.next ();
				try {
					// Backup time minus 1 puts the removal just before this run, so logs archived
					// in this run are not marked.
					this.backupHelper.markRemoved (
						next.getOriginalPath (), this.backupTime - 1);
				} catch (IOException ioe) {
					final String msg = ioe.getMessage ();
					this.backupSetEvent.fireLogErrorEvent (msg);
				}
			}
		}
		// The mark step above runs even when cancelled; only the log copy stops here.
		if (LotusDominoBackup.cancelled) return;
		File transactionLogDir = new File (this.archiveDir);
		if (!transactionLogDir.exists ()) {
			transactionLogDir.mkdirs ();
		}
		String archiveDirName =
			this.backupHelper.createTargetPath (this.archiveDir, this.backupTime);
		final String msg = res.getMessage ("BS_LOTUS_DOMINO_BACKUP_LOG_START");
		this.backupSetEvent.fireLogInfoEvent (msg);
		this.backupSetEvent.fireLogServerInfoEvent (msg);
		final String rc = this.backupManager.getDatabaseFile (
			this.archiveDir, archiveDirName);
		if ("AFC_LOTUS_SUCCESS".equals (rc)) {
			final String message = res.getMessage (
				"BS_LOTUS_DOMINO_BACKUP_LOG_SUCCESS", this.archiveDir);
			this.backupSetEvent.fireLogInfoEvent (message);
			this.backupSetEvent.fireLogServerInfoEvent (message);
		} else if ("AFC_LOTUS_TRANSLOG_STYLE_ARCHIVE".equals (rc)) {
			final String message = res.getMessage (
				"BS_LOTUS_DOMINO_NOT_IN_ARCHIVED_LOG_MODE");
			this.backupSetEvent.fireLogErrorEvent (message);
		} else {
			final String message = res.getMessage (
				"BS_LOTUS_DOMINO_BACKUP_LOG_FAILURE", rc);
			this.backupSetEvent.fireLogErrorEvent (message);
		}
	}

	/**
	 * Backs up the Notes ini file for this backup set.
	 * @see #iniPath
	 * @see #backupHelper
	 */
	protected final void backupIniFile () throws IOException {
		if (LotusDominoBackup.cancelled) return;
		// An empty ini path means there is no ini file to back up.
		if ("".equals (this.iniPath)) return;
		final String iniPathName =
			resolvePath (this.iniPath);
		this.backupSetEvent.fireLogInfoEvent (
			res.getMessage ("BS_LOTUS_DOMINO_BACKUP_INI_START", iniPathName));
		final File parentDir = new File (iniPathName).getParentFile ();
		if (!parentDir.exists ()) {
			parentDir.mkdirs ();
		}
		final String archiveDirName =
			this.backupHelper.createTargetPath (iniPathName, this.backupTime);
		// The source is the original ini path, not the resolved shadow path.
		FileUtils.copyFile (this.iniPath, archiveDirName);
		this.backupSetEvent.fireLogInfoEvent (
			res.getMessage ("BS_LOTUS_DOMINO_BACKUP_INI_END"));
	}

	/**
	 * Determines if a file has a Notes database extension.
	 * @param fileInfo_ file information
	 * @return true if specified file is a Notes database file; false otherwise
	 */
	public static final boolean isDatabaseFile (
		final BackupFileInfo fileInfo_) {
		// The match is on exact extension text, so "NSF" does not match "nsf".
		return LotusDominoBackup.DB_EXTENSION_LIST.contains (
			fileInfo_.getExtension ());
	}

	/**
	 * Determines if a relative path points to the Notes transaction log path
	 * (under the data directory root).  False on null pathname.
	 * @param relativePath_ a relative pathname
	 * @return true if pathname points to transaction log
	 */
	protected final boolean isTransLogPath (
		final String relativePath_) {
		if (relativePath_ == null) return false;
		// Both sides are compared as File objects, which compares their paths with no canonical
		// resolution.
		final File compared = new File (this.lotusDataPath, relativePath_);
		if (compared.equals (new File (this.transLogPath))) {
			return true;
		}
		return false;
	}

	/**
	 * Removes backups of removed files.
	 * @param shadowDir_ a shadow (backup) subdirectory
	 */
	protected final void cleanupRemoved (final File shadowDir_)
		throws IOException {
		if (LotusDominoBackup.cancelled) return;
		if (!shadowDir_.isDirectory ()) return;
		final Collection collection =
			this.backupHelper.listEntries (shadowDir_, this.backupTime);
		BackupFileInfo[] fileList = null;
		// A null key gives an empty file list, so every entry there counts as not in the backup.
		String dirKey = this.getDirKey (shadowDir_);
		if (dirKey == null) {
			fileList = new BackupFileInfo[0];
		} else {
			fileList = this.backupManager.listDatabases (dirKey);
		}
		final Iterator iterator = collection.iterator ();
		while (iterator.hasNext ()) {
			if (LotusDominoBackup.cancelled) return;
			FileEntry nextEntry = (FileEntry) iterator.next ();
			File tempFile = nextEntry.getTempFile ();
			File originalFile = new File (nextEntry.getOriginalPath ());
			/*
			 * The transaction log directory and the ini file are skipped;
			 * directories on the data path are checked recursively.
			 */
			if (!this.isArchiveDir (tempFile) &&
				!this.isIniPath (originalFile)) {
				// Directories on or leading to the data root are visited recursively rather than
				// checked as files.
				if (!this.isRelatedPath (tempFile) &&
					!this.isParentOfArchive (tempFile)) {
					if (!this.isFileInBackup (nextEntry, fileList)) {
						/* No longer in the backup set: mark its backup as removed. */
						this.backupHelper.markRemoved (
							nextEntry.getOriginalPath (), this.backupTime);
						String fileName = nextEntry.getOriginalPath ();
						String msg = res.getMessage (
							"BS_LOTUS_DOMINO_LOG_REMOVED_FILE", fileName);
						this.backupSetEvent.fireLogInfoEvent (msg);
					}
					// Skips the recursive call, so a plain entry is never descended.
					continue;
				}
				this.cleanupRemoved (tempFile);
			}
		}
	}

	/**
	 * Removes the data path root from a file object.
	 * @param file_ file whose local path to construct
	 * @return relative local path, or null if not under the data path
	 */
	public final String getDirKey (final File file_) {
		if (!this.isUnderDataPath (file_)) return null;
		// Only the first match of the data root is removed, then separators on both ends are
		// trimmed.
		String localPath = StringUtil.replaceFirstN (
			file_.getPath (), this.dataRootPath, "", 1);
		localPath = StringUtil.removePrefixAll (localPath, File.separator);
		localPath = StringUtil.removeSuffixAll (localPath, File.separator);
		return localPath;
	}

	/**
	 * Checks if a shadow file matches a database in the backup set that is
	 * selected by the filters.
	 * @param fileEntry_ a shadow file
	 * @param fileList_ file list in backup set
	 * @return true if file exists in backup set; false otherwise;
	 */
	public final boolean isFileInBackup (final FileEntry fileEntry_,
		final BackupFileInfo[] fileList_) {
		// fileEntry_ is used before its null check, so a null argument fails here.
		File shadowFile = fileEntry_.getTempFile ();
		if (fileEntry_ == null ||
			fileList_ == null ||
			!shadowFile.exists ()) {
			return false;
		}
		String fileName = new File (fileEntry_.getOriginalPath ()).getName ();
		for (int i = 0; i < fileList_.length; i++) {
			// The first match by name decides, so a later file with the same name in another
			// folder is not checked.
			if (fileName.equals (fileList_[i].getFileName ())) {
				final String name = LotusDominoBackup.DATA_DIR +
					File.separator + fileList_[i].getFullName ();
				if (this.backupSet.isIncludedInFilters (name)) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if a pathname is under the Lotus Domino data directory.
	 * @param path_ a pathname
	 * @return true if pathname is under Lotus Domino data directory
	 */
	protected final boolean isUnderDataPath (final File path_) {
		if (path_ == null || !path_.isDirectory ()) return false;
		// This is a string prefix test, so a sibling whose name begins with the root text also
		// matches.
		if (path_.getPath ().startsWith (this.dataRootPath)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if a directory is the data directory root, lies under it, or
	 * leads to it.
	 * @param path_ a pathname
	 * @return true if pathname leads to or is the data directory root
	 */
	protected final boolean isRelatedPath (final File path_) {
		if (path_ == null || !path_.isDirectory ()) return false;
		final String thisPath = path_.getPath ();
		if (thisPath.startsWith (this.dataRootPath)) {
			return true;
		} else if (this.dataRootPath.startsWith (thisPath)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if a pathname matches the paths to Lotus transaction log path in a
	 * shadow directory.
	 * @param path_ a pathname
	 * @return true if pathname is archive directory.
	 */
	protected final boolean isArchiveDir (final File path_) {
		if (path_ == null || !path_.isDirectory ()) return false;
		if (new File (this.archiveDir).equals (path_)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if a directory leads to the Lotus transaction log shadow
	 * directory.
	 * @param path_ a pathname
	 * @return true if the archive directory path starts with the pathname
	 */
	protected final boolean isParentOfArchive (final File path_) {
		if (path_ == null || !path_.isDirectory ()) {
			return false;
		}
		String path = path_.getPath ();
		// Prefix match on the path text, with the same sibling-name caveat as isUnderDataPath.
		if (this.archiveDir.startsWith (path)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks is the specified pathname points to the ini file being
	 * backed up.
	 * @param path_ a pathname
	 * @return true if pathname is the shadow ini path
	 */
	protected final boolean isIniPath (final File path_) {
		if (path_ == null || "".equals (this.iniPath)) return false;
		final File iniPath =
			new File (resolvePath (this.iniPath));
		if (iniPath.equals (path_)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the Lotus Domino transaction log path from the backup manager.
	 * @return transaction log path
	 */
	public final String getRelativePath () {
		return this.backupManager.getTransLogPath ();
	}

	/**
	 * Static, so it cancels all running Lotus backups at once.
	 */
	static final boolean setCancelled (boolean cancelled) {
		return LotusDominoBackup.cancelled = cancelled;
	}
}
