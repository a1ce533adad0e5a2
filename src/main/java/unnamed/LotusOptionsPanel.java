/*
 * Offers the backup-type choice for a Lotus backup set and maps it to a destination string. For
 * "Lotus Domino", two grouped radio buttons give "DATABASE" or "LOG", starting on "DATABASE". For
 * "Lotus Notes", a fixed label stands in and the result is always "DATABASE". Any other type shows
 * no option and yields an empty string.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LotusOptionsPanel extends ScheduleEditPanel {
    /**
     * Must hold its final value before initBackupTypes runs, which is why the constructor assigns
     * it before calling that method.
     */
    protected String backupType = "";
    JLabel notesLabel = new JLabel();
    JRadioButton databaseButton = new JRadioButton();
    JRadioButton logButton = new JRadioButton();
    ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Sets the backup types for a Lotus backup set.
     * Lotus Domino offers two backup types, Database and Transaction Log.
     * Lotus Notes shows only one backup type, Database.
     */
    protected final void initBackupTypes() {
        if ("Lotus Domino".equals(backupType)) {
            databaseButton.setText(UIRes.OBM_UI_RES.getText("V_BACKUPTYPE_DB_LOTUS"));
            databaseButton.setActionCommand("DATABASE");
            addOption(databaseButton);
            logButton.setText(UIRes.OBM_UI_RES.getText("V_BACKUPTYPE_TL_LOTUS"));
            logButton.setActionCommand("LOG");
            addOption(logButton);
            buttonGroup.add(databaseButton);
            buttonGroup.add(logButton);
            databaseButton.setSelected(true);
        } else if ("Lotus Notes".equals(backupType)) {
            notesLabel.setText(UIRes.OBM_UI_RES.getText("V_BACKUPTYPE_DB_LOTUS"));
            addOption(notesLabel);
        }
        // Runs for every type, including one that added no option.
        revalidateOptions();
    }

    public LotusOptionsPanel(EventDispatcher5 dispatcher, String backupType) {
        super(dispatcher);
        this.backupType = backupType;
        initBackupTypes();
    }

    public final String getDestination() {
        String destination = "";
        if ("Lotus Domino".equals(this.backupType)) {
            // The group always has a selection here, because initBackupTypes selects the database
            // button and grouped radio buttons cannot be cleared by clicking.
            destination = this.buttonGroup.getSelection().getActionCommand();
        } else if ("Lotus Notes".equals(this.backupType)) {
            destination = "DATABASE";
        }
        return destination;
    }

    public final void setDestination(String type) {
        // Only Domino has buttons to select; an unknown type string leaves the current selection
        // as it is.
        if (!"Lotus Domino".equals(this.backupType)) {
            return;
        }
        if ("DATABASE".equals(type)) {
            this.databaseButton.setSelected(true);
        } else if ("LOG".equals(type)) {
            this.logButton.setSelected(true);
        }
    }
}
