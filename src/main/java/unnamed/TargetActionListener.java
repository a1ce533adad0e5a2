/*
 * Action listener that passes every action event to the log writer's onClear method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener implements ActionListener
{
	private LogWriter target;

	
	TargetActionListener(LogWriter target)
	{
		this.target = target;
	}
	
	
	public final void actionPerformed(ActionEvent event)
	{
		target.onClear(event);
	}

}
