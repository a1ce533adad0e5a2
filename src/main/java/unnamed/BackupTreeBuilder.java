package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Builds a tree of backup nodes from a session directory on disk, with one node for each
 * subdirectory.
 */
public class BackupTreeBuilder extends LocalTreeNode
{

    /**
     * The stop flag is static, so setting it halts every scan running in this JVM.
     */
    static final boolean setStopped(boolean flag)
    {
        stopped = flag;
        return stopped;
    }

    public BackupTreeBuilder(CollectorConfig dconfig, AppConfigContext _context)
    {
        this(dconfig, "", _context);
    }

    public BackupTreeBuilder(CollectorConfig dconfig, String s, AppConfigContext _context)
    {
        super(dconfig, s);
        scanListener = new StateChangeHandler(this);
        fileScanner = new FileScanner2();
        context = _context;
    }

    /**
     * Returns a new ROOT node holding the scanned tree, or null if the scan failed; the error is
     * logged rather than thrown.
     */
    public final BackupTreeBuilder scanTree(BackupSource backupsource, BackupSetEvent backupsetevent, long l)
    {
        BackupTreeBuilder cfcnode = null;
        BackupTreeBuilder cfcnode1 = null;
        // Clears any earlier stop request, because the flag is shared across all builders.
        stopped = false;
        backupsetevent.addListener(scanListener);
        try
        {
            try
            {
                cfcnode1 = new BackupTreeBuilder(getDirectory(), "ROOT", context);
                File file = new File(new File(backupsource.getParentPath()), backupsource.getSessionId());
                fileScanner.prepare(file, l, true);
                // rootPath must be set before the scan starts, since relative paths are cut from
                // it with substring(rootPath.length() + 1).
                rootPath = file.getAbsolutePath();
                scanDirectory(file, cfcnode1, backupsource, backupsetevent, l);
                cfcnode = cfcnode1;
            }
            catch(Exception localexception)
            {
                backupsetevent.fireLogErrorEvent(messages.getErrorMessage(localexception.getMessage()));
                cfcnode = null;
            }
        }
        finally
        {
            // The listener is removed in every case so that failed scans do not leave it attached
            // to the event.
            backupsetevent.removeListener(scanListener);
        }
        return cfcnode;
    }

    /**
     * Recurses depth-first. Files are added to the current node; each subdirectory gets its own
     * child node, added before its contents are scanned.
     */
    private final void scanDirectory(File file, BackupSourceNode backupsourcenode, BackupSource backupsource, BackupSetEvent backupsetevent, long l)
        throws IOException
    {
        if(stopped)
            return;
        String s = file.getAbsolutePath();
        // An unreadable entry logs a warning locally and to the server, and is then skipped.
        if(!file.canRead())
        {
            String s1 = messages.getMessage("BS_ACCESS_DENIED", file.getAbsolutePath());
            backupsetevent.fireLogWarnEvent(s1);
            backupsetevent.fireLogServerWarnEvent(s1);
        } else
        if(file.isFile())
            addFileEntry(file, backupsourcenode, backupsource, backupsetevent);
        else
        if(file.isDirectory())
            if(!file.exists())
            {
                String s2 = messages.getMessage("BS_FILE_DOES_NOT_EXIST", s);
                backupsetevent.fireLogWarnEvent(s2);
                backupsetevent.fireLogServerWarnEvent(s2);
            } else
            {
                BackupTreeBuilder cfcnode = null;
                Iterator iterator = fileScanner.listEntries(file, l).iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    FileEntry fileentry = (FileEntry)iterator.next();
                    File file1 = fileentry.getTempFile();
                    String s3;
                    if(file1.isFile())
                    {
                        scanDirectory(file1, backupsourcenode, backupsource, backupsetevent, l);
                    } else
                    {
                        if(!file1.isDirectory())
                            continue;
                        // Names the child node by its path relative to the root, converted to
                        // Windows form. Example: if rootPath is /a and the directory is /a/x/y,
                        // the name is taken from "x/y".
                        s3 = toWindowsPath(file1.getAbsolutePath().substring(rootPath.length() + 1));
                        cfcnode = new BackupTreeBuilder(getDirectory(), s3, context);
                        backupsourcenode.addSubset(cfcnode);
                        scanDirectory(file1, cfcnode, backupsource, backupsetevent, l);
                    }
                } while(true);
            }
    }

    /**
     * Stores each file under its original path relative to rootPath, not under its temporary path.
     */
    private final void addFileEntry(File file, BackupSourceNode backupsourcenode, BackupSource backupsource, BackupSetEvent backupsetevent)
        throws IOException
    {
        if(stopped)
            return;
        String s = file.getAbsolutePath();
        FileEntry fileentry = fileScanner.getEntry(s);
        String s1 = fileentry.getOriginalPath();
        // This only warns and goes on, so a missing or non-file path still reaches the readability
        // check.
        if(!file.exists() || !file.isFile())
            backupsetevent.fireLogWarnEvent("File expected");
        if(!file.canRead())
        {
            backupsetevent.fireLogWarnEvent(messages.getMessage("BS_ACCESS_DENIED", s1));
            backupsetevent.fireLogServerWarnEvent(messages.getMessage("BS_ACCESS_DENIED", s1));
        } else
        {
            String s2 = toWindowsPath(s1.substring(rootPath.length() + 1));
            FileTargetItem fbackupupdatedfile = new FileTargetItem(file, s2);
            backupsourcenode.addEntry(fbackupupdatedfile);
        }
    }

    private LogListener3 scanListener;
    private static ObcRes messages = AppConfigContext.getResources();
    private AppConfigContext context;
    private static boolean stopped = false;
    private FileScanner2 fileScanner;
    private String rootPath;

}
