package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the panel gains focus, focus moves on to its tree or list.
 */
class FocusHandler extends FocusAdapter
{
	private BackupSetTreePanel treePanel = null;
	private ScheduleListPanel listPanel = null;

	FocusHandler(BackupSetTreePanel owner)
	{
		this.treePanel = owner;
	}

	FocusHandler(ScheduleListPanel owner)
	{
		this.listPanel = owner;
	}

	public final void focusGained(FocusEvent evt)
	{
		if (treePanel != null)
		{
			treePanel.tree.requestFocus();
		}
		else
		{
			listPanel.list.requestFocus();
		}
	}
}
