/*
 * Schedule list whose rows are ScheduleEntry objects and whose add and properties actions open a
 * ScheduleSettingsDialog for the schedule's backup type. The dialog is owned by the window that
 * holds the panel.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class ScheduleListPanel2 extends ScheduleListPanel
{
	public ScheduleListPanel2(BackupSource backupSource)
    {
    	super(backupSource);
    }

    protected final ScheduleEntry createEntry(BackupSchedule2 srcSchedule)
	{
		return new ScheduleEntry(this, srcSchedule);
	}
	
	protected final void onAdd()
	{
		// The dialog needs a Dialog or Frame owner; if the panel's top-level ancestor is neither,
		// including null before the panel is placed in a window, nothing opens.
		Container parent = getTopLevelAncestor();
		if (parent instanceof Dialog)
			new ScheduleSettingsDialog((Dialog)parent, eventDispatcher, schedule.getBackupType()).setVisible(true);
		else if (parent instanceof Frame)
			new ScheduleSettingsDialog((Frame)parent, eventDispatcher, schedule.getBackupType()).setVisible(true);
	}
	
	protected final void onProperties(BackupSchedule2 propSchedule)
	{
		Container parent = getTopLevelAncestor();
		// Unlike onAdd, the selected schedule is handed to the dialog.
		if (parent instanceof Dialog)
			new ScheduleSettingsDialog((Dialog)parent, eventDispatcher, schedule.getBackupType(), propSchedule).setVisible(true);
		else if (parent instanceof Frame)
			new ScheduleSettingsDialog((Frame)parent, eventDispatcher, schedule.getBackupType(), propSchedule).setVisible(true);
	}
}
