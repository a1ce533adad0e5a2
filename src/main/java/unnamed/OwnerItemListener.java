/*
 * Item listener that passes every item state change straight to the retention panel's
 * handleOverlapToggle.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnerItemListener implements ItemListener
{
	private RetentionPanel owner;
	

	OwnerItemListener(RetentionPanel owner)
	{
		this.owner = owner;
	}
	
	
	public final void itemStateChanged( ItemEvent event )
	{
		owner.handleOverlapToggle( event );
	}
	
}
