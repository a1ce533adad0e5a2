package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Executes the owner's currently selected item.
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

    /**
     * Runs the owner's action on the current selection.
     */
    public final void actionPerformed(ActionEvent event) {
        // The owner decides what to run. The selection may be empty or null.
        owner.execute(owner.selector.getSelected());
    }
}
