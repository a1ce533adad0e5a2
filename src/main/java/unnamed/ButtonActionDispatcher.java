/*
 * ActionListener for a DecryptWizardDialog's next, previous, browse and cancel buttons, forwarding
 * each event to the dialog handler that matches its source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionDispatcher
        implements ActionListener {
    private DecryptWizardDialog owner;

    ButtonActionDispatcher(DecryptWizardDialog dialog) {
        this.owner = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Compares by reference against the dialog's button fields as they are at event time; a
        // source matching none of the four is dropped silently.
        if (source == this.owner.nextButton) {
            this.owner.onNextClicked(e);
        } else if (source == this.owner.prevButton) {
            this.owner.onPreviousClicked(e);
        } else if (source == this.owner.browseButton) {
            this.owner.onBrowseClicked(e);
        } else if (source == this.owner.cancelButton) {
            this.owner.onCancelClicked(e);
        }
    }
}
