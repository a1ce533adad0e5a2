/*
 * Whenever the watched component gains focus, focus is passed on to the form panel's tree.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusFieldListener extends FocusAdapter
{
	private final FormPanel owner;

	FocusFieldListener(FormPanel owner)
	{
		this.owner = owner;
	}

	public final void focusGained(FocusEvent evt)
	{
		owner.tree.requestFocus();
	}
}
