/*
 * Builds an in-memory tree of the Exchange mailbox items that a backup set selects. scan() creates
 * a fresh root node, then scanNodes walks the manager's folder listing recursively. Each folder
 * kept by the backup source's checks becomes a child scanner node, and each mail node becomes a
 * MailItem entry carrying its stream size. A static aborted flag, shared by every instance, is
 * cleared when scan() starts and checked at each folder and item, so setAborted(true) halts the
 * walk at the next check.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.util.Iterator;

/**
 * <code>ExchangeMessageScanner</code> collects the Exchange mail items of a
 * backup set into a tree.
 * <p>
 * 
 */
public class ExchangeMessageScanner extends LocalTreeNode {

    /**
     * Attached to the event only while scan() runs.
     */
    private LogListener3 progressListener = new ErrorFlagListener(this);

    /**
     * Static, so an abort reaches a scan running in any instance, and a new scan() call clears an
     * earlier abort.
     */
    private static boolean aborted = false;

    private static ObcRes res = AppConfigContext.getResources();

    private static int instanceCount = 0;

    private MSExchangeMessageBackupManager manager;

    private AppConfigContext context;

    public ExchangeMessageScanner(CollectorConfig config, AppConfigContext con)
            throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled,
            MSExMessageExpt.UnableToLoadLibrary {
        this(config, "", con);
    }

    public ExchangeMessageScanner(CollectorConfig config, String path,
            AppConfigContext con) throws MSExMessageExpt,
            MSExMessageExpt.ExchangeNotInstalled,
            MSExMessageExpt.UnableToLoadLibrary {
        super(config, path);
        context = con;
        // Every node, including each child folder node, fetches the manager while it is
        // constructed, so construction can throw the Exchange exceptions.
        manager = MSExchangeMessageBackupManager
                .getInstance(new MSExchangeMessageBackupEvent());
    }

    /**
     * Collects the mail items of the backup set to be backup.
     * 
     * @param backupSource the backup set configuration
     * @param listener the backup set event
     * @return the items in tree structure
     */
    public final LocalTreeNode scan(BackupSource backupSource,
            BackupSetEvent listener) throws MSExMessageExpt,
            MSExMessageExpt.ExchangeNotInstalled,
            MSExMessageExpt.UnableToLoadLibrary {

        // Cleared first so an abort left over from an earlier run does not stop this one.
        aborted = false;
        listener.addListener(progressListener);
        try {
            // The result is a new node named "ROOT" that shares this node's directory config; this
            // instance only supplies config, manager and context.
            ExchangeMessageScanner scanner = new ExchangeMessageScanner(
                    getDirectory(), "ROOT", context);

            scanNodes("", scanner, backupSource, listener);
            return scanner;
        } catch (Exception e) {
            throw e;
        } finally {
            // Removed in finally so the listener does not stay on the event after a failure.
            listener.removeListener(progressListener);
        }
    }

    private final void scanNodes(String parentPath, BackupSourceNode parent,
            BackupSource backupSource, BackupSetEvent listener) {
        if (aborted) {
            return;
        }

        try {
            // The empty parent path from scan() lists the top level.
            Iterable subNodes = manager.list(parentPath);

            Iterator iterator = subNodes.iterator();
            while (iterator.hasNext()) {
                ExMessageNodes.Node node = (ExMessageNodes.Node) iterator.next();

                String path = node.getPath();
                String name = node.getType();

                listener.fireShowMainWindowStatus(res.getMessageWithArg(
                        "BS_LOCAL_BROWSING_DIR", path));

                // skip the path unless the backup source includes it
                boolean isMatched = backupSource.isIncludedInFilters(path);
                // A node is dropped only when both checks are false; either one alone keeps it.
                boolean isPathMatched = backupSource.hasEntriesBelow(path);
                if (!isMatched && !isPathMatched) {
                    continue;
                }
                boolean iDir = node.isDir();
                if (!iDir) {
                    if (node instanceof ExMessageNodes.ExMessageMailNode) {
                        ExMessageNodes.ExMessageMailNode message = (ExMessageNodes.ExMessageMailNode) node;
                        String messagePath = message.getPath();
                        long size = 0L;
                        size = manager.getExStreamSize(messagePath);
                        addMailItem(message, size, parent);
                    } else if (node instanceof ExMessageNodes.ExMessageNode) {
                        // nothing to add for plain message nodes
                    }
                } else {
                    // A folder with an empty path would recurse with the same parent path as the
                    // top-level call and list the top level again.
                    if ("".equals(path)) {
                        continue;
                    }

                    BackupSourceNode node2 = new ExchangeMessageScanner(
                            getDirectory(), path, context);
                    // The node's type string becomes the folder node's name.
                    node2.setName(name);
                    parent.addSubset(node2);
                    // Depth-first: a whole subfolder is walked before its next sibling.
                    scanNodes(path, node2, backupSource, listener);
                }
            }
        } catch (Exception e) {
            // A failure anywhere in one folder's loop ends the listing of that folder only. Its
            // message is logged and the caller moves on to the next sibling, so scan still returns
            // a partial tree.
            listener.fireLogErrorEvent(e.getMessage());
        }

    }

    private final void addMailItem(
            ExMessageNodes.ExMessageMailNode message,
            long size, BackupSourceNode parent) throws IOException {
        if (aborted)
            return;

        String path = message.getPath();
        String id = message.getId();
        String from = message.getFrom();
        String to = message.getTo();
        String subject = message.getSubject();
        String receivedDate = message.getReceivedDate();
        String sentDate = message.getSentDate();
        boolean isdDir = message.isDir();
        String iType = message.getType();

        // The header fields, size and type read above are stored in a MailItem that becomes a leaf
        // entry of the parent folder node.
        MailItem item = new MailItem(path, isdDir, id, from, to, subject,
                receivedDate, sentDate, size, iType);
        parent.addEntry(item);
    }

    /**
     * Returns the value passed in.
     */
    static final boolean setAborted(boolean aborted) {
        ExchangeMessageScanner.aborted = aborted;
        return aborted;
    }
}
