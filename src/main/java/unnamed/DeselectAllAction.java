package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deselect-all entry of the file tree's group popup: clears the node the popup was opened on and
 * everything below it.
 */
class DeselectAllAction extends AbstractAction {
    private final FileSystemTree owner;

    DeselectAllAction(FileSystemTree owner, String name) {
        super(name);
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        this.owner.deselectNode(this.owner.popupMenu.getSelectedNode());
    }
}
