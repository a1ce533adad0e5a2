/*
 * Backs up a Lotus Notes data area into a local backup tree and keeps a FileScanner2 index of the
 * archives in step with it. setDatabaseMode runs one pass: it registers a listener on the event,
 * copies the ini file, walks the Notes directories through backupDatabases, which recurses and
 * sends each entry to copyDatabase or backupDatabase, then walks the backup tree in
 * removeStaleFiles to drop index entries whose source is gone, and always removes the listener at
 * the end. One static cancelled flag, reset at the start of each run and set by setCancelled, is
 * checked before each step, so a cancel stops every instance. The constructor fixes the
 * transaction-log base directory and data directory paths that all later path tests compare
 * against.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
* This class backup a Lotus Notes backup set
*/
public class LotusNotesBackupSet extends PathResolver
{
    /**
     * Filters are matched against this prefix plus the entry's relative name, e.g. "Lotus
     * Notes/Data/mail/a.nsf", not against local archive paths.
     */
    public static final String          notesDataPath                = "Lotus Notes" + java.io.File.separator + "Data";
    /** Other name of notesDataPath used by the callers. */
    public static final String          DATA_DIR                     = notesDataPath;
    /** Backup type of a Lotus Notes backup set. */
    public static final String          TYPE                         = "Lotus Notes";
    public static final String[]        databaseExtensions           = { "box", "nsf", "ntf" };
    /**
     * isDatabaseFile tests membership with String equals, so the extension must match these
     * lower-case values exactly.
     */
    public static final List            databaseExtensionList        = Arrays.asList(databaseExtensions);

    /**
     * Added to the event at the start of setDatabaseMode and removed in its finally block.
     */
    private LogListener3                listener                     = new CompletionFlagListener(this);
    private static final ObcRes         resources                    = AppConfigContext.getResources();
    /**
     * Static, so one cancel request is seen by every instance, and a new run clears it for all of
     * them.
     */
    private static boolean              cancelled                    = false;

    protected String                    iniFile                      = "";
    protected String                    backupDir                    = "";
    /**
     * Used as a plain string prefix by toRelativePath, isUnderBackupDir and isOverlappingDir.
     */
    protected String                    normalizedBackupDir          = "";
    protected String                    dataDirectory                = "";
    /**
     * Resolved form of the data directory; isDataDir and isAncestorOfDataDir compare against it.
     */
    protected String                    dataDirectoryPrefix          = "";
    protected long                      backupSetId;

    private BackupSetEvent              event;
    private BackupSource                backupSetInfo;
    /**
     * Holds one set of archive entries per backupSetId; lookups, new entries and removals all pass
     * that id.
     */
    private FileScanner2                fileIndex                    = new FileScanner2();
    private com.ixdaria.afc.lotus.LotusBackupManager backupManager;

    /**
    * Constructor for LotusNotesBackupSet
    *
    * @param    dir Destination directory where the Notes databases will be backed up to
    * @param    backupSetId backup set id
    * @param    iniFile Name of the Notes.ini file including any directory information
    * @param    backupSetInfo BackupSource instance
    * @param    event BackupSetEvent instance
    */
    public LotusNotesBackupSet(String dir, long backupSetId, String iniFile, BackupSource backupSetInfo, BackupSetEvent event) throws LotusDefaultException
    {
        super(dir);
        this.event = event;
        this.backupSetId = backupSetId;
        this.iniFile = iniFile;
        this.backupSetInfo = backupSetInfo;

        // The manager must be set before getRelativePath runs two lines below, since that method
        // asks it for the data directory.
        backupManager = com.ixdaria.afc.lotus.LotusBackupManager.getNotesInstance();
        backupDir = backupManager.getTransLogBaseDir();
        normalizedBackupDir = getPathFor(backupDir);
        dataDirectory = getRelativePath();
        dataDirectoryPrefix = getPathFor(dataDirectory);
    }

    /**
    * Method setRotateSize
    *
    * @param    rotateSize rotateSize
    */
    public final void setRotateSize(long rotateSize)
    {
        // get the root of the backup set
        String path = getPath();

        // With no root there is nothing to prune.
        if (path == null || "".equals(path)) return;

        File root = new File(path);

        // rotateSize is passed through unchanged as the threshold for deleting older files under
        // the root.
        FileUtils.deleteOlderThan(root, rotateSize, false);
    }

