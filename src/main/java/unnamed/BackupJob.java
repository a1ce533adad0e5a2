package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Full backup job that runs each phase using the Backup record type for that phase.
 */
public class BackupJob extends BackupJobBase
{

    public BackupJob(DatabaseBackupEvent databasebackupevent, BackupSetEvent backupsetevent, BackupSource backupsource, String s, BlockingHandoff blockinghandoff, Counter counter, AppConfigContext _context, String s1)
    {
        super(databasebackupevent, backupsetevent, backupsource, s, blockinghandoff, counter, _context, s1);
        listener = new BackupJobListener(this);
        backupSource = backupsource;
        parent = databasebackupevent;
        // startTime is taken from the source's block size, not from a clock.
        startTime = backupsource.getBlockSize();
        event = backupsetevent;
        options = blockinghandoff;
        nodeName = _context.getServerConfig().getUserId();
        nodeVersion = _context.getServerConfig().getPassword();
        fileName = backupsource.getSessionId();
        tag = s;
        sink = counter;
    }

    /**
     * Each phase creates a throwaway instance only to get its Class; the base class is handed that
     * type to use for the phase's records.
     */
    protected final void runPhase1()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        Object entry = new BackupNewFileRecord("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processNewFiles(class1);
    }

    protected final void runPhase2()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new BackupUpdatedFileEntry("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processUpdatedFiles(class1);
    }

    protected final void runPhase3()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new BackupCopyTask("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processCopiedFiles(class1);
    }

    protected final void runPhase4()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new BackupCleanupTask("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processCleanup(class1);
    }

    /**
     * This job adds a fifth phase for remaining files, which the incremental and differential jobs
     * do not define.
     */
    protected final void runPhase5()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new BackupRemainingFileTask("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processRemainingFiles(class1);
    }

    /**
     * Static accessor that lets other classes read the private options handoff of a given job.
     */
    static final BlockingHandoff getOptions(BackupJob backupjob)
    {
        return backupjob.options;
    }

    private BackupSetListener listener;
    private BackupSource backupSource;
    private BackupSetBase parent;
    private long startTime;
    private BackupSetEvent event;
    private String nodeName;
    private String nodeVersion;
    private String fileName;
    private String tag;
    private BlockingHandoff options;
    private Counter sink;
    private static ObcRes messages = AppConfigContext.getResources();

}
