/*
 * Closes the owner's pattern dialog on any action event, ignoring the event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TwActionListener implements ActionListener
{
    private final PatternDialog owner;


    TwActionListener(PatternDialog owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed(ActionEvent e)
    {
        owner.closeDialog();
    }
}
