package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes changes of the fixed-day and nth-day radios on to the settings panel.
 */
class TypeItemListener2 implements ItemListener
{

    private DeltaTypeSettingPanel owner = null;

    TypeItemListener2(DeltaTypeSettingPanel owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        owner.onTypeItemChanged(e);
    }

}
