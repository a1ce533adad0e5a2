package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs whatever node is currently selected in the owner's tree.
 */
class RunAction2 extends AbstractAction
{
    private final BackupSetTree owner;

    RunAction2( BackupSetTree owner, String name )
    {
        super( name );

        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent e )
    {
        owner.runSelected( owner.tree.getSelectedNode() );
    }

}
