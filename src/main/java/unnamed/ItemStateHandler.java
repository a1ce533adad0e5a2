/*
 * Item listener that passes every item state change, together with its event, to the
 * RetentionRuleDialog's onDayModeChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateHandler implements ItemListener
{
    private RetentionRuleDialog owner;
    
    ItemStateHandler(RetentionRuleDialog owner)
    {
        this.owner = owner;
    }
    
    public final void itemStateChanged(ItemEvent itemEvent)
    {
        owner.onDayModeChanged(itemEvent);
    }
}
