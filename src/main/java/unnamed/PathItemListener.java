package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/**
 * Handles user enabling and disabling the fields
 * which allow user to select an explicitly specified
 * path. See {@link LotusPathPanel}.
 *
 */
class PathItemListener implements ItemListener {

    /**
     * The owner of this listener.
     */
    private final LotusPathPanel owner;

    /**
     * Constructor.
     *
     * @param owner LotusPathPanel panel.
     */
    PathItemListener(LotusPathPanel owner) {
        this.owner = owner;
    }

    /**
     * Intercepts user enabling and disabling the fields
     * which allow user to select an explicitly specified path.
     *
     * @param e The event notification sent when the state
     *          of an item changes.
     */
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // An existing path is used directly; otherwise the user is asked to browse for one,
            // and cancelling unticks the check box.
            File pathField = new File(owner.pathField.getText());
            if (pathField.exists()) {
                ((TreeSelectionPanel) owner).model.setUserName(owner.pathField.getText());
                owner.setFieldsEnabled(true);
            } else {
                if (owner.browseForPath()) {
                    owner.setFieldsEnabled(true);
                } else {
                    // Unticking fires this listener again with a deselected state, which clears
                    // the user name and disables the fields.
                    owner.notesIniCheck.setSelected(false);
                }
            }
        } else {
            ((TreeSelectionPanel) owner).model.setUserName("");
            owner.setFieldsEnabled(false);
        }
    }
}
