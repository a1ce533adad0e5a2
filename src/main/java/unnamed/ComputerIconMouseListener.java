/*
 * Swaps the owner's computer button to the pressed icon while the mouse button is down, and back
 * to the normal icon on release. A full click asks the owner to show the "Computer" folder.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComputerIconMouseListener extends MouseAdapter {
    private final MacFolderBrowser owner;

    ComputerIconMouseListener(MacFolderBrowser owner) {
        this.owner = owner;
    }
    
    public final void mousePressed(MouseEvent event) {
        this.owner.computerButton.setIcon(MacFolderBrowser.computerItemIcon);
    }
    
    public final void mouseReleased(MouseEvent event) {
        this.owner.computerButton.setIcon(MacFolderBrowser.computerIcon);
    }
    
    public final void mouseClicked(MouseEvent event) {
        this.owner.showFolder("Computer");
    }
}
