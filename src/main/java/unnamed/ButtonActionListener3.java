/*
 * Passes every action event to the wizard's onButtonClick.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener
{
	private StartupWizard owner;
	
	ButtonActionListener3(StartupWizard wizard)
	{
		owner = wizard;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		owner.onButtonClick(e);
	}
}
