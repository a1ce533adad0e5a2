/*
 * Sends clicks from a ScheduleListPanel's add, remove and properties buttons to the matching
 * handler on that panel. The source is matched by reference, and events from any other source are
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener
{
	private final ScheduleListPanel owner;

	ActionDispatcher(ScheduleListPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == this.owner.addButton)
		{
			this.owner.onAddClicked(event);
		}
		else if (source == this.owner.removeButton)
		{
			this.owner.onRemoveClicked(event);
		}
		else if (source == this.owner.propertiesButton)
		{
			this.owner.onPropertiesClicked(event);
		}

	}
}
