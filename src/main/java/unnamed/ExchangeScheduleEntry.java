package unnamed;

import com.ixdaria.obm.ui.UIRes;

/**
 * Schedule entry of the Oracle schedule list: the backup type (database or archived log) comes
 * before the base description.
 */
class ExchangeScheduleEntry extends ScheduleEntry
{
    private final ExchangeBrowsePanel owner;

    public ExchangeScheduleEntry(ExchangeBrowsePanel owner, BackupSchedule2 schedule)
    {
        super(owner, schedule);
        this.owner = owner;
    }

    protected final String getDescription()
    {
        String text = super.schedule.getType();
        // Types other than DATABASE and LOG are shown as the raw type string.
        if ("DATABASE".equals(text))
        {
            text = UIRes.OBM_UI_RES.getString("T_Database");
        }
        else if ("LOG".equals(text))
        {
            text = UIRes.OBM_UI_RES.getString("T_ArchivedLog");
        }
        return text + UIRes.OBM_UI_RES.getString("P_SEMICOLON") + super.getDescription();
    }
}
