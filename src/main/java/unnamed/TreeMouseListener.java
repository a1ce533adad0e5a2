/*
 * Works on mouse release. It finds the tree node under the pointer, then either refreshes a page
 * node's siblings, opens one of three popup menus with actions enabled to suit the node's check
 * state, or toggles the node through its owner. It reads and changes the owner's tree, actions and
 * menus directly, so all of them must exist before any event arrives.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Handles tree clicks: double-click switches page nodes, the right button opens a context menu,
 * and a left click near the check box toggles the node.
 */
class TreeMouseListener extends MouseAdapter {

    private final FileSystemTree owner;

    TreeMouseListener(final FileSystemTree owner) {
        this.owner = owner;
    }

    public final void mouseReleased ( final MouseEvent me )
    {
        TreePath  selPath = owner.tree.getPathForLocation(me.getX(), me.getY());
        // A release over empty space in the tree does nothing.
        if (selPath == null)
            return;
        FileTreeNode2 selNode = (FileTreeNode2) selPath.getLastPathComponent();

        int page = selNode.getPageType();

        // double click on a page node switches the page
        if ((page == 1 || page == 2) && me.getClickCount() == 2)
        {
            // The tree stays disabled while the siblings are refreshed and is enabled again
            // afterwards.
            owner.disableTree();
            selNode.refreshPageSiblings(page);
            owner.enableTree();
        } else
        {

            // A node that cannot be selected ignores every click except the page double-click
            // above.
            if ( !selNode.getSelectable() ) return;

            // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or Ctrl
            // held goes to the toggle branch instead.
            if ( me.getModifiers() == MouseEvent.BUTTON3_MASK ) // activate mouse popmenu (3rd mouse button)
            {
                // When isFileSelected holds, an info message is shown instead of any menu.
                if (selNode.isFileSelected()) {
                    BackupSetController.showInfoMessage(owner.getTopLevelAncestor(), owner.getNoSelectionMessage());
                }
                else
                if (selNode.getBranch())
                {
                    // Check state 1 disables select-all and state 0 disables deselect-all; any
                    // other state enables both.
                    int selStatus = selNode.getCheckState();
                    if ( selStatus == 1 )
                        owner.selectAllAction2.setEnabled( false );
                    else
                        owner.selectAllAction2.setEnabled( true );
                    if ( selStatus == 0 )
                        owner.deselectAllAction2.setEnabled( false );
                    else
                        owner.deselectAllAction2.setEnabled( true );

                    owner.popupMenu.setNode(selNode);
                    owner.popupMenu.show(me.getComponent(), me.getX(), me.getY());
                } else if (selNode.isDirectory()) {
                    int selStatus = selNode.getCheckState();
                    if (selStatus == 1)
                        owner.selectAllAction.setEnabled(false);
                    else
                        owner.selectAllAction.setEnabled(true);
                    // Select-only is offered only when the check state is 3.
                    if (selStatus == 3)
                        owner.selectOnlyAction.setEnabled(true);
                    else
                        owner.selectOnlyAction.setEnabled(false);
                    if (selStatus == 0)
                        owner.deselectAllAction.setEnabled(false);
                    else
                        owner.deselectAllAction.setEnabled(true);

                    owner.allPopupMenu.setNode(selNode);
                    owner.allPopupMenu.show(me.getComponent(), me.getX(), me.getY());
                } else {
                    int selStatus = selNode.getCheckState();
                    // For a plain node only the action that changes its state is enabled: select
                    // at state 0 and deselect at state 1.
                    if (selStatus == 0)
                        owner.selectAction.setEnabled(true);
                    else
                        owner.selectAction.setEnabled(false);
                    if (selStatus == 1)
                        owner.deselectAction.setEnabled(true);
                    else
                        owner.deselectAction.setEnabled(false);

                    owner.selectPopupMenu.setNode(selNode);
                    owner.selectPopupMenu.show(me.getComponent(), me.getX(), me.getY());
                }
            } else  // any other button
            {
                // only clicks on the node's check box area toggle the node
                if (me.getX() < owner.tree.getPathBounds(selPath).x + 16)
                {
                        if (selNode.isFileSelected())
                            BackupSetController.showInfoMessage(owner.getTopLevelAncestor(), owner.getNoSelectionMessage());
                        else
                            owner.toggleNode( selNode );
                }
            }
        }
    } // end of mouseReleased(...)

} // end of class TreeMouseListener
