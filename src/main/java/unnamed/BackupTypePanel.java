/*
 * Schedule editor panel offering a choice among a full database backup, a differential backup and
 * a transaction log backup. The choice is stored as the selected button's action command:
 * "DATABASE", "DIFFERENTIAL" or "LOG". getDestination reads it and setDestination applies it.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class BackupTypePanel extends ScheduleEditPanel
{
	JRadioButton databaseButton = new JRadioButton();
	JRadioButton differentialButton = new JRadioButton();
	JRadioButton logButton = new JRadioButton();
	ButtonGroup buttonGroup = new ButtonGroup();

	protected final void initComponents()
	{
		databaseButton.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUP_DBFULL"));
		databaseButton.setActionCommand("DATABASE");

		addOption(databaseButton);

		differentialButton.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUP_DBDIFF"));
		differentialButton.setActionCommand("DIFFERENTIAL");
		addOption(differentialButton);
		
		logButton.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUP_TL"));
		logButton.setActionCommand("LOG");
		addOption(logButton);

		// Grouping the buttons lets only one be selected at a time.
		buttonGroup.add(databaseButton);
		buttonGroup.add(differentialButton);
		buttonGroup.add(logButton);

		// Pre-selecting full database means getSelection has a button to return as soon as the
		// panel is built.
		databaseButton.setSelected(true);
		revalidateOptions();
	}

	public BackupTypePanel(EventDispatcher5 eventDispatcher)
	{
		super(eventDispatcher);
		this.initComponents();
	}

	public final String getDestination()
	{
		return buttonGroup.getSelection().getActionCommand();
	}

	/**
	 * A value other than the three commands, including null, leaves the current selection
	 * unchanged.
	 */
	public final void setDestination(String destination)
	{
		if ("DATABASE".equals(destination))
		{
			databaseButton.setSelected(true);
		}
		else if ("DIFFERENTIAL".equals(destination))
		{
			differentialButton.setSelected(true);
		}
		else if ("LOG".equals(destination))
		{
			logButton.setSelected(true);
		}
	}
}
