package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * With "Include matched" chosen, the check box below offers to exclude all other items.
 */
class FilterIncludeListener implements ItemListener
{
    private final FilterDialog owner;

    FilterIncludeListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            owner.excludeOthersCheck.setText(UIRes.OBM_UI_RES.getString("V_EXCLUDE_OTHERS"));
        }
    }
}
