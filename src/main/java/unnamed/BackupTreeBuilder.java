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
    static final boolean setStopped(boolean stop)
    {
        stopped = stop;
        return stopped;
    }

    public BackupTreeBuilder(CollectorConfig dconfig, AppConfigContext _context)
    {
        this(dconfig, "", _context);
    }

    public BackupTreeBuilder(CollectorConfig dconfig, String path, AppConfigContext _context)
    {
        super(dconfig, path);
        scanListener = new StateChangeHandler(this);
        fileScanner = new FileScanner2();
        context = _context;
    }

    /**
     * Returns a new ROOT node holding the scanned tree, or null if the scan failed; the error is
     * logged rather than thrown.
     */
    public final BackupTreeBuilder scanTree(BackupSource source, BackupSetEvent event, long startTime)
    {
        BackupTreeBuilder result = null;
        BackupTreeBuilder root = null;
        // Clears any earlier stop request, because the flag is shared across all builders.
        stopped = false;
        event.addListener(scanListener);
        try
        {
            try
            {
                root = new BackupTreeBuilder(getDirectory(), "ROOT", context);
                File file = new File(new File(source.getParentPath()), source.getSessionId());
                fileScanner.prepare(file, startTime, true);
                // rootPath must be set before the scan starts, since relative paths are cut from
                // it with substring(rootPath.length() + 1).
                rootPath = file.getAbsolutePath();
                scanDirectory(file, root, source, event, startTime);
                result = root;
            }
            catch(Exception e)
            {
                event.fireLogErrorEvent(messages.getErrorMessage(e.getMessage()));
                result = null;
            }
        }
        finally
        {
            // The listener is removed in every case so that failed scans do not leave it attached
            // to the event.
            event.removeListener(scanListener);
        }
        return result;
    }

    /**
     * Recurses depth-first. Files are added to the current node; each subdirectory gets its own
     * child node, added before its contents are scanned.
     */
    private final void scanDirectory(File file, BackupSourceNode node, BackupSource source, BackupSetEvent event, long startTime)
        throws IOException
    {
        if(stopped)
            return;
        String path = file.getAbsolutePath();
        // An unreadable entry logs a warning locally and to the server, and is then skipped.
        if(!file.canRead())
        {
            String message = messages.getMessage("BS_ACCESS_DENIED", file.getAbsolutePath());
            event.fireLogWarnEvent(message);
            event.fireLogServerWarnEvent(message);
        } else
        if(file.isFile())
            addFileEntry(file, node, source, event);
        else
        if(file.isDirectory())
            if(!file.exists())
            {
                String missingMessage = messages.getMessage("BS_FILE_DOES_NOT_EXIST", path);
                event.fireLogWarnEvent(missingMessage);
                event.fireLogServerWarnEvent(missingMessage);
            } else
            {
                BackupTreeBuilder child = null;
                Iterator iterator = fileScanner.listEntries(file, startTime).iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    FileEntry entry = (FileEntry)iterator.next();
                    File entryFile = entry.getTempFile();
                    String childName;
                    if(entryFile.isFile())
                    {
                        scanDirectory(entryFile, node, source, event, startTime);
                    } else
                    {
                        if(!entryFile.isDirectory())
                            continue;
                        // Names the child node by its path relative to the root, converted to
                        // Windows form. Example: if rootPath is /a and the directory is /a/x/y,
                        // the name is taken from "x/y".
                        childName = toWindowsPath(entryFile.getAbsolutePath().substring(rootPath.length() + 1));
                        child = new BackupTreeBuilder(getDirectory(), childName, context);
                        node.addSubset(child);
                        scanDirectory(entryFile, child, source, event, startTime);
                    }
                } while(true);
            }
    }

    /**
     * Stores each file under its original path relative to rootPath, not under its temporary path.
     */
    private final void addFileEntry(File file, BackupSourceNode node, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(stopped)
            return;
        String path = file.getAbsolutePath();
        FileEntry entry = fileScanner.getEntry(path);
        String originalPath = entry.getOriginalPath();
        // This only warns and goes on, so a missing or non-file path still reaches the readability
        // check.
        if(!file.exists() || !file.isFile())
            event.fireLogWarnEvent("File expected");
        if(!file.canRead())
        {
            event.fireLogWarnEvent(messages.getMessage("BS_ACCESS_DENIED", originalPath));
            event.fireLogServerWarnEvent(messages.getMessage("BS_ACCESS_DENIED", originalPath));
        } else
        {
            String relativePath = toWindowsPath(originalPath.substring(rootPath.length() + 1));
            FileTargetItem item = new FileTargetItem(file, relativePath);
            node.addEntry(item);
        }
    }

    private LogListener3 scanListener;
    private static ObcRes messages = AppConfigContext.getResources();
    private AppConfigContext context;
    private static boolean stopped = false;
    private FileScanner2 fileScanner;
    private String rootPath;

}
