package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
* This listens for when a node is selected and simply passes the event to the
* controller's panel when a leaf node is selected.
*/
class TreeSelectionHandler
      implements TreeSelectionListener
{
    private final FormPanel controller;

    TreeSelectionHandler( FormPanel controller)
    {
        this.controller = controller;
    }

    /**
    * This is called when a node is selected by the user.
    */
    public final void valueChanged( TreeSelectionEvent e)
    {
        // Get the action and selected path
        TreePath treePath = e.getPath();

        // Check if the tree path is null
        if ( treePath == null )
        {
            return;
        }

        // Get the file node
        LogTreeNode node
        = (LogTreeNode)treePath.getLastPathComponent();

        // If this is a leaf node (type 2) then do an event
        if ( node.getElementType() == 2 )
        {
            // Fire a leaf node event on the panel
            controller.parent.fireStarted( node.getUserObject());
        }
    }
}
// end of class TreeSelectionHandler
