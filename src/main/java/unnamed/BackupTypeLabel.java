/*
 * Builds a schedule entry description: the schedule type, shown as localized text where known,
 * then a separator message, then the inherited description.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

class BackupTypeLabel extends ScheduleEntry
{

    private final BrowseDialogPanel bdp;

    public BackupTypeLabel(BrowseDialogPanel bdp, BackupSchedule2 bss)
    {
        super(bdp, bss);
        this.bdp = bdp;
    }

    protected final String getDescription()
    {
        // Only "DATABASE" and "LOG" are replaced by localized text. Any other type string is kept
        // as it is, so "FULL" yields "FULL", the separator and the base description.
        String bs = super.schedule.getType();

        if ("DATABASE".equals(bs))
        {
            bs = UIRes.messages.getMessage("V_DATABASE");
        }
        else if ("LOG".equals(bs))
        {
            bs = UIRes.messages.getMessage("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL");
        }

        bs = bs + UIRes.messages.getMessage("P_SEMICOLON");
        bs = bs + super.getDescription();

        return bs;
    }
}
