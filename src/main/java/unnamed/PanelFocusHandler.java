package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the navigation panel gains focus, focus moves on to its backup set tree.
 */
class PanelFocusHandler extends FocusAdapter
{
	private final DatabaseNavigationPanel owner;

	PanelFocusHandler(DatabaseNavigationPanel owner)
	{
		this.owner = owner;
	}

	public final void focusGained(FocusEvent evt)
	{
		owner.tree.tree.requestFocus();
	}
}
