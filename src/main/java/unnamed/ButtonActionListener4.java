/*
 * Forwards every button action to the owning FilterDialog's removeSelected without looking at the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener4
	implements ActionListener
{

	ButtonActionListener4(FilterDialog dialog)
	{
		owner = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.removeSelected();
	}

	private final FilterDialog owner;
}
