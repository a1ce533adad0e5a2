/*
 * Masks the panel's key field with asterisks while the watched item is selected, and restores the
 * stored value when it is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PasswordToggleListener implements ItemListener
{
	private final EncryptionOptionsPanel owner;

	PasswordToggleListener(EncryptionOptionsPanel panel)
	{
		this.owner = panel;
	}

	public final void itemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			owner.keyValue.setText("******");
		}
		else
		{
			owner.keyValue.setText(owner.storedValue);
		}
	}
}
