package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeBackupManager;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

/**
 * Backs up the selected Microsoft Exchange Server storage groups and databases, or their
 * transaction logs, into a working directory through MSExchangeBackupManager. The native backup
 * asks back through ExchangeBackupOption which items are selected and where each goes; its log
 * messages reach the backup set event through LogForwarder.
 */
public class EventDispatcher4
{
    /**
     * Root of every selected Exchange path of a backup set.
     */
    private static final String ROOT = "Microsoft Exchange Server";

    private String workDir;
    private long startTime;
    private BackupSource backupSet;
    private BackupSetEvent event;
    private AppConfigContext context;
    private MSExchangeBackupEvent exchangeEvent = new MSExchangeBackupEvent();
    private MSExchangeBackupEvent.Listener listener = new LogForwarder(this);

    public EventDispatcher4(String workDir, long startTime, BackupSource backupSet, BackupSetEvent event, AppConfigContext context)
    {
        this.workDir = workDir;
        this.startTime = startTime;
        this.backupSet = backupSet;
        this.event = event;
        this.context = context;
    }

    /**
     * Full backup of the selected databases.
     */
    public final void backupDatabase()
    {
        try
        {
            exchangeEvent.addListener(listener);
            MSExchangeBackupManager.getInstance(exchangeEvent).backupDatabase(new ExchangeBackupOption(this));
        }
        catch (Exception e)
        {
            event.fireLogErrorEvent(e.getMessage());
        }
        finally
        {
            exchangeEvent.removeListener(listener);
        }
    }

    /**
     * Backup of the transaction logs of the selected storage groups.
     */
    public final void backupTransactionLogs()
    {
        try
        {
            exchangeEvent.addListener(listener);
            MSExchangeBackupManager.getInstance(exchangeEvent).backupLog(new ExchangeBackupOption(this));
        }
        catch (Exception e)
        {
            event.fireLogErrorEvent(e.getMessage());
        }
        finally
        {
            exchangeEvent.removeListener(listener);
        }
    }

    public final void backupLogs()
    {
        backupTransactionLogs();
    }

    /**
     * Before a full backup, removes what earlier jobs left in the working directory (files older
     * than the start time of this job less the given time), so only this job's backup is kept.
     */
    public final void saveLogs(long keepTime)
    {
        File dir = new File(workDir);
        if (!dir.isDirectory())
        {
            return;
        }

        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            FileUtils.deleteOlderThan(children[i], startTime - keepTime, true);
        }
    }

    public final void prepare(long keepTime)
    {
        saveLogs(keepTime);
    }

    /**
     * The selection path of an Exchange item, e.g. "Microsoft Exchange Server\SRV\SG1".
     */
    private final String toSelectionPath(String[] names)
    {
        StringBuffer sb = new StringBuffer(ROOT);
        for (int i = 0; i < names.length; i++)
        {
            if (names[i] != null && !"".equals(names[i]))
            {
                sb.append(File.separator).append(names[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The directory below the working directory for the given names, created if missing; "" if
     * it cannot be created.
     */
    private final String toBackupDir(String[] names)
    {
        File dir = new File(workDir);
        for (int i = 0; i < names.length; i++)
        {
            if (names[i] != null && !"".equals(names[i]))
            {
                dir = new File(dir, names[i]);
            }
        }
        if (!dir.exists() && !dir.mkdirs())
        {
            return "";
        }
        return dir.getAbsolutePath();
    }

    /**
     * A node is backed up when it is selected or something below it is selected.
     */
    static final boolean shouldBackup(EventDispatcher4 owner, String node)
    {
        String path = owner.toSelectionPath(new String[] { node });
        return owner.backupSet.isIncludedInFilters(path) || owner.backupSet.hasEntriesBelow(path);
    }

    static final boolean shouldBackupItem(EventDispatcher4 owner, String server, String annotation, String storageGroup, String database)
    {
        String path = owner.toSelectionPath(new String[] { server, annotation, storageGroup, database });
        return owner.backupSet.isIncludedInFilters(path);
    }

    /**
     * True once the backup set has been asked to stop through its stop file.
     */
    static final boolean isOwnerInterrupted(EventDispatcher4 owner)
    {
        return new TimedLockFile(owner.backupSet.getStopFile()).isLocked();
    }

    static final String getFullBackupFilePath(EventDispatcher4 owner, String server, String annotation, String storageGroup, String database, String type, String name)
    {
        return owner.toBackupDir(new String[] { server, annotation, storageGroup, database, type, name });
    }

    static final String getShortBackupFilePath(EventDispatcher4 owner, String server, String annotation, String storageGroup, String database)
    {
        return owner.toBackupDir(new String[] { server, annotation, storageGroup, database });
    }

    static final BackupSetEvent getEvent(EventDispatcher4 owner)
    {
        return owner.event;
    }
}
