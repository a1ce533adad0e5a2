/*
 * Passes every item event, selections and deselections alike, to the wizard's onLanguageChanged
 * handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener2 implements ItemListener {
    private StartupWizard target;
    ItemChangeListener2(StartupWizard wiz)
    {
        this.target = wiz;
    }
    public final void itemStateChanged(ItemEvent e)
    {
        target.onLanguageChanged(e);
    }
}
