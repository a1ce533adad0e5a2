/*
 * Item listener that forwards every item state change event unchanged to the DocumentModel given
 * at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsItemListener2 implements ItemListener
{
    private DocumentModel panel;

    OptionsItemListener2(DocumentModel panel)
    {
        this.panel = panel;
    }

    @Override
	public final void itemStateChanged(ItemEvent e)
    {
        panel.handleItemEvent(e);
    }
}
