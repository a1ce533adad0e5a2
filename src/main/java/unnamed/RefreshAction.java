package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
    private final TreeSelectionPanel owner;
    
    RefreshAction(TreeSelectionPanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    /**
     * Despite the class name, this selects the node selected in the popup menu.
     */
    public final void actionPerformed(ActionEvent ev)
    {
        owner.selectNode(owner.allPopupMenu.getSelectedNode());
    }
}
