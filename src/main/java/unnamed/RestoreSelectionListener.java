package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tells the restore panel's listeners which backup set was selected in the tree.
 */
class RestoreSelectionListener implements TreeSelectionListener
{
    private final RestoreTreePanel owner;

    RestoreSelectionListener( RestoreTreePanel owner )
    {
        this.owner = owner;
    }

    public final void valueChanged( TreeSelectionEvent e )
    {
        TreePath path = e.getNewLeadSelectionPath();
        if( path == null )
        {
            return;
        }
        Object node = path.getLastPathComponent();
        if( !( node instanceof DefaultMutableTreeNode ) )
        {
            return;
        }
        // Only backup set nodes are passed on; the "no backup set" text node is not.
        Object userData = ( ( DefaultMutableTreeNode )node ).getUserObject();
        if( userData instanceof BackupSource )
        {
            owner.handler.fireEvent( userData );
        }
    }
}
