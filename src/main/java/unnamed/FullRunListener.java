package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class FullRunListener implements ActionListener
{
    private final ControlPanel owner;

    FullRunListener( ControlPanel owner )
    {
        this.owner = owner;
    }

    /**
     * Starts a FULL backup only when the selected node is a ScheduledNode; any other selection, or
     * none, is ignored.
     */
    public final void actionPerformed( ActionEvent e )
    {
        DefaultMutableTreeNode node = owner.backupSetTree.getSelectedNode();

        if( node instanceof ScheduledNode )
        {
            ScheduledNode sn = (ScheduledNode) node;

            String setName = sn.getBackupSetName();
            String scheduleName = sn.getScheduleName();

            owner.startBackup( setName, scheduleName, "FULL" );
        }
    }
}
