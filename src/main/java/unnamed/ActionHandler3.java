/*
 * Forwards every action event it receives to handleMenuAction on the MainFrame2 given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler3 implements ActionListener
{
	private MainFrame2 target;
	
	ActionHandler3( MainFrame2 target )
	{
		this.target = target;
	}

	public final void actionPerformed( ActionEvent e )
	{
		target.handleMenuAction( e );
	}
}