    /**
    * Method setDatabaseMode
    *
    * @param    deleteRemoved deleteRemoved
    */
    public final void setDatabaseMode(boolean deleteRemoved) throws LotusException
    {
        // Cleared first because an earlier cancel leaves the static flag set for every later run.
        cancelled = false;

        // The listener is active only for this run; the finally block guarantees removal even when
        // an exception escapes.
        event.addListener(listener);
        try
        {
            // backup the ini file
            backupIniFile();

            // backup databases
            event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_BACKUP_UPDATED_START", getRoot()));
            // An empty path means the top of the Notes data tree.
            backupDatabases("", deleteRemoved);
            event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_BACKUP_UPDATED_END"));

            // remove stale entries from the file index
            event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_DELETE_REMOVED_START", getRoot()));
            // Runs after the backup pass, so index entries are checked against the databases as
            // they are listed now.
            removeStaleFiles(new File(getRoot()));
            event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_DELETE_REMOVED_END"));
        }
        catch (IOException ex)
        {
            // Only IOException from the ini copy or the stale scan is wrapped; runtime exceptions
            // pass through unchanged.
            throw new LotusException(ex.getMessage(), ex);
        }
        finally
        {
            event.removeListener(listener);
        }
    }

    /**
    * Method backupDatabases
    * recursively get list of database files and call backupDatabase to backup
    *
    * @param path path to the directory to backup. Relative to Notes data directory.
    * @param deleteRemoved deleteRemoved
    */
    @SuppressWarnings("unchecked")
    public final void backupDatabases(String path, boolean deleteRemoved)
    {
        if (cancelled) return;

        // skip the data directory
        if (isExcludedPath(path))
        {
            return;
        }

        String notesDataPathTemp = notesDataPath;
        if (!"".equals(path))
        {
            notesDataPathTemp = notesDataPath + java.io.File.separator + path;
        }

        // Trailing separators are stripped to avoid doubling them; e.g. "C:\logs\" plus "mail"
        // gives "C:\logs\mail", while an empty path leaves "C:\logs\".
        String backupDirTemp = StringUtil.removeSuffixAll(backupDir, java.io.File.separator);

        String backupDirTemp2 = backupDirTemp + java.io.File.separator + path;

        boolean backupDir2Included = FileFilter2.acceptsPath(backupSetInfo.getFilters(), backupDirTemp2);

        // The directory is entered if any one of the filter inclusion, explicit path inclusion or
        // backup-dir filter match accepts it.
        if (!backupSetInfo.isIncludedInFilters(notesDataPathTemp) && !backupSetInfo.hasEntriesBelow(notesDataPathTemp) && !backupDir2Included)
        {
            return;
        }

        // get a list of database files in the path
        BackupFileInfo[] databases = backupManager.listDatabases(path);
        // A null listing is treated as an empty directory.
        if (databases == null)
        {
            return;
        }

        // loop through the entries. Directories are scanned recursively, other files are copied,
        // and database files are backed up when deleteRemoved is set
        for (int i = 0; i < databases.length; i++)
        {
            if (cancelled) return;

            if (databases[i].isDirectory())
            {
                // Recurses with the entry's full name, so the path keeps growing relative to the
                // data directory.
                backupDatabases(databases[i].getFullName(), deleteRemoved);
            }
            else if (!isDatabaseFile(databases[i]))
            {
                // Non-database files are always copied, whatever deleteRemoved is; database files
                // are handled only when it is true.
                copyDatabase(databases[i]);
            }
            else if (deleteRemoved)
            {
                backupDatabase(databases[i]);
            }
        }
    }

