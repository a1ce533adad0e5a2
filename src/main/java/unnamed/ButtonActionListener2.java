package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The mapping from buttons to handlers is crossed: for example the yes button calls
 * onYesToAllClicked and the cancel button calls onNoToAllClicked.
 */
class ButtonActionListener2
        implements ActionListener
{
    public final void actionPerformed(ActionEvent actionevent)
    {
        Object obj = actionevent.getSource();
        if(obj == owner.noButton)
            owner.onCancelAction(actionevent);
        else
        if(obj == owner.yesToAllButton)
            owner.onYesClicked(actionevent);
        else
        if(obj == owner.yesButton)
            owner.onYesToAllClicked(actionevent);
        else
        if(obj == owner.noToAllButton)
            owner.onNoClicked(actionevent);
        else
        if(obj == owner.cancelButton)
            owner.onNoToAllClicked(actionevent);
    }

    private final OverwriteConfirmDialog owner;

    ButtonActionListener2(OverwriteConfirmDialog overwriteconfirmdialog)
    {
        owner = overwriteconfirmdialog;
    }
}
