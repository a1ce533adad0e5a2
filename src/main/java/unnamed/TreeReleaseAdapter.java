/*
 * Mouse adapter that passes every mouse release to its BackupSetTree's handleMouse and ignores
 * other mouse events.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeReleaseAdapter extends MouseAdapter
{
    private BackupSetTree owner;
    
    TreeReleaseAdapter(BackupSetTree owner)
    {
        this.owner = owner;
    }
    
    public final void mouseReleased(MouseEvent mouseEvent)
    {
        owner.handleMouse(mouseEvent);
    }
}
