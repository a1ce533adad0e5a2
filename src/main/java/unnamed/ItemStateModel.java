package unnamed;

import java.awt.event.ItemEvent;

/**
 * Option panel of an Oracle Database Server backup set.
 */
public class ItemStateModel extends DocumentModel
{
    public ItemStateModel(BackupSource backupSet)
    {
        super(backupSet);
    }

    public void handleItemStateChanged(ItemEvent e)
    {
    }
}
