/*
 * Dialog that reuses the MainFrame window with a MySqlDbBackupPanel as its content. Its four
 * constructors pass an owner frame or dialog, the dispatcher, the title and, optionally, a
 * BackupSchedule2 straight to the superclass.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class ActionDialog extends MainFrame
{
    public ActionDialog( Frame f, EventDispatcher6 operations,
                                String title )
    {
        super(f, operations, title);
    }

    public ActionDialog( Dialog d, EventDispatcher6 operations,
                                String title )
    {
        super(d, operations, title);
    }

    public ActionDialog( Frame f, EventDispatcher6 operations,
                                String title, BackupSchedule2 destPair)
    {
        super(f, operations, title, destPair);
    }

    public ActionDialog( Dialog d, EventDispatcher6 operations,
                                String title, BackupSchedule2 destPair)
    {
        super(d, operations, title, destPair);
    }

    // Protected functions -------------------------------------------------------------

    protected final ScheduleEditPanel createPanel( EventDispatcher5 em)
    {
        // Each call returns a new MySqlDbBackupPanel bound to the given dispatcher.
        return new MySqlDbBackupPanel( em);
    }

}
