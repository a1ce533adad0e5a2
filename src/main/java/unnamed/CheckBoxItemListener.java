/*
 * Ties the check box inversely to the owner's fields: selecting it disables them and deselecting
 * enables them.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener
{
    private final EncryptionOptionsPanel owner;


    CheckBoxItemListener(EncryptionOptionsPanel owner)
    {
        this.owner = owner;
    }


    public final void itemStateChanged(ItemEvent e)
    {
        // Any other state change, which is DESELECTED, enables the fields.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            owner.setFieldsEnabled(false);
        }
        else
        {
            owner.setFieldsEnabled(true);
        }
    }
}
