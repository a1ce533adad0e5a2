/*
 * Forwards every action event it receives to the handleButtonAction method of the RetentionPanel
 * given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder3 implements ActionListener
{

	public final void actionPerformed(ActionEvent event)
	{
		target.handleButtonAction(event);
	}

	ActionForwarder3(RetentionPanel target)
	{
		this.target = target;
	}

	private RetentionPanel target;
}
