/*
 * Handles mouse releases on the owner's database tree. It finds the node under the pointer and
 * ignores disabled nodes. A right-button release opens a context menu whose actions are enabled
 * from the node's file state: directories get the select-all/select-only/deselect-all menu, and
 * other nodes get the select/deselect menu with a recovery mode choice. Any other release toggles
 * the node when it lands near the node's left edge. Excluded nodes show the owner's no-selection
 * message instead of a menu or toggle.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerMgr;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Responds to mouse click on a tree node.
 *
 */
class TreeMouseHandler extends MouseAdapter {

    /**
     * Owner of this mouse handler.
     */
    private final MsSqlDatabaseTree owner;

    /**
     * Constructor.
     *
     * @param owner Owner of this mouse handler.
     */
    TreeMouseHandler(MsSqlDatabaseTree owner) {
        this.owner = owner;
    }

    /**
     * Responds to mouse click on a tree node.
     *
     * @param e MouseEvent.
     */
    public final void mouseReleased(MouseEvent e) {
        // Null when the release falls outside every row, in which case nothing happens.
        TreePath treePath = owner.tree.getPathForLocation(e.getX(), e.getY());
        if (treePath == null) {
            return;
        }
        // Every node in the tree is cast to ScheduledNode, so any other node type would throw
        // ClassCastException here.
        ScheduledNode node = (ScheduledNode) treePath.getLastPathComponent();
        if (!node.isEnabled()) {
            return;
        }

        // This is an equality test, not a bit test, so a right-button release with a modifier key
        // held (for example Shift) takes the left-click branch instead.
        if(e.getModifiers() == InputEvent.BUTTON3_MASK) {
            if(node.isExcluded()) {
                BackupSetController.showInfoMessage(owner.getTopLevelAncestor(),
                    owner.getNoSelectionMessage());
            }else if(node.isDirectory()) {
                // Only the state number decides the three actions. State 1 gives select-all off,
                // select-only off and deselect-all on; state 3 turns all three on; state 0 gives
                // select-all on and the other two off.
                int nodeType = node.getFileState();
                if(nodeType == 1) {
                    owner.selectAllAction.setEnabled(false);
                }else {
                    owner.selectAllAction.setEnabled(true);
                }
                if(nodeType == 3) {
                    owner.selectOnlyAction.setEnabled(true);
                }else {
                    owner.selectOnlyAction.setEnabled(false);
                }
                if(nodeType == 0) {
                    owner.deselectAllAction.setEnabled(false);
                }else {
                    owner.deselectAllAction.setEnabled(true);
                }
                // The popup keeps the node so the chosen action applies to this node rather than
                // to the tree's selection.
                owner.allPopupMenu.setNode(node);
                owner.allPopupMenu.setFont(Fonts.DEFAULT_FONT);
                owner.allPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }else {
                // State 0 enables only select and state 1 enables only deselect; any other state
                // disables both.
                int nodeType = node.getFileState();
                if(nodeType == 0) {
                    owner.selectAction.setEnabled(true);
                }else {
                    owner.selectAction.setEnabled(false);
                }
                if(nodeType == 1) {
                    owner.deselectAction.setEnabled(true);
                }else {
                    owner.deselectAction.setEnabled(false);
                }
                if(node instanceof ScheduledNode) {
                	// With no database, or with a mode other than the three listed, the recovery
                	// items keep whatever selection they had before.
                	SQLServerMgr.SQLDataBase database =  node.getDatabase();
                	if(database != null) {
                		String curMode = database.getMode();
                		if("FULL".equals(curMode)) {
                			owner.fullRecoveryItem.setSelected(true);
                		}else if("SIMPLE".equals(curMode)) {
                			owner.simpleItem.setSelected(true);
                		}else if("BULK_LOGGED".equals(curMode)) {
                			owner.bulkLoggedItem.setSelected(true);
                		}
                	}
                }
                // The node is stored before show so the menu actions act on the node that was
                // clicked.
                owner.selectPopupMenu.setNode(node);
                owner.selectPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }else {
            // A left click toggles the node only when it lands within 16 pixels of the node's left
            // edge.
            if(e.getX() < owner.tree.getPathBounds(treePath).x + 16) {
                // Excluded nodes cannot be toggled; the user sees the no-selection message
                // instead.
                if(node.isExcluded()) {
                    BackupSetController.showInfoMessage(owner.getTopLevelAncestor(), owner.getNoSelectionMessage());
                }else {
                    owner.toggleNode(node);
                }
            }
        }
    }
		
}
