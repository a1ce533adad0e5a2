/*
 * Passes every item event, both selections and deselections, unchanged to the owner's
 * onMonthModeChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MonthModeListener implements ItemListener
{
    private RetentionRuleDialog owner;


    MonthModeListener(RetentionRuleDialog owner)
    {
        this.owner = owner;
    }


    public final void itemStateChanged(ItemEvent e)
    {
        owner.onMonthModeChanged(e);
    }
}
