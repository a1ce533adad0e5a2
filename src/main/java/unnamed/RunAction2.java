package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Excludes the folder the owner's folder popup was opened on, with everything below it.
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
        owner.excludeNode( owner.multiPopup.getTargetNode() );
    }

}
