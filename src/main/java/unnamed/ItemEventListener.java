/*
 * Forwards every item state change event unchanged to the delta type setting panel's
 * onDeltaItemChanged handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemEventListener implements ItemListener
{

    private DeltaTypeSettingPanel cdPanel = null;

    ItemEventListener(DeltaTypeSettingPanel cdPanel)
    {
        this.cdPanel = cdPanel;
    }

    public final void itemStateChanged(ItemEvent ie)
    {
        cdPanel.onDeltaItemChanged(ie);
    }

}
