/*
 * Action listener that makes the BackupTypeDialog capture its current selection and only then hide
 * itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener3 implements ActionListener
{
    private final BackupTypeDialog owner;
    
    PanelActionListener3(BackupTypeDialog owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent actionEvent)
    {
        owner.captureSelection();
        
        owner.hideDialog();
    }
}
