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
    protected final void generateNewFiles()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        Object entry = new NewFileLogFile("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        generateNewFileRequests(class1);
    }

    protected final void generateUpdatedFiles()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new UpdatedFileRequest("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        generateUpdatedFileRequests(class1);
    }

    protected final void generateDeletedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new DeletedFileRecord("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        generateDeletedFileRequests(class1);
    }

    /**
     * There is no fifth phase here, unlike BackupJob, which also handles remaining files.
     */
    protected final void generateMovedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new IncrementalCleanupTask("", "", "", "", 0, getContext());
        Class class1 = entry.getClass();
        generateMovedFileRequests(class1);
    }
}
