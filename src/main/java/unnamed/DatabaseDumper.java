/*
 * Runs Oracle backups through the superclass steps, either a full database backup or only the
 * archived logs. Each run attaches the event, calls initialize, logs begin and end messages, and
 * in finally always calls cleanup and detachEvent. Separately, it can prune backup-directory files
 * older than the oldest existing data file.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class DatabaseDumper extends OracleDatabaseBackup {
    private static final ObcRes res = AppConfigContext.getResources();

    public DatabaseDumper(String user, String host, String base, String extension, String binary, String serverPrefix)
        throws SQLException
    {
        super(user, host, base, extension, binary, serverPrefix);
    }

    public final void backupDatabase(BackupSetEvent event, Collection tablespaces, int dateStamp)
        throws IOException, SQLException
    {
        // A null collection returns at once, before attachEvent or initialize, so no begin or end
        // messages are logged. An empty collection still runs every step after the loop.
        if(tablespaces == null)
            return;
        attachEvent(event);
        initialize();
        try
        {
            // The latest archive log is taken before any tablespace is copied, and it is later
            // passed to backupArchivedLogs as the reference point.
            String latestArchiveLog = findLatestArchiveLog();
            String msg = res.getMessage("ORA_BEGIN_DATABASE_BACKUP");
            event.fireLogInfoEvent(msg);
            event.fireLogServerInfoEvent(msg);
            String table;
            // The for-update clause calls backupTablespace after each next(), so tablespaces are
            // backed up one by one in iteration order.
            for(Iterator<String> tsIter = tablespaces.iterator(); tsIter.hasNext(); backupTablespace(table))
                table = tsIter.next();

            generateAddTempFileScript();
            backupParameterFile();
            backupControlFiles();
            backupArchivedLogs(latestArchiveLog);
            removeArchiveLogs(dateStamp);
        }
        catch(SQLException e)
        {
            // ORA-29532: Java call terminated by uncaught Java exception
            if(e.getMessage().toUpperCase().startsWith("ORA-29532"))
                throw new JavaCallTerminatedException();
            // Any other SQLException is rethrown unchanged after the finally block logs the end
            // message.
            throw e;
        }
        finally
        {
            // Runs on success and on failure, so the end message is always paired with the begin
            // message, and cleanup and detachEvent always run.
            String msg = res.getMessage("ORA_END_DATABASE_BACKUP");
            event.fireLogInfoEvent(msg);
            event.fireLogServerInfoEvent(msg);
            cleanup();
            detachEvent();
        }
    }

    /**
     * Same bracket as backupDatabase, but it copies only archived logs and removes old ones. There
     * is no null check, because no collection is passed.
     */
    public final void backupArchivedLogsOnly(BackupSetEvent event, int dateStamp)
        throws SQLException
    {
        attachEvent(event);
        initialize();
        try
        {
            String msg = res.getMessage("ORA_BEGIN_ARCHIVED_LOG_BACKUP");
            event.fireLogInfoEvent(msg);
            event.fireLogServerInfoEvent(msg);
            backupArchivedLogs(findLatestArchiveLog());
            removeArchiveLogs(dateStamp);
        }
        catch(SQLException e)
        {
            // ORA-29532 is turned into JavaCallTerminatedException here too, so both entry points
            // report it the same way.
            if(e.getMessage().toUpperCase().startsWith("ORA-29532"))
                throw new JavaCallTerminatedException();
            throw e;
        }
        finally
        {
            String msg = res.getMessage("ORA_END_ARCHIVED_LOG_BACKUP");
            event.fireLogInfoEvent(msg);
            event.fireLogServerInfoEvent(msg);
            cleanup();
            detachEvent();
        }
    }

    public final void deleteStaleTempFiles()
        throws SQLException
    {
        // Find the oldest modification time among the existing data files
        long timestamp = 0L;
        for(Iterator<Map.Entry<String, Object>> fileIter = getDataFileMap().entrySet().iterator(); fileIter.hasNext();)
        {
            Map.Entry<String, Object> fileEntry = fileIter.next();
            String key = fileEntry.getKey();
            String filePath = toLocalPath(key);
            File file = new File(filePath);
            if(!file.exists())
                continue;
            long testTime = file.lastModified();
            // The first existing file sets the value, and after that only smaller times replace
            // it. For example, times 500, 300, 400 leave 300.
            if(!(timestamp == 0L || testTime < timestamp))
                continue;
            timestamp = testTime;
        }
        // If no data file exists, the cutoff stays 0 and no file passes the lastModified < 0 test.
        // Directories are still walked, and delete is still called on each of them.
        deleteFolderOlderThan(getBackupDir(), timestamp);
    }

    private static final long deleteFolderOlderThan(String folderPath, long cutoffTime)
    {
        return deleteFileOlderThan(new File(folderPath), cutoffTime);
    }

    /**
     * Recursively deletes files modified before the cutoff and returns the total of their lengths,
     * read just before deletion. A missing or null path returns 0.
     */
    private static final long deleteFileOlderThan(File file, long cutoffTime)
    {
        long size = 0L;
        if(file == null || !file.exists())
            return size;
        if(file.isFile())
        {
            if(file.lastModified() < cutoffTime)
            {
                long length = file.length();
                file.delete();
                size += length;
            }
        } else
        {
            String flist[] = file.list();
            // File.list returns null on an I/O error, and the loop condition treats that as an
            // empty directory.
            for(int x = 0; flist != null && x < flist.length; x++)
                size += deleteFileOlderThan(new File(file, flist[x]), cutoffTime);

            // This runs after the children are processed, so a directory emptied by the recursion
            // is removed too. java.io.File.delete leaves a directory that still holds newer files.
            file.delete();
        }
        return size;
    }
}
