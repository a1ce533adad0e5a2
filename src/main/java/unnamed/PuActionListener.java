/*
 * Hides the owner's backup type dialog on any action event; the event itself is not inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PuActionListener implements ActionListener
{
    private final BackupTypeDialog owner;


    PuActionListener(BackupTypeDialog owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed(ActionEvent event)
    {
        owner.hideDialog();
    }
}
