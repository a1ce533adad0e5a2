package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove button of the command panel: removes the selected command.
 */
class RemoveCommandAction implements ActionListener
{
    private final CommandPanel owner;

    RemoveCommandAction(CommandPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.removeSelected();
    }
}
