/*
 * Adapts the schedule list panel to Exchange sets: each schedule row becomes an
 * ExchangeScheduleEntry. Add and properties open a ScheduleDialog owned by the panel's window,
 * passing the shared event dispatcher and the set's backup type.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class ExchangeBrowsePanel extends ScheduleListPanel
{
	/**
	 * Constructs an ExchangeBrowsePanel object.
	 * @param set Backup set details associated with the panel.
	 */
	public ExchangeBrowsePanel(BackupSource set)
	{
		super(set);
	}

	protected final ScheduleEntry createEntry(BackupSchedule2 schedule2)
	{
		return new ExchangeScheduleEntry(this, schedule2);
	}

	protected final void onAdd()
	{
		Container c = getTopLevelAncestor();
		// The dialog needs the enclosing Dialog or Frame as owner; with any other ancestor,
		// including none, no dialog is shown.
		if (c instanceof Dialog)
		{
			ScheduleDialog dialog = new ScheduleDialog((Dialog) c, eventDispatcher,
					schedule.getBackupType()
			);
			dialog.setVisible(true);
		}
		else if (c instanceof Frame)
		{
			ScheduleDialog dialog = new ScheduleDialog((Frame) c, eventDispatcher,
					schedule.getBackupType()
			);
			dialog.setVisible(true);
		}
	}

	protected final void onProperties(BackupSchedule2 schedule2)
	{
		Container c = getTopLevelAncestor();
		if (c instanceof Dialog)
		{
			// Same owner rules as onAdd, but schedule2 is also passed so the dialog receives the
			// selected schedule.
			ScheduleDialog dialog = new ScheduleDialog((Dialog) c, eventDispatcher,
					schedule.getBackupType(), schedule2
			);
			dialog.setVisible(true);
		}
		else if (c instanceof Frame)
		{
			ScheduleDialog dialog = new ScheduleDialog((Frame) c, eventDispatcher,
					schedule.getBackupType(), schedule2
			);
			dialog.setVisible(true);
		}
	}
}
