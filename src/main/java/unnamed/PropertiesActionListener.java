/*
 * Relays each action event it receives, unchanged, to the backup set panel's onPropertiesClicked
 * handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the backup set panel.
 */
class PropertiesActionListener implements ActionListener
{
    private BackupSetPanel owner;

    PropertiesActionListener( BackupSetPanel owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent actionEvent )
    {
        owner.onPropertiesClicked( actionEvent );
    }
}
