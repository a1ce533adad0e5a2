/*
 * Hands each key release from a component it is registered on to the logon frame's
 * onFieldKeyReleased handler.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forward keyReleased event back to LogonFrame class
 */
class KeyReleaseForwarder extends KeyAdapter
{
    private LogonFrame target;

    KeyReleaseForwarder( LogonFrame lof )
    {
        target = lof;
    }

    @Override
    public final void keyReleased( KeyEvent ev )
    {
        target.onFieldKeyReleased( ev );
    }
}
