package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that selects the node the popup menu was opened on.
 */
class RunAction extends AbstractAction {
    private final FileSystemTree owner;

    RunAction(FileSystemTree owner, String name) {
        super(name);
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        this.owner.selectNode(this.owner.popupMenu.getSelectedNode());
    }
}
