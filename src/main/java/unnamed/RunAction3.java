/*
 * Swing action that, when fired, toggles the node the owner's node popup was opened on.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction3 extends AbstractAction
{
    private final BackupSetTree owner;


    RunAction3(BackupSetTree owner, String name)
    {
        super(name);
        this.owner = owner;
    }


    public final void actionPerformed(ActionEvent e)
    {
        owner.togglePathNode(owner.nodePopup.getSelectedNode());
    }
}
