package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Schedule editor panel of the Oracle schedule dialog: a scheduled run backs up either the
 * database ("DATABASE") or the archived logs ("LOG"). The choice is the selected button's action
 * command.
 */
public class ScheduleEditView extends ScheduleEditPanel
{
	JRadioButton databaseButton = new JRadioButton();
	JRadioButton logButton = new JRadioButton();
	ButtonGroup buttonGroup = new ButtonGroup();

	public ScheduleEditView(EventDispatcher5 eventDispatcher)
	{
		super(eventDispatcher);
		databaseButton.setText(UIRes.OBM_UI_RES.getString("T_Database"));
		databaseButton.setActionCommand("DATABASE");
		addOption(databaseButton);
		logButton.setText(UIRes.OBM_UI_RES.getString("T_ArchivedLog"));
		logButton.setActionCommand("LOG");
		addOption(logButton);
		buttonGroup.add(databaseButton);
		buttonGroup.add(logButton);
		// A database backup is the default, as for the Oracle backup type prompt.
		databaseButton.setSelected(true);
		revalidateOptions();
	}

	public final String getDestination()
	{
		return buttonGroup.getSelection().getActionCommand();
	}

	/**
	 * Any value other than "LOG" selects the database backup.
	 */
	public final void setDestination(String destination)
	{
		if ("LOG".equals(destination))
		{
			logButton.setSelected(true);
		}
		else
		{
			databaseButton.setSelected(true);
		}
	}
}