    /**
    * Method backupDatabase
    *
    * @param    database database
    */
    protected final void backupDatabase(BackupFileInfo database)
    {
        if (cancelled) return;

        if (database == null || database.isDirectory())
        {
            return;
        }

        // Entries outside the backup set's filters are skipped.
        String fullName = notesDataPath + java.io.File.separator + database.getFullName();
        if (!backupSetInfo.isIncludedInFilters(fullName))
        {
            return;
        }

        // Maps the entry's local path to its location in the backup tree.
        String tempFile = resolvePath(database.getLocalPath());

        // make sure the backup directory is created before backing it up.
        java.io.File backupDir = new File(tempFile).getParentFile();
        if (!backupDir.exists())
        {
            // The result of mkdirs is not checked; a failure shows up later when the archive is
            // written.
            backupDir.mkdirs();
        }

        long length = -1;
        FileEntry fileEntry = fileIndex.findEntry(tempFile, backupSetId);
        if (fileEntry != null)
        {
            // The archive's modification time holds the database size stored after the last
            // successful run, so equal values mean unchanged; e.g. a stored 1048576 skips a
            // database that is still 1048576 bytes.
            length = fileEntry.getTempFile().lastModified();
            long currentLength = database.getSize();
            if (currentLength == length)
            {
                // The file is unchanged, ignore it
                return;
            }
        }

        // Each backup gets a fresh entry path from the index rather than overwriting the found
        // archive.
        tempFile = fileIndex.newEntryPath(tempFile, backupSetId);
        java.io.File archive = new File(tempFile);

        // backup it up
        event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_START_BACKUP_DB", database.getLocalPath()));

        // The manager writes the archive to tempFile and reports the outcome as a status string.
        String status = backupManager.getNotesDatabaseInfo(database.getFullName(), tempFile);

        if ("AFC_LOTUS_SUCCESS".equals(status))
        {
            String message = resources.getMessage("BS_LOTUS_NOTES_BACKUP_DB_SUCCESS", database.getLocalPath(), getRoot());
            event.fireLogInfoEvent(message);
            event.fireLogServerInfoEvent(message);
            // Stores the size as the archive's modification time; the check near the top of this
            // method compares against it on the next run.
            archive.setLastModified(database.getSize());
        }
        else if ("AFC_LOTUS_ERR_DB_NOT_LOGGED".equals(status))
        {
            String message = resources.getMessage("BS_LOTUS_NOTES_BACKUP_DB_NOT_LOGGED", database.getLocalPath(), getRoot());
            event.fireLogInfoEvent(message);
            event.fireLogServerInfoEvent(message);
            // A database that is not logged is marked the same way, so an unchanged one is not
            // retried.
            archive.setLastModified(database.getSize());
        }
        else
        {
            // Any other status is only logged as an error, and this code sets no timestamp on the
            // archive.
            String message = resources.getMessage("BS_LOTUS_NOTES_BACKUP_DB_UNKNOWN_ERROR", database.getLocalPath(), status);
            event.fireLogErrorEvent(message);
        }
    }

    /**
    * Method copyDatabase.
    *
    * @param    database database
    */
    protected final void copyDatabase(BackupFileInfo database)
    {
        if (cancelled) return;

        if (database == null || database.isDirectory())
        {
            return;
        }

        String fullName = notesDataPath + java.io.File.separator + database.getFullName();
        if (!backupSetInfo.isIncludedInFilters(fullName))
        {
            return;
        }

        String tempFile = resolvePath(database.getLocalPath());
        // Despite its name, this holds the file size, which is compared with the archive's
        // modification time just as in backupDatabase.
        long lastModifiedTime = database.getSize();

        FileEntry fileEntry = fileIndex.findEntry(tempFile, backupSetId);
        if (fileEntry != null)
        {
            long lastModified = fileEntry.getTempFile().lastModified();
            // Unlike backupDatabase, the unchanged check runs before any directory is created.
            if (lastModifiedTime == lastModified)
            {
                // The file is unchanged, ignore it
                return;
            }
        }

        // make sure the backup directory is created before backing it up.
        java.io.File backupDir = new File(tempFile).getParentFile();
        if (!backupDir.exists())
        {
            backupDir.mkdirs();
        }

        tempFile = fileIndex.newEntryPath(tempFile, backupSetId);

        event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_START_BACKUP_DB", database.getLocalPath()));

        // The size is passed along with the target path, and the manager reports the outcome as a
        // status string.
        String status = backupManager.getLogArchivePath(database.getFullName(), tempFile, lastModifiedTime);

        if ("AFC_LOTUS_SUCCESS".equals(status))
        {
            String message = resources.getMessage("BS_LOTUS_NOTES_COPY_FILE_SUCCESS", database.getLocalPath(), getRoot());
            event.fireLogInfoEvent(message);
            event.fireLogServerInfoEvent(message);
        }
        else
        {
            String message = resources.getMessage("BS_LOTUS_NOTES_COPY_FILE_UNKNOWN_ERROR", database.getLocalPath(), getRoot(), status);
            event.fireLogErrorEvent(message);
        }
    }

