package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Schedule list of a Microsoft Exchange Mail backup set; add and properties open an
 * ItemSelectionDialog owned by whichever top-level window contains the panel.
 */
public class ExchangeMailPanel
        extends ScheduleListPanel {
    public ExchangeMailPanel(BackupSource backupSet) {
        super(backupSet);
    }

    protected final ScheduleEntry createEntry(BackupSchedule2 schedule) {
        return new ScheduleEntry(this, schedule);
    }

    /**
     * Nothing opens if the panel has no Dialog or Frame ancestor, e.g. before it is shown.
     */
    protected final void onAdd() {
        Container container = getTopLevelAncestor();

        if ((container instanceof Dialog)) {
            new ItemSelectionDialog((Dialog)container, this.eventDispatcher,
                    this.schedule.getBackupType()).setVisible(true);
        } else if ((container instanceof Frame)) {
            new ItemSelectionDialog((Frame)container, this.eventDispatcher,
                    this.schedule.getBackupType()).setVisible(true);
        }
    }

    /**
     * Passes the selected schedule so the dialog edits it rather than creating a new one.
     */
    protected final void onProperties(BackupSchedule2 schedule) {
        Container container = getTopLevelAncestor();

        if ((container instanceof Dialog)) {
            new ItemSelectionDialog((Dialog)container, this.eventDispatcher,
                    this.schedule.getBackupType(),
                    schedule).setVisible(true);
        } else if ((container instanceof Frame)) {
            new ItemSelectionDialog((Frame)container, this.eventDispatcher,
                    this.schedule.getBackupType(),
                    schedule).setVisible(true);
        }
    }
}
