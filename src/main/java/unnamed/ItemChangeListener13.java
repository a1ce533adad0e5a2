/*
 * Forwards each item state change, such as a checkbox toggle, to the delta settings panel's
 * onRatioCheckChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener13 implements ItemListener
{
    private DeltaSettingsPanel target;

    ItemChangeListener13(final DeltaSettingsPanel deltaSettingsPanel)
    {
        target = deltaSettingsPanel;
    }

    /*
     * Forward item state changes to the panel
     */

    public final void itemStateChanged(final ItemEvent itemEvent) {
        target.onRatioCheckChanged(itemEvent);
    }
}
