package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button of the pattern dialog: stores the typed pattern.
 */
class ButtonActionListener7 implements ActionListener
{
    private final PatternDialog owner;

    ButtonActionListener7(PatternDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.confirm();
    }
}
