package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swaps the Home button's icon while it is pressed and opens the Home folder on click.
 */
class HomeIconListener extends MouseAdapter {
    private final MacFolderBrowser owner;

    HomeIconListener(MacFolderBrowser owner) {
        this.owner = owner;
    }
    
    public final void mousePressed(MouseEvent event) {
        // The pressed icon is shown until the mouse is released.
        this.owner.homeButton.setIcon(MacFolderBrowser.homeItemIcon);
    }
    
    public final void mouseReleased(MouseEvent event) {
        this.owner.homeButton.setIcon(MacFolderBrowser.homeIcon);
    }
    
    public final void mouseClicked(MouseEvent event) {
        this.owner.showFolder("Home");
    }
}
