/*
 * Reloads the writer's pages on every item state change, whether selected or deselected, ignoring
 * the event's details.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangedListener implements ItemListener
{

    private LogWriter logWriter = null;

    ItemChangedListener(LogWriter writer)
    {
        this.logWriter = writer;
    }

    public final void itemStateChanged(ItemEvent ie)
    {
        logWriter.reloadPages();
    }

}