    /**
    * Method backupIniFile.
    *
    * @throws IOException
    */
    protected final void backupIniFile() throws IOException
    {
        if (cancelled) return;

        // An empty iniFile setting disables the ini backup.
        if ("".equals(iniFile)) return;

        // message for GUI
        String dest = resolvePath(iniFile);
        event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_BACKUP_INI_START", dest));

        // make sure the backup directory is created before backing it up.
        java.io.File backupDir = new File(dest).getParentFile();
        if (!backupDir.exists())
        {
            backupDir.mkdirs();
        }

        // The ini is copied on every run, with no unchanged check, into a fresh index entry.
        String tempFile = fileIndex.newEntryPath(dest, backupSetId);

        FileUtils.copyFile(iniFile, tempFile);

        // message for GUI
        event.fireLogInfoEvent(resources.getMessage("BS_LOTUS_NOTES_BACKUP_INI_END"));
    }

    /**
    * Method isDatabaseFile
    *
    * @param    database database
    * @return Returns true if the path is a Notes database
    */
    public static final boolean isDatabaseFile(BackupFileInfo database)
    {
        // getExtension is compared as is, so a name with no extension never counts as a database.
        return databaseExtensionList.contains(database.getExtension());
    }

    /**
    * Method isExcludedPath
    *
    * @param    path path
    * @return Returns true if the path under the backup dir is the data directory
    */
    protected final boolean isExcludedPath(String path)
    {
        // A null path is never excluded.
        if (path == null) return false;

        File dir1 = new File(backupDir, path);
        File dir2 = new File(dataDirectory);

        // File.equals compares abstract paths only, so a relative and an absolute form of the same
        // directory do not match.
        if (dir1.equals(dir2)) return true;

        return false;
    }

    /**
    * Method removeStaleFiles.
    *
    * @param    dir  directory
    * @throws   IOException
    */
    protected final void removeStaleFiles(File dir) throws IOException
    {
        if (cancelled) return;

        if (!dir.isDirectory()) return;

        Iterator entries = fileIndex.listEntries(dir, backupSetId).iterator();
        BackupFileInfo[] databases = null;
        Object[] subFiles = null;

        // Null means dir lies outside the backup dir; the empty list then makes every plain entry
        // there count as stale.
        String path = toRelativePath(dir);
        if (path == null)
        {
            databases = new BackupFileInfo[0];
        }
        else
        {
            // A null listing also makes isFileInDatabases return false, so every plain entry in
            // that directory is removed.
            databases = backupManager.listDatabases(path);
        }

        while (entries.hasNext())
        {
            if (cancelled) return;

            FileEntry entry = (FileEntry) entries.next();

            // the data directory and the ini file are skipped.
            // directories inside or above the backup dir, and parents of the data directory,
            // are checked recursively.
            java.io.File entryTemp = entry.getTempFile();
            java.io.File entryOriginal = new File(entry.getOriginalPath());
            // The data directory and the archived ini file are never removed.
            if (!(isDataDir(entryTemp) || isIniFile(entryOriginal)))
            {
                // Directories overlapping the backup dir or above the data directory are scanned
                // recursively and not checked as files.
                if (isOverlappingDir(entryTemp) || isAncestorOfDataDir(entryTemp))
                {
                    removeStaleFiles(entryTemp);
                    continue;
                }

                // Any other entry with no matching, filter-included database is dropped from the
                // index and logged.
                if (!isFileInDatabases(entry, databases))
                {
                    fileIndex.removeEntry(entry.getOriginalPath(), backupSetId);

                    String originalPath = entry.getOriginalPath();
                    String message = resources.getMessage("BS_LOTUS_NOTES_LOG_REMOVED_FILE", originalPath);
                    event.fireLogInfoEvent(message);
                }
            }
        }
    }

