package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the remove and properties buttons of a schedule list in step with its selection.
 */
class SelectionHandler implements ListSelectionListener
{
	private final ScheduleListPanel owner;

	SelectionHandler(ScheduleListPanel owner)
	{
		this.owner = owner;
	}

	public final void valueChanged(ListSelectionEvent event)
	{
		owner.onSelectionChanged(event);
	}
}
