/*
 * Moves the wizard to the step named by the action command; for steps 2 to 5 it first runs that
 * step's check and stays put if the check fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuChoiceListener implements ActionListener
{
    private final BackupSetWizard owner;


    MenuChoiceListener(BackupSetWizard owner)
    {
        this.owner = owner;
    }


    public final void actionPerformed(ActionEvent e)
    {
        final String command = e.getActionCommand();
        // A non-numeric command makes parseInt throw NumberFormatException.
        final int cmd = Integer.parseInt(command);
        boolean canMove = true;

        switch (cmd)
        {
        case 2:
            canMove = owner.validateName();
            break;

        case 3:
            canMove = owner.validateSource();
            break;

        case 4:
            canMove = owner.validateSchedule();
            break;

        case 5:
            canMove = owner.encryptPanel.validateInput();
            break;
        }

        // Other step numbers, such as 1, skip validation because canMove starts true.
        if (canMove)
        {
            owner.showStep(cmd);
        }
    }
}
