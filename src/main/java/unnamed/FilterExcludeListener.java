package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * With "Exclude matched" chosen, the check box below offers to include all other items.
 */
class FilterExcludeListener implements ItemListener
{
    private final FilterDialog owner;

    FilterExcludeListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            owner.excludeOthersCheck.setText(UIRes.OBM_UI_RES.getString("V_INCLUDE_OTHERS"));
        }
    }
}
