package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Incremental backup job that defines four phases, each with its own Incremental record type.
 */
public class IncrementalBackupJob extends BackupJobBase
{

    public IncrementalBackupJob(DatabaseBackupSet databasebackupset, BackupSetEvent backupsetevent, BackupSource backupsource, String s, BlockingHandoff blockinghandoff, Counter counter, AppConfigContext _context, String s1)
    {
        super(databasebackupset, backupsetevent, backupsource, s, blockinghandoff, counter, _context, s1);
    }

    /**
     * The instance is made only to get its Class, which tells the base class which record type to
     * use for new files.
     */
    protected final void runPhase1()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        Object entry = new IncrementalNewFileRecord("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processNewFiles(class1);
    }

    protected final void runPhase2()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new IncrementalUpdatedFileEntry("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processUpdatedFiles(class1);
    }

    protected final void runPhase3()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new IncrementalCopyTask("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processCopiedFiles(class1);
    }

    /**
     * There is no fifth phase here, unlike BackupJob, which also handles remaining files.
     */
    protected final void runPhase4()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new IncrementalCleanupTask("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        processCleanup(class1);
    }
}
