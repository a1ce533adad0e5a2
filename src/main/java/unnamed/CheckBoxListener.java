/*
 * Dispatches item events by their source: the time zone combo goes to onTimeZoneChanged and the
 * contact combo goes to onContactChanged. Events from any other source are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener
{
	private final UserInfoPanel owner;
	
	CheckBoxListener(UserInfoPanel p)
	{
		owner = p;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if(source == owner.timeZoneCombo)
			owner.onTimeZoneChanged(e);
		else if(source == owner.contactCombo)
			owner.onContactChanged(e);
	}
}
