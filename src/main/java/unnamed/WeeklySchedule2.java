/*
 * Holds a weekly backup schedule made of seven day flags, a Schedule carrying hour, minute and
 * second, an id and a name. Every constructor chains down to the last one. That constructor hands
 * the user and the replace flag to BackupSchedule2, fills the flags from Sunday (index 0) to
 * Saturday (index 6), and parses the three time strings. The shorter constructors supply defaults:
 * an id taken from the current time in milliseconds, an empty user, and false for replace.
 * Equality and hashing depend on the name alone.
 */
package unnamed;

/**
 * This is a backup schedule that runs weekly
 *
 */


public class WeeklySchedule2 extends BackupSchedule2
{
    private String scheduleId = null;
    private String name = null;

    // The seven days
    private boolean[] dayFlags = new boolean[7];
    /**
     * Hour, minute and second are stored as its first, second and third values; setTime swaps in
     * the given instance and getTime hands back this same object.
     */
    private Schedule time = new Schedule();

    public WeeklySchedule2()
    {
        // Defaults to all seven days at 8:00 with second -1, passed unchanged to
        // Schedule.setThird.
        this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
    }


    public WeeklySchedule2(String _name,
                          boolean _sunday, boolean _monday, boolean _tuesday,
                          boolean _wednesday, boolean _thursday, boolean _friday,
                          boolean _saturday, String _hour, String _minute,
                          String _second)
    {
        // The id is the current time in milliseconds as a decimal string, so two schedules built
        // within the same millisecond get equal ids.
        this(Long.toString(System.currentTimeMillis()), _name, _sunday, _monday,
                _tuesday, _wednesday, _thursday, _friday, _saturday, _hour,
                _minute, _second);
    }


    public WeeklySchedule2(String _name,
                          boolean _sunday, boolean _monday, boolean _tuesday,
                          boolean _wednesday, boolean _thursday, boolean _friday,
                          boolean _saturday, String _hour, String _minute,
                          String _second, String _user)
    {
        this(Long.toString(System.currentTimeMillis()), _name, _sunday, _monday,
                _tuesday, _wednesday, _thursday, _friday, _saturday, _hour,
                _minute, _second, _user);
    }


    public WeeklySchedule2(String _schedId, String _name,
                          boolean _sunday, boolean _monday, boolean _tuesday,
                          boolean _wednesday, boolean _thursday, boolean _friday,
                          boolean _saturday, String _hour, String _minute,
                          String _second)
    {
        // An empty string stands in for the user when none is given.
        this(_schedId, _name, _sunday, _monday, _tuesday, _wednesday, _thursday,
                _friday, _saturday, _hour, _minute, _second, "");
    }


    public WeeklySchedule2(String _schedId, String _name,
                          boolean _sunday, boolean _monday, boolean _tuesday,
                          boolean _wednesday, boolean _thursday, boolean _friday,
                          boolean _saturday, String _hour, String _minute,
                          String _second, String _user)
    {
        // Replace defaults to false here.
        this(_schedId, _name, _sunday, _monday, _tuesday, _wednesday, _thursday,
                _friday, _saturday, _hour, _minute, _second, _user, false);
    }


    public WeeklySchedule2(String _schedId, String _name,
                          boolean _sunday, boolean _monday, boolean _tuesday,
                          boolean _wednesday, boolean _thursday, boolean _friday,
                          boolean _saturday, String _hour, String _minute,
                          String _second, String _user, boolean _replace)
    {
        super(_user, _replace);

        this.scheduleId = _schedId;

        this.name = _name;
        this.dayFlags[0] = _sunday;
        this.dayFlags[1] = _monday;
        this.dayFlags[2] = _tuesday;
        this.dayFlags[3] = _wednesday;
        this.dayFlags[4] = _thursday;
        this.dayFlags[5] = _friday;
        this.dayFlags[6] = _saturday;

        // Integer.parseInt throws NumberFormatException on null or non-numeric text; for example
        // "8", "0", "-1" store 8, 0 and -1.
        this.time.setFirst(Integer.parseInt(_hour));
        this.time.setSecond(Integer.parseInt(_minute));
        this.time.setThird(Integer.parseInt(_second));
    }


    public final void enableDay(int _day)
    {
        // Indexes of 7 or more are ignored without error, so the array keeps its seven entries.
        if (_day >= this.dayFlags.length)
        {
            return;
        }

        dayFlags[_day] = true;
    }


    public final void disableDay(int _day)
    {
        // Same bound as enableDay: an index past Saturday leaves the flags untouched.
        if (_day >= this.dayFlags.length)
        {
            return;
        }

        this.dayFlags[_day] = false;
    }


    public final boolean isDayEnabled(int _day)
    {
        // Reports false for an index past Saturday instead of failing.
        if (_day >= this.dayFlags.length)
        {
            return false;
        }

        return this.dayFlags[_day];
    }


    public final boolean isDaySelected(int _day)
    {
        // Gives exactly the same answer as isDayEnabled for every index.
        return isDayEnabled(_day);
    }


    public final String getLabel()
    {
        return this.name;
    }


    /**
     * The label and the name are one field, so setLabel and setName overwrite each other.
     */
    public final void setLabel(String _label)
    {
        this.name = _label;
    }


    public final void setTime(Schedule _time)
    {
        this.time = _time;
    }


    public final Schedule getTime()
    {
        return this.time;
    }

    public final void setScheduleId(String _key)
    {
        this.scheduleId = _key;
    }
    public final String getScheduleId()
    {
        return this.scheduleId;
    }

    public final void setName(String _name)
    {
        this.name = _name;
    }

    public final String getName()
    {
        return this.name;
    }


    public final boolean equals(Object _o)
    {
        // Any object that is not a WeeklySchedule2, null included, is unequal.
        if (!(_o instanceof WeeklySchedule2))
        {
            return false;
        }
        WeeklySchedule2 compBackupSchedule = (WeeklySchedule2) _o;

        // Only names are compared; two schedules with different ids, days or times still count as
        // equal when their names match.
        return this.name.equals(compBackupSchedule.getName());
    }

    public final int hashCode()
    {
        // Matches equals by hashing the name alone, with 0 for a null name.
        return this.name == null ? 0 : this.name.hashCode();
    }


    public final boolean[] getDayFlags()
    {
        // The internal array itself is returned, so a caller writing to it changes this schedule's
        // days directly.
        return this.dayFlags;
    }


    public final String toString()
    {
        // The string form is just the name, and it is null when no name is set.
        return this.name;
    }
}
