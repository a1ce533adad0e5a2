package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A listener notified whenever the selected item of the owner's
 * backup set combo changes; the change is passed on to the owner.
 */
class ItemChangeListener11 implements ItemListener 
{
	/**
	 * The owner's backupSetCombo is read on every event, so it must already be set when the
	 * listener gets registered.
	 */
	private final UnzipDialog owner;

	ItemChangeListener11(UnzipDialog dialog) 
	{
		owner = dialog;
	}


	// forward the notification of the change to the owner
	public final void itemStateChanged(ItemEvent ice) 
	{
		Object source = ice.getSource();
		// Events from any other component are ignored.
		if (source == owner.backupSetCombo)
		{
			owner.onSelectionChanged(ice);
		} 
	}
}
