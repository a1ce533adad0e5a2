package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a button panel window for the owner's listeners, items and mode.
 */
class OpenWindowAction implements ActionListener
{
    private final CommandPanel owner;

    OpenWindowAction( CommandPanel owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent e )
    {
        ButtonPanel diag = new ButtonPanel( owner.listeners, owner.items, owner.mode );
        diag.setVisible( true );
    }
}
