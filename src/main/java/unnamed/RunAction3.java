/*
 * Swing action that, when fired, passes the node selected in the owner's view to the owner's
 * performAction.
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
        owner.performAction(owner.view.getSelectedNode());
    }
}
