/*
 * Forwards every item event, selection and deselection alike, to StartupWizard.onProxyTypeChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemHandler3 implements ItemListener
{
	private StartupWizard owner;
	
	ItemHandler3(StartupWizard owner) 
	{
		this.owner = owner;
	}
	
	public final void itemStateChanged(final ItemEvent e)
	{
		owner.onProxyTypeChanged(e);
	}
}
