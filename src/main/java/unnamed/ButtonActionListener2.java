/*
 * Routes clicks on an OverwriteConfirmDialog's five buttons to the dialog's handler methods by
 * comparing the event source by reference; a source matching none of them is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2
        implements ActionListener
{
    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Tested in the order no, yes-to-all, yes, no-to-all, cancel; the first reference that
        // matches decides the handler.
        if(source == owner.noButton)
            owner.onCancelAction(e);
        else
        if(source == owner.yesToAllButton)
            owner.onYesClicked(e);
        else
        if(source == owner.yesButton)
            owner.onYesToAllClicked(e);
        else
        if(source == owner.noToAllButton)
            owner.onNoClicked(e);
        else
        if(source == owner.cancelButton)
            owner.onNoToAllClicked(e);
    }

    private final OverwriteConfirmDialog owner;

    ButtonActionListener2(OverwriteConfirmDialog dialog)
    {
        owner = dialog;
    }
}
