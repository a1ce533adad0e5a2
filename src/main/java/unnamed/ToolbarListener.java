package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards tool bar button actions to the target frame.
 */
class ToolbarListener implements ActionListener
{
	private MainFrame2 target;

	ToolbarListener( MainFrame2 target )
	{
		this.target = target;
	}

	public final void actionPerformed( ActionEvent e )
	{
		target.handleButtonAction( e );
	}
}
