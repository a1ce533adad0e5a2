/*
 * Action listener that forwards every action event to its FilterDialog's saveFilter and does not
 * look at the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionListener implements ActionListener
{
    private final FilterDialog owner;
    
    CommandActionListener(FilterDialog owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent actionEvent)
    {
        owner.saveFilter();
    }
}
