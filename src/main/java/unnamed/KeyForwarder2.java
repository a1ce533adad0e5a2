/*
 * Forwards each key-press event to the BaseFrame given at construction through handleKeyPress;
 * other key events do nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwarder2 extends KeyAdapter
{
    private BaseFrame owner;

    KeyForwarder2( BaseFrame owner )
    {
        this.owner = owner;
    }

    public final void keyPressed( final KeyEvent event )
    {
        owner.handleKeyPress( event );
    }
}
