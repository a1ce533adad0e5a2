/*
 * Handles keys pressed in the dialog: Enter calls the owner's onCancel, Escape calls closeDialog,
 * and all other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyHandler extends KeyAdapter
{
    private final AutoSizeDialog owner;

    DialogKeyHandler(AutoSizeDialog owner)
    {
        this.owner = owner;
    }

    public final void keyPressed(KeyEvent e)
    {
        int i = e.getKeyCode();

        if (i == KeyEvent.VK_ENTER)
        {
            owner.onCancel();
        }
        else if (i == KeyEvent.VK_ESCAPE)
        {
            owner.closeDialog();
        }
    }
}
