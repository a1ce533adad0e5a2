/*
 * Key listener that hands each typed-key event to the wizard's filterKeyInput; pressed and
 * released events use KeyAdapter's empty defaults.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwarder extends KeyAdapter
{

    public void keyTyped(KeyEvent e)
    {
        target.filterKeyInput(e);
    }


    KeyForwarder(StartupWizard wizard)
    {
        target = wizard;
    }

    private StartupWizard target;
}
