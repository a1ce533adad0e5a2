/*
 * Builds a tree of backup source nodes from a directory on disk. scan resolves the session
 * directory under the source's parent path, lets FileScanner2 index it, and walks it recursively:
 * files become FileTargetItem entries of the current node, and subdirectories become child
 * FileTreeScanner nodes named by their path relative to the root. A static cancel flag, set
 * through setScanCancelled, ends the walk early. Missing paths, unreadable items and files found
 * while MySQL is disabled are reported as log and server warnings and skipped.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class FileTreeScanner extends LocalTreeNode
{
    private LogListener3 eventListener = new FileTreeScanListener(this);
    private static ObcRes messages = AppConfigContext.getResources();
    /**
     * Static, so one cancel request reaches every scanner at once; scan resets it at the start of
     * each run.
     */
    private static boolean scanCancelled = false;
    private FileScanner2 fileInfo = new FileScanner2();
    private String rootPath;
    private AppConfigContext context;

    public FileTreeScanner(CollectorConfig conf, AppConfigContext context)
    {
        this(conf, "", context);
    }

    public FileTreeScanner(CollectorConfig conf, String subdir, AppConfigContext context)
    {
        super(conf, subdir);
        this.context = context;
    }

    /**
     * The listener is attached to the event only while scanning and is removed in finally even
     * when scanning throws. rootPath must be set before scanPath runs, since both the directory
     * and file branches cut it off the front of paths.
     */
    public final FileTreeScanner scan(BackupSource source, BackupSetEvent event, long sortedKeyId) throws IOException
    {
        scanCancelled = false;
        event.addListener(eventListener);
        try
        {
            FileTreeScanner result = new FileTreeScanner(getDirectory(), "ROOT", context);
            File dir = new File(new File(source.getParentPath()), source.getSessionId());
            fileInfo.scanDirectory(dir, sortedKeyId, true);
            rootPath = dir.getAbsolutePath();
            scanPath(dir, result, source, event, sortedKeyId);
            return result;
        }
        finally
        {
            event.removeListener(eventListener);
        }
    }

    private final void scanPath(File fileTree, BackupSourceNode tree, BackupSource source, BackupSetEvent event, long sortedKeyId) throws IOException
    {
        // Checked on every call, so after cancellation the recursion unwinds without visiting the
        // remaining entries and scan returns a partial tree.
        if (scanCancelled)
        {
            return;
        }
        String absolutePath = fileTree.getAbsolutePath();
        if (!fileTree.exists())
        {
            String msg = messages.ey("BS_FILE_DOES_NOT_EXIST", absolutePath);
            event.fireLogWarnEvent(msg);
            event.fireLogServerWarnEvent(msg);
            return;
        }
        if (fileTree.isFile()) // item is a file
        {
            addFileEntry(fileTree, tree, source, event);
        }
        else if (fileTree.isDirectory()) // item is a directory
        {

            if (!fileTree.canRead())
            {
                String msg = messages.ey("BS_ACCESS_DENIED", fileTree.getAbsolutePath());
                event.fireLogWarnEvent(msg);
                event.fireLogServerWarnEvent(msg);
                return;
            }
            // Children come from fileInfo rather than File.listFiles, and each FileEntry's temp
            // file is what gets recursed into.
            Collection list = fileInfo.listEntries(fileTree, sortedKeyId);

            for (Iterator lit = list.iterator(); lit.hasNext();)
            {
                FileEntry fe = (FileEntry) lit.next();
                File f = fe.getTempFile();

                if (f.isFile())
                {
                    scanPath(f, tree, source, event, sortedKeyId);
                }
                else if (f.isDirectory())
                {
                    String dirPath = f.getAbsolutePath();
                    // Path relative to the root without its leading separator; for rootPath /s/1
                    // and directory /s/1/db/x this is db/x before toWindowsPath is applied.
                    String itemSubPath = dirPath.substring(rootPath.length() + 1);
                    itemSubPath = toWindowsPath(itemSubPath);
                    BackupSourceNode newTree = new FileTreeScanner(getDirectory(), itemSubPath, context);
                    // The child node is linked into the parent only if the directory still exists,
                    // but it is scanned either way.
                    if (new File(dirPath).exists())
                    {
                        tree.addSubset(newTree);
                    }
                    scanPath(f, newTree, source, event, sortedKeyId);
                }
            } // for
        } // else

    } // scanPath

    private final void addFileEntry(File file, BackupSourceNode tree, BackupSource source, BackupSetEvent event) throws IOException
    {
        if (scanCancelled)
        {
            return;
        }
        String absolutePath = file.getAbsolutePath();
        // The walk sees a temp file; fileInfo maps it back to its original path, and the relative
        // name below is cut from that original path.
        FileEntry fileEntry = fileInfo.getEntry(absolutePath);
        absolutePath = fileEntry.getOriginalPath();
        // Only a warning; processing goes on to the permission check.
        if (!file.exists() || !file.isFile())
        {
            event.fireLogWarnEvent("File expected");
        }

        // check for permission
        if (!file.canRead())
        {
            event.fireLogWarnEvent(messages.ey("BS_ACCESS_DENIED", absolutePath));
            event.fireLogServerWarnEvent(messages.ey("BS_ACCESS_DENIED", absolutePath));
            return;
        }

        String fileSubPath = absolutePath.substring(rootPath.length() + 1);
        // When MySQL is not enabled in the session, every file is skipped with a warning, so
        // directory nodes are still built but stay empty.
        if (!context.getSession().isMySqlEnabled())
        {
            event.fireLogWarnEvent(messages.ey("BS_MYSQL_NOT_ENABLED", fileSubPath));
            event.fireLogServerWarnEvent(messages.ey("BS_MYSQL_NOT_ENABLED", fileSubPath));
            return;
        }
        tree.addEntry(new FileTargetItem(file, fileSubPath));
    }

    /**
     * Returns the value just stored.
     */
    static final boolean setScanCancelled(boolean value)
    {
        return scanCancelled = value;
    }

}
