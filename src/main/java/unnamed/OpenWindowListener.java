/*
 * Each action opens a FilterDialog with the panel's filter listeners, top directory, filter list
 * and the index selected in the combo box, which is -1 when nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWindowListener implements ActionListener
{
	private final FilterEditorPanel owner;

	OpenWindowListener(FilterEditorPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		FilterDialog panel = new FilterDialog(Branding.getController(), this.owner.filterListeners, this.owner.topDirectory, this.owner.filters, this.owner.filterCombo.getSelectedIndex());
		panel.setVisible(true);
	}
}
