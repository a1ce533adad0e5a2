/*
 * Refreshes the filter details only when an item becomes selected. A change of choice also fires a
 * deselection, so it causes just one refresh.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectListener implements ItemListener {
    private final FilterEditorPanel target;
    ItemSelectListener(FilterEditorPanel panel)
    {
        target = panel;
    }
    public final void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            target.updateFilterDetails();
        }
    }
}
