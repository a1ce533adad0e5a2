/*
 * Specializes a schedule list panel. Each BackupSchedule2 becomes a ScheduleEntry row, and adding
 * or editing opens a SelectionDialog for the schedule's backup type that shares the panel's
 * eventDispatcher.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class SystemStatePanel extends ScheduleListPanel {

    public SystemStatePanel(BackupSource bsInfo) {
        super(bsInfo);
    }

    protected final ScheduleEntry createEntry(BackupSchedule2 entry) {
        return new ScheduleEntry(this, entry);
    }

    /**
     * The dialog needs a Dialog or Frame owner, taken from the top-level ancestor. When the panel
     * sits in neither, as before it is shown in a window, nothing opens.
     */
    protected final void onAdd() {
        SelectionDialog selectionDialog = null;
        Container parent = getTopLevelAncestor();
        if (parent instanceof Dialog) {
            selectionDialog = new SelectionDialog((Dialog) parent, eventDispatcher, schedule.getBackupType());
            selectionDialog.setVisible(true);
        } else if (parent instanceof Frame) {
            selectionDialog = new SelectionDialog((Frame) parent, eventDispatcher, schedule.getBackupType());
            selectionDialog.setVisible(true);
        }
    }

    /**
     * Works like onAdd but passes the existing entry, so the dialog edits that entry.
     */
    protected final void onProperties(BackupSchedule2 entry) {
        SelectionDialog selectionDialog = null;
        Container parent = getTopLevelAncestor();
        if (parent instanceof Dialog) {
            selectionDialog = new SelectionDialog((Dialog) parent, eventDispatcher, schedule.getBackupType(), entry);
            selectionDialog.setVisible(true);
        } else if (parent instanceof Frame) {
            selectionDialog = new SelectionDialog((Frame) parent, eventDispatcher, schedule.getBackupType(), entry);
            selectionDialog.setVisible(true);
        }
    }
}
