package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles ListSelectionEvent when the user selects a
 * different item in the pattern list.
 *
 */
class FilterPatternSelectionListener implements ListSelectionListener {

    /**
     * Owner of this FilterPatternSelectionListener.
     */
    private final FilterDialog owner;

    /**
     * Constructor.
     *
     * @param owner FilterDialog dialog box.
     */
    FilterPatternSelectionListener(FilterDialog owner) {
        this.owner = owner;
    }

    /**
     * Handles ListSelectionEvent.
     * Update the enabled state of associated buttons
     * depending on whether the list has any item.
     *
     * @param e ListSelectionEvent.
     */
    public final void valueChanged(ListSelectionEvent e) {
        // The buttons follow whether the list has items, not the selection, so they stay enabled
        // even when nothing is selected.
        if(((DefaultComboBoxModel)owner.patternList.getModel()).getSize() == 0) {
            owner.propertiesButton.setEnabled(false);
            owner.removeButton.setEnabled(false);
        }else {
        	owner.propertiesButton.setEnabled(true);
        	owner.removeButton.setEnabled(true);
        }
    }
}
