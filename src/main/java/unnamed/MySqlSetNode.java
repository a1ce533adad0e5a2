/*
 * A tree selection panel that lists MySQL databases under one root node. refreshTree reads
 * connection settings from the model, asks a MySqlBackup for the database names and keeps them for
 * createRootNode before refreshing the tree through the superclass. If listing fails, an error
 * dialog appears and an empty panel is shown instead.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MySqlSetNode extends TreeSelectionPanel
{
    Collection databaseNames;
    protected static final Icon serverIcon;
    protected static final Icon databaseIcon;

    public MySqlSetNode(BackupSource source)
    {
        super(source);
        // databaseNames stays null until a listing succeeds, and createRootNode treats null as no
        // databases.
        databaseNames = null;
        refreshTree();
    }

    /**
     * Builds a folder root named MySQL with one leaf per database name, in the collection's
     * iteration order. Each leaf's file is the database name under the MySQL file. The for loop
     * adds each leaf in its update clause, after the body has created it.
     */
    protected final BackupFileNode createRootNode()
    {
        String name = "MySQL";
        File file = new File(name);
        BackupFileNode rootNode = new BackupFileNode(this, file, serverIcon, name, true, true);
        if (databaseNames == null)
            return rootNode;
        String databaseName;
        BackupFileNode dbNode;
        File dbFile;
        for (Iterator i = databaseNames.iterator(); i.hasNext(); rootNode.add(dbNode)) {
            databaseName = (String)i.next();
            dbFile = new File(file, databaseName);
            dbNode = new BackupFileNode(this, dbFile, databaseIcon, databaseName, false, true);
        }

        return rootNode;
    }

    protected final void refreshTree()
    {
        String instance = model.getInstanceName();
        String mysqlBin = model.getRemotePath();
        String host = model.getHostName();
        String port = model.getParentPath();
        String sessionId = model.getSessionId();
        // The working path joins the model's parent path (held in port) with the session id and
        // makes it absolute. A parent of /tmp and a session id of 42 give /tmp/42.
        String parentPath = (new File(new File(port), sessionId)).getAbsolutePath();

        try {
            // Any exception from constructing the backup or listing the databases is caught below.
            MySqlBackup backup = new MySqlBackup(instance, mysqlBin, host, parentPath, System. currentTimeMillis(), model, new BackupSetEvent());
            databaseNames = backup.listDatabases();
        } catch (Exception e) {
            // On failure the superclass refresh is skipped, the empty panel takes the tree's place
            // and databaseNames keeps its previous value.
            BackupSetController.showErrorDialog(getTopLevelAncestor(), e.getMessage());
            showComponent(new JPanel());
            return;
        }
        super.refreshTree();
    }

    static 
    {
        serverIcon = new ImageIcon(MySqlSetNode.class.getResource("/image/server.gif"));
        databaseIcon = new ImageIcon(MySqlSetNode.class.getResource("/image/database.gif"));
    }
}
