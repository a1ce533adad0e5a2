/*
 * Redirects focus: whenever the listened component gains focus, the owner's focusTarget is asked
 * to take it instead.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusRequestAdapter extends FocusAdapter
{
	private final LogBrowserPanel _owner;
	
	FocusRequestAdapter(LogBrowserPanel owner)
	{
		_owner = owner;
	}
	
	public final void focusGained(FocusEvent e)
	{
		_owner.formPanel.requestFocus();	
	}
}
