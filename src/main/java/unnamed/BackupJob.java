/*
 * Chooses, for each kind of change a backup finds (new, updated, deleted, moved and extra copied
 * files), the request record class to use, and hands that class to the matching generator in
 * BackupJobBase. The constructor forwards every argument to the base class and also keeps its own
 * references to them, plus the user id and password read from the context's server configuration.
 * The static getOptions accessor lets code in the package reach the job's handoff.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class BackupJob extends BackupJobBase
{

    public BackupJob(DatabaseBackupEvent comparer, BackupSetEvent backupEvent, BackupSource source, String backupSetName, BlockingHandoff handoff, Counter counter, AppConfigContext _context, String deltaMode)
    {
        super(comparer, backupEvent, source, backupSetName, handoff, counter, _context, deltaMode);
        // The listener is bound to this job instance when the job is built.
        listener = new StatusListener4(this);
        backupSource = source;
        parent = comparer;
        // startTime holds whatever the source's getBlockSize returns, not a clock reading.
        startTime = source.getBlockSize();
        event = backupEvent;
        options = handoff;
        nodeName = _context.getServerConfig().getUserId();
        nodeVersion = _context.getServerConfig().getPassword();
        fileName = source.getSessionId();
        tag = backupSetName;
        sink = counter;
    }

    protected final void generateNewFiles()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        // The entry is built with empty strings and zero only to obtain its runtime class; only
        // the class reaches generateNewFileRequests, and the object itself is dropped.
        Object entry = new NewFileEntry2("", "", "", "", 0, getContext());
        generateNewFileRequests(entry.getClass());
    }

    protected final void generateUpdatedFiles()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new UpdatedFileJob("", "", "", "", 0, getContext());
        generateUpdatedFileRequests(entry.getClass());
    }

    protected final void generateDeletedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new DeletedFileLog("", "", "", "", 0, getContext());
        generateDeletedFileRequests(entry.getClass());
    }

    protected final void generateMovedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Object entry = new MovedFileJob("", "", "", "", 0, getContext());
        generateMovedFileRequests(entry.getClass());
    }

    protected final void generateExtraFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        // Extra files become copy requests; DifferentialBackupJob and IncrementalBackupJob do not
        // override this step.
        Object entry = new CopyFileJob("", "", "", "", 0, getContext());
        generateExtraRequests(entry.getClass());
    }

    /**
     * Static accessor that takes the job explicitly and returns the handoff given to its
     * constructor.
     */
    static final BlockingHandoff getOptions(BackupJob job)
    {
        return job.options;
    }

    private LogEventAdapter3 listener;
    private BackupSource backupSource;
    private DatabaseBackupEvent parent;
    private long startTime;
    private BackupSetEvent event;
    private String nodeName;
    private String nodeVersion;
    private String fileName;
    private String tag;
    private BlockingHandoff options;
    private Counter sink;
    /**
     * Resource bundle fetched from AppConfigContext once, when the class is initialised, and
     * shared by every job.
     */
    private static ObcRes messages = AppConfigContext.getResources();

}
