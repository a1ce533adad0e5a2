package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Shows an Oracle database server node with one child node per tablespace of the database. The
 * tablespaces are listed over JDBC with the connection settings of the backup set (host in the
 * server name, port in the instance name, SID in the database name, user in the remote path and
 * password in the host name); if the database cannot be reached the error is shown and the tree
 * stays empty.
 */
public class OracleOptions extends TreeSelectionPanel
{
    Collection tablespaceNames;
    protected static final Icon serverIcon;
    protected static final Icon tablespaceIcon;

    public OracleOptions(BackupSource source)
    {
        super(source);
        tablespaceNames = null;
        refreshTree();
    }

    protected final BackupFileNode createRootNode()
    {
        String name = "Oracle Database Server";
        File file = new File(name);
        BackupFileNode rootNode = new BackupFileNode(this, file, serverIcon, name, true, true);
        if (tablespaceNames == null)
            return rootNode;
        for (Iterator i = tablespaceNames.iterator(); i.hasNext();) {
            String tablespaceName = (String)i.next();
            rootNode.add(new BackupFileNode(this, new File(file, tablespaceName), tablespaceIcon, tablespaceName, false, true));
        }

        return rootNode;
    }

    protected final void refreshTree()
    {
        String tempDir = new File(new File(model.getParentPath()), model.getSessionId()).getAbsolutePath();

        try {
            DatabaseDumper dumper = new DatabaseDumper(model.getServerName(), model.getInstanceName(), model.getDatabaseName(),
                    model.getRemotePath(), model.getHostName(), tempDir);
            try {
                tablespaceNames = dumper.listTablespaces();
            } finally {
                dumper.close();
            }
        } catch (Exception e) {
            BackupSetController.showErrorDialog(getTopLevelAncestor(), e.getMessage());
            showComponent(new JPanel());
            return;
        }
        super.refreshTree();
    }

    static
    {
        serverIcon = new ImageIcon(OracleOptions.class.getResource("/image/server.gif"));
        tablespaceIcon = new ImageIcon(OracleOptions.class.getResource("/image/tablespace.gif"));
    }
}
