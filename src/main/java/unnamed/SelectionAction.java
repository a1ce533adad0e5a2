package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectionAction extends AbstractAction {
    /**
     * @param owner owner component that the select action applies to
     * @param title Name of the action
     */
    SelectionAction(TreeSelectionPanel owner, String title)
    {
        super(title);
        this.owner = owner;
    }


    /**
     * Toggles the selection of the node currently chosen in the owner's popup menu
     * @param event action event
     */
    public final void actionPerformed(ActionEvent event) {
        // The node comes from the owner's popup menu, so this action depends on that menu's
        // current selection.
        owner.toggleNode(owner.selectPopupMenu.getSelectedNode());
    }


    /**
     * Owner of this select action
     */
    private final TreeSelectionPanel owner;
}
