package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Includes the folder the owner's folder popup was opened on, with everything below it.
 */
class ExecuteAction extends AbstractAction {
    private final BackupSetTree owner;

    /**
     * Creates a new execute action.
     *
     * @param owner the tree that owns this action
     * @param name the action name to display
     */
    ExecuteAction(BackupSetTree owner, String name) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.includeNode(owner.multiPopup.getSelectedNode());
    }
}
