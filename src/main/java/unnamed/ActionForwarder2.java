/*
 * Passes every action event it receives straight to the ItemHandler2 given at construction,
 * through handleAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener
{
    private ItemHandler2 owner;

    ActionForwarder2( final ItemHandler2 owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( final ActionEvent event )
    {
        owner.handleAction( event );
    }
}
