/*
 * Differs from MainFrame only in its view. The four constructors pass the owner frame or dialog,
 * the receiver, the backup set name and an optional schedule straight through, and createView
 * supplies a ScheduleEditView built on the given dispatcher.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class FileSelectionDialog extends MainFrame
{
	public FileSelectionDialog(Frame owner, EventDispatcher6 receiver, String backupSetName)
	{
		super(owner, receiver, backupSetName);
	}
	
	public FileSelectionDialog(Dialog owner, EventDispatcher6 receiver, String backupSetName)
	{
		super(owner, receiver, backupSetName);
	}
	
	public FileSelectionDialog(Frame owner, EventDispatcher6 receiver, String backupSetName, BackupSchedule2 schedule)
	{
		super(owner, receiver, backupSetName, schedule);
	}

	public FileSelectionDialog(Dialog owner, EventDispatcher6 receiver, String backupSetName, BackupSchedule2 schedule)
	{
		super(owner, receiver, backupSetName, schedule);
	}

	protected final ScheduleEditPanel createView(EventDispatcher5 dispatcher)
	{
		return new ScheduleEditView(dispatcher);
	}
}
