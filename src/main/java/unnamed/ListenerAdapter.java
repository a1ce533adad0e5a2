/*
 * Forwards job start and stop events to a ScheduleListPanel: a started schedule is added as an
 * item, and a stopped one replaces its item. Payloads that are not BackupSchedule2 are ignored.
 */
package unnamed;

class ListenerAdapter extends EmptyJobListener
{
    private final ScheduleListPanel owner;

    ListenerAdapter(ScheduleListPanel owner)
    {
        super();
        this.owner = owner;
    }

    public final void onStarted(ObjectEvent toe)
    {
        Object payload = toe.getPayload();
        if (payload instanceof BackupSchedule2)
            owner.addItem((BackupSchedule2)payload);
    }

    public final void onStopped(ObjectEvent toe)
    {
        Object payload = toe.getPayload();
        if (payload instanceof BackupSchedule2)
            owner.replaceItem((BackupSchedule2)payload);
    }
}
