/*
 * Enables the owner dialog's three match-mode radio buttons whenever the watched item becomes
 * selected; a deselection returns without changing them.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxEnableListener implements ItemListener
{
	private final FilterDialog owner;

	CheckboxEnableListener(FilterDialog dialog)
	{
		this.owner = dialog;
	}

	public final void itemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			owner.startsWithRadio.setEnabled(true);
			owner.containsRadio.setEnabled(true);
			owner.endsWithRadio.setEnabled(true);
			return;
		}
		else
		{
			return;
		}
	}
}
