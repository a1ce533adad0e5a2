/*
 * Differential backup job that picks, for each of four change kinds (new, updated, deleted and
 * moved files), the request record class the base generator should produce. Each method
 * instantiates its record with empty strings and zero purely to read getClass(), then passes that
 * class to the matching generate method in BackupJobBase. The extra-file step is not overridden
 * here, so the base class behaviour applies to it.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class DifferentialBackupJob extends BackupJobBase
{

    public DifferentialBackupJob(DatabaseBackupSetTask comparer, BackupSetEvent event, BackupSource backupSetInfo, String backupSetName, BlockingHandoff handoff, Counter counter, AppConfigContext context, String deltaMode)
    {
        // All arguments go to BackupJobBase unchanged; this class keeps no state of its own.
        super(comparer, event, backupSetInfo, backupSetName, handoff, counter, context, deltaMode);
    }

    protected final void generateNewFiles()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        // Only the class of this throwaway instance matters, so changing the record type for new
        // files means changing this constructor call.
        Object entry = new NewFileRecord("", "", "", "", 0, getContext());
        Class recordType = entry.getClass();
        generateNewFileRequests(recordType);
    }

    protected final void generateUpdatedFiles()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new UpdatedFileEntry("", "", "", "", 0, getContext());
        Class recordType = entry.getClass();
        generateUpdatedFileRequests(recordType);
    }

    protected final void generateDeletedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new DeletedFileCommand("", "", "", "", 0, getContext());
        Class recordType = entry.getClass();
        generateDeletedFileRequests(recordType);
    }

    protected final void generateMovedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new MovedFileItem("", "", "", "", 0, getContext());
        Class recordType = entry.getClass();
        generateMovedFileRequests(recordType);
    }
}
