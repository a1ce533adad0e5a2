package unnamed;

/**
 * A named backup schedule that runs once a month, either on a fixed day of the month or on the
 * nth day type ("First" "Weekday", "Last" "Sunday", ...) of the month. A day of month of 0 or
 * below selects the nth-day form.
 */
public class MonthlySchedule extends BackupSchedule2
{
    private String id = null;
    private String name = null;
    private int dayOfMonth = 1;
    private String nthWeek = "First";
    private String dayType = "Day";
    /**
     * Hour, minute and stop-after hours of the run (-1 stops on completion).
     */
    private Schedule schedule = null;

    public MonthlySchedule()
    {
        this( Long.toString( System.currentTimeMillis() ), "Monthly-Schedule", 1, "First", "Day", 21, 0, -1, "FILE", false );
    }

    public MonthlySchedule( String id, String name, int dayOfMonth, String nthWeek, String dayType, int hour, int minute, int stopAfter, String type, boolean active )
    {
        super( type, active );
        this.id = id;
        this.name = name;
        this.dayOfMonth = dayOfMonth;
        this.nthWeek = nthWeek;
        this.dayType = dayType;
        schedule = new Schedule( hour, minute, stopAfter );
    }

    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final String getLabel()
    {
        return name;
    }

    public final void setLabel( String newLabel )
    {
        name = newLabel;
    }

    public final int getDayOfMonth()
    {
        return dayOfMonth;
    }

    public final String getNthWeek()
    {
        return nthWeek;
    }

    public final String getDayType()
    {
        return dayType;
    }

    public final Schedule getMonthlySchedule()
    {
        return schedule;
    }

    /**
     * Like the other schedule kinds, two monthly schedules are equal when their names match.
     */
    public final boolean equals( Object o )
    {
        if( !( o instanceof MonthlySchedule ) )
        {
            return false;
        }
        return name.equals( ( (MonthlySchedule) o ).getName() );
    }

    public final String toString()
    {
        return name;
    }
}
