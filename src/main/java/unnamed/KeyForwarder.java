package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwarder extends KeyAdapter
{

    /**
     * Every typed key is passed to the wizard filter.
     */
    public void keyTyped(KeyEvent keyevent)
    {
        target.filterKeyInput(keyevent);
    }


    KeyForwarder(StartupWizard startupwizard)
    {
        target = startupwizard;
    }

    private StartupWizard target;
}
