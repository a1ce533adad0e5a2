/*
 * Holds one backup schedule: a name, a title, a note and a Schedule whose three integers are
 * parsed from strings (interval minutes, start hour and end hour, going by the parameter names).
 * Every constructor chains down to the eight-argument one, filling in defaults along the way. With
 * no arguments the title is "Custom", the note is "15" and the three Schedule values are 8, 0 and
 * -1. The name defaults to the current time in milliseconds, the type to "FILE" and enabled to
 * false. Equality, hash code and string form all depend on the title alone.
 */
package unnamed;

public class BackupSchedule extends BackupSchedule2
{
    private String name;
    private String title;
    private String note;
    private Schedule schedule;

    public BackupSchedule()
    {
        this("Custom", "15", "8", "0", "-1");
    }

    public BackupSchedule(String title, String note, String intervalMin, String startHr, String endHr)
    {
        this(title, note, intervalMin, startHr, endHr, "FILE");
    }

    public BackupSchedule(String title, String note, String intervalMin, String startHr, String endHr, String type)
    {
        // The millisecond timestamp becomes the name, so two schedules built within the same
        // millisecond get the same name.
        this(Long.toString(System.currentTimeMillis()), title, note, intervalMin, startHr, endHr, type);
    }

    public BackupSchedule(String name, String title, String note, String intervalMin, String startHr, String endHr, String type)
    {
        this(name, title, note, intervalMin, startHr, endHr, type, false);
    }

    /**
     * Integer.parseInt throws NumberFormatException when any of the three timing strings is null
     * or not a decimal integer, so construction fails instead of yielding a partly filled
     * Schedule.
     */
    public BackupSchedule(String scheduleId, String title, String note, String intervalMin, String startHr, String endHr, String type, boolean enabled)
    {
        super(type, enabled);
        schedule = new Schedule();
        name = scheduleId;
        this.title = title;
        this.note = note;
        schedule.setFirst(Integer.parseInt(intervalMin));
        schedule.setSecond(Integer.parseInt(startHr));
        schedule.setThird(Integer.parseInt(endHr));
    }

    public final void setSchedule(Schedule value)
    {
        schedule = value;
    }

    public final Schedule getSchedule()
    {
        return schedule;
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final String getName()
    {
        return name;
    }

    public final String getLabel()
    {
        return title;
    }

    /**
     * Label and title share one field, so setLabel and setTitle have the same effect.
     */
    public final void setLabel(String value)
    {
        title = value;
    }

    public final void setTitle(String value)
    {
        title = value;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setNote(String value)
    {
        note = value;
    }

    public final String getNote()
    {
        return note;
    }

    /**
     * hashCode is overridden to match and also uses only the title. A null title throws
     * NullPointerException.
     */
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof BackupSchedule))
            return false;
        BackupSchedule oSchedule = (BackupSchedule)obj;
        return title.equals(oSchedule.getTitle());
    }

    /**
     * Two schedules titled "Daily" with different names and notes are equal and hash alike, so a
     * HashSet keeps only one of them.
     */
    public final int hashCode()
    {
        return title == null ? 0 : title.hashCode();
    }

    /**
     * Returns the title as is, which may be null.
     */
    public final String toString()
    {
        return title;
    }
}