    /**
    * Method toRelativePath
    *
    * @param    dir dir
    * @return New relative path
    */
    public final String toRelativePath(File dir)
    {
        // Returns null for anything not under the backup dir; removeStaleFiles relies on this.
        if (!isUnderBackupDir(dir)) return null;

        String path = dir.getPath();
        String prefix = normalizedBackupDir;

        // Removes the first occurrence of the prefix and then trims separators, e.g.
        // "C:\logs\mail\" with prefix "C:\logs" gives "mail".
        String relPath = StringUtil.replaceFirstN(path, prefix, "", 1);

        relPath = StringUtil.removePrefixAll(relPath, java.io.File.separator);
        relPath = StringUtil.removeSuffixAll(relPath, java.io.File.separator);
        return relPath;
    }

    /**
    * Method isFileInDatabases
    *
    * @param    entry entry
    * @param    databases databases
    * @return Returns true if the archieve file matches the file found from databases
    */
    public final boolean isFileInDatabases(FileEntry entry, BackupFileInfo[] databases)
    {
        File archiveFile = entry.getTempFile();
        if (entry == null || databases == null || !archiveFile.exists()) return false;

        // Matches by bare file name only, so a same-named database anywhere in the listed
        // directory counts.
        String name = new File(entry.getOriginalPath()).getName();

        for (int i = 0; i < databases.length; i++)
        {
            if (name.equals(databases[i].getFileName()))
            {
                String fullName = notesDataPath + java.io.File.separator + databases[i].getFullName();
                // The first name match decides, and returns the filter result without checking
                // later entries.
                return backupSetInfo.isIncludedInFilters(fullName);
            }
        }

        return false;
    }

    /**
    * Method isUnderBackupDir
    *
    * @param  dir  dir
    * @return Returns true if dir is directory and is inside the defined backup path.
    */
    protected final boolean isUnderBackupDir(File dir)
    {
        if (dir == null || !dir.isDirectory()) return false;

        String dirPath = dir.getPath();
        // A plain string prefix test, so "C:\logs2" also passes for a backup dir of "C:\logs".
        return dirPath.startsWith(normalizedBackupDir);
    }

    /**
    * Method isOverlappingDir
    *
    * @param  dir  dir
    * @return Returns true if dir is directory and is inside or parent/ancestor of defined backup path.
    */
    protected final boolean isOverlappingDir(File dir)
    {
        if (dir == null || !dir.isDirectory()) return false;

        String path1 = dir.getPath();
        String path2 = normalizedBackupDir;
        if (path1.startsWith(path2)) return true;    // inside?

        // The reverse prefix test catches directories that are parents or ancestors of the backup
        // dir.
        if (path2.startsWith(path1)) return true;    // parent/ancestor?

        return false;
    }

    /**
    * Method isDataDir
    *
    * @param  dir  dir
    * @return Returns true if the dir is the data directory
    */
    protected final boolean isDataDir(File dir)
    {
        if (dir == null || !dir.isDirectory()) return false;

        // The directory must exist, because isDirectory is checked before comparing.
        return (new File(dataDirectoryPrefix)).equals(dir);

    }

    /**
    * Method isAncestorOfDataDir
    *
    * @param  dir  dir
    * @return Returns true if the dir is an ancestor (parent, etc.) of the data directory
    */
    protected final boolean isAncestorOfDataDir(File dir)
    {
        if (dir == null || !dir.isDirectory()) return false;

        String ancestorPath = dir.getPath();
        String childPath = dataDirectoryPrefix;

        // Also true when dir is the data directory itself, but removeStaleFiles tests isDataDir
        // first.
        return childPath.startsWith(ancestorPath);
    }

    /**
    * Method isIniFile
    *
    * @param    file file
    * @return Returns true if the file is the configured ini file
    */
    protected final boolean isIniFile(File file)
    {
        if (file == null || "".equals(iniFile)) return false;

        // Compares against the resolved location the ini was copied to, not the source ini path.
        File cfg = new File(resolvePath(iniFile));

        return cfg.equals(file);
    }

    /**
    * Method getRelativePath
    *
    * @return Returns the data directory path reported by the backup manager.
    */
    public final String getRelativePath()
    {
        return backupManager.getTransLogPath();
    }

    /**
     * Changes the static flag for every instance and returns the value it was given.
     */
    static final boolean setCancelled(boolean cancelled)
    {
        LotusNotesBackupSet.cancelled = cancelled;

        return cancelled;
    }
}
