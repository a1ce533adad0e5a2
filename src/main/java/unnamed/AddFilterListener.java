package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFilterListener implements ActionListener
{
	private final FilterEditorPanel owner;

	AddFilterListener(FilterEditorPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		// Opens an empty filter dialog; the new filter is appended to the panel's list on OK.
		FilterDialog dialog = new FilterDialog(Branding.getController(), this.owner.filterListeners, this.owner.topDirectory, this.owner.filters);
		dialog.setVisible(true);
	}
}
