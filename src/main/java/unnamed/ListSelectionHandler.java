/*
 * Passes every list selection event unchanged to the owning RetentionPanel's
 * handleSelectionChange, keeping no state other than that owner.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener
{
    private RetentionPanel owner;
    
    ListSelectionHandler(RetentionPanel owner)
    {
        this.owner = owner;
    }
    
    public final void valueChanged(ListSelectionEvent listSelectionEvent)
    {
        owner.handleSelectionChange(listSelectionEvent);
    }
}
