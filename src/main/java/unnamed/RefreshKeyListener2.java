/*
 * Asks the owning form panel to reload its tree when F5 is pressed; every other key is ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshKeyListener2 extends KeyAdapter
{
    private final FormPanel owner;

    RefreshKeyListener2(final FormPanel owner)
    {
        this.owner = owner;
    }

    /*
     * Reload tree if F5 is pressed
     */

    public final void keyPressed(final KeyEvent event)
    {
        if(event.getKeyCode() == KeyEvent.VK_F5)
            owner.reloadTree();
    }
}
