package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Performs the action when user clicks on any of the
 * toolbar buttons.
 *
 */
class ToolbarActionListener implements ActionListener {

    /**
     * The owner of the toolbar.
     */
    private final BackupDestinationDialog owner;

    /**
     * Constructor.
     *
     * @param owner Toolbar owner.
     */
    ToolbarActionListener(BackupDestinationDialog owner) {
        this.owner =  owner;
    }

    /**
     * Performs the action when user clicks on any of the
     * toolbar buttons.
     *
     * @param e Toolbar ActionEvent.
     */
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Buttons are matched by identity; events from other sources are ignored.
        if(source == owner.startButton) {
            owner.onStart(e);
        }else if(source == owner.stopButton) {
            owner.onStop(e);
        }else if(source == owner.browseButton)  {
            owner.onBrowse(e);
        }else if(source == owner.closeButton) {
            owner.closeDialog();
        }
    }
}
