package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class FullRunListener implements ActionListener
{
    private final MsSqlDatabaseTree owner;

    FullRunListener( MsSqlDatabaseTree owner )
    {
        this.owner = owner;
    }

    /**
     * Sets the FULL recovery model only when the popup node is a ScheduledNode; any other selection, or
     * none, is ignored.
     */
    public final void actionPerformed( ActionEvent e )
    {
        DefaultMutableTreeNode node = owner.selectPopupMenu.getSelectedNode();

        if( node instanceof ScheduledNode )
        {
            ScheduledNode sn = (ScheduledNode) node;

            String instanceName = sn.getInstanceName();
            com.ixdaria.afc.microsoft.SQLServerMgr.SQLDataBase database = sn.getDatabase();

            owner.changeRecoveryMode( instanceName, database, "FULL" );
        }
    }
}
