/*
 * Closes the owner's filter dialog on any action event, without looking at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoActionListener implements ActionListener
{
    private final FilterDialog owner;


    GoActionListener(FilterDialog owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed(ActionEvent e)
    {
        owner.closeDialog();
    }
}
