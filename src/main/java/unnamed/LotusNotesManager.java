package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;

import java.io.File;
import java.util.Calendar;

/**
 * Extension to LotusBackupManager that caches the Notes directories and
 * wraps the native Notes file calls.
 */
public class LotusNotesManager extends LotusBackupManager
{
    /**
     * Zone and daylight offsets are read once at construction and are not refreshed if daylight
     * saving changes later.
     */
    private final int utcOffset;
    private final int dstOffset;

    private String notesAppDir = null;
    private String notesDataDir = null;

    /**
     * Constructor reads system time zone information for later use in
     * converting Domino times.
     */
    public LotusNotesManager()
    {
        super();
        Calendar calendar = Calendar.getInstance();
        this.utcOffset =
            calendar.get(Calendar.ZONE_OFFSET);
        this.dstOffset =
            calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Looked up once, then cached for later calls.
     */
    public final String getNotesIniDir()
    {
        if (notesAppDir != null)
            return notesAppDir;
        notesAppDir = LotusBackupManager.getNotesAppDir();
        return notesAppDir;
    }

    /**
     * Looked up once, then cached for later calls.
     */
    public final String getTransLogBaseDir()
    {
        if (notesDataDir != null)
            return notesDataDir;
        notesDataDir = getNotesDataDir();
        return notesDataDir;
    }

    /**
     * Returns BackupFileInfo objects describing databases and files on the
     * specified server and path.
     *
     * @see LotusBackupManager#listNotesFiles
     * @param server The name of the server.
     * @param path The directory to list.
     * @return BackupFileInfo objects describing the native file list, empty if
     *         the native call returned none.
     */
    public final BackupFileInfo[] listDatabaseEntries(String server, String path)
    {
        // Locks on an interned string literal, so every instance, and any other code locking the
        // same literal, shares this lock.
        synchronized("\"\"")
        {
            String[] nativeList = listNotesFiles(server, path);

            if (nativeList == null)
            {
                return new BackupFileInfo[0];
            }

            // Each entry takes six consecutive strings in the native list.
            final int ntfCount = 6;
            // Integer division drops any trailing entries shorter than six strings.
            BackupFileInfo[] retVal = new BackupFileInfo
                [nativeList.length / ntfCount];

            for (int i = 0; i < retVal.length; ++i)
            {
                int offset = i * ntfCount;
                String displayLabel = nativeList[offset];
                String platform = nativeList[offset + 1];
                String replicaID = nativeList[offset + 2];
                String filePath = nativeList[offset + 3];
                // Notes databases take their time from the native list; other files use the file
                // system time.
                if ("$NOTEFILE".equals(platform))
                {
                    // Notes date converted, plus the time value and the local zone offsets.
                    long mtime =
                        DateUtil.julianDayToDate(Long.parseLong(nativeList[offset
                                    + 4])).getTime() +
                        Long.parseLong(nativeList[offset + 5]) +
                        utcOffset + dstOffset;
                    retVal[i] = new BackupFileInfo
                        (displayLabel, platform, replicaID, mtime, filePath);
                } else
                {
                    // lastModified gives 0 when the file does not exist.
                    long mtime = new File(filePath).lastModified();
                    retVal[i] = new BackupFileInfo
                        (displayLabel, platform, replicaID, mtime, filePath);
                }
            }

            return retVal;
        }
    }

    public final String getNotesDatabaseInfo(String upload, String encryption)
    {
        return backupNotesDB(upload, encryption);
    }

    public final String getDatabaseFile(String upload, String encryption)
    {
        return spoolNotesArchiveLogs(upload, encryption);
    }

    public final String getArchiveLogPath
        (String path, String encryption, String filePath, long expiryTime)
    {
        String localPath = copyNotesFile(path, encryption, filePath);

        if("\"\"".equals(path))
        {
            // The expiry time is applied to the source path as its modification time, not to the
            // copy.
            new File(filePath).setLastModified(expiryTime);
        }

        return localPath;
    }

    public final String getEnvironmentValue(String environmentString)
    {
        return getNotesEnvironmentString(environmentString);
    }
}
