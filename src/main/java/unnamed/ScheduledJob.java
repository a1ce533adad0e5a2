/*
 * Holds a named backup job and its time of day as a Schedule, on top of the backup type and active
 * flag kept by BackupSchedule2. Every constructor funnels into the int-based one, which fills the
 * Schedule's first, second and third values with hour, minute and type. Identity is by name alone:
 * equals, hashCode and toString all use it, and the label accessors are a second view of the same
 * field.
 */
package unnamed;

public class ScheduledJob extends BackupSchedule2
{
    private String id = null;
    private String name = null;
    /**
     * Replaced as a whole by setSchedule; getSchedule hands out this same instance, so changes to
     * it change the job.
     */
    private Schedule schedule = null;

    public ScheduledJob()
    {
        // Id is the current time in milliseconds, so jobs created within the same millisecond
        // share an id; defaults are hour 21, minute 0, type 11.
        this( Long.toString( System.currentTimeMillis() ), "Daily-Schedule", 21, 0, 11 );
    }

    public ScheduledJob( String jobName, String hour, String minute, String type )
    {
        // Backup type defaults to "FILE" and, through the next constructors, active to false.
        this( Long.toString( System.currentTimeMillis() ), jobName, hour, minute, type, "FILE" );
    }

    public ScheduledJob( String jobName, String hour, String minute, String type, String btype )
    {
        this( Long.toString( System.currentTimeMillis() ), jobName, hour, minute, type, btype);
    }

    public ScheduledJob( String id, String jobName, String hour, String minute, String type, String btype )
    {
        // Integer.parseInt throws NumberFormatException for text such as "" or "9pm".
        this( id, jobName, Integer.parseInt( hour ), Integer.parseInt( minute ), Integer.parseInt( type ), btype, false );
    }

    public ScheduledJob( String id, String jobName, String hour, String minute, String type, String btype, boolean active )
    {
        this( id, jobName, Integer.parseInt( hour ), Integer.parseInt( minute ), Integer.parseInt( type ), btype, active );
    }

    public ScheduledJob( String id, String jobName, int hour, int minute, int type )
    {
        this( id, jobName, hour, minute, type, "FILE", false );
    }

    /**
     * Every constructor ends here, and each one builds a fresh Schedule from hour, minute and type.
     */
    public ScheduledJob( String id, String jobName, int hour, int minute, int type, String btype, boolean active )
    {
        super( btype, active );
        this.id = id;
        name = jobName; 
        schedule = new Schedule();
        schedule.setFirst( hour ); 
        schedule.setSecond( minute ); 
        schedule.setThird( type );
    }

    public final void setId( String newId )
    {
        id = newId;
    }

    public final String getId()
    {
        return id;
    }

    public final void setName( String jobName )
    {
        name = jobName;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Label and name are one field, so setLabel also renames the job and changes its equality.
     */
    public final String getLabel()
    {
        return name;
    }

    public final void setLabel( String newLabel )
    {
        name = newLabel;
    }

    public final void setSchedule( Schedule newSchedule )
    {
        schedule = newSchedule;
    }

    public final Schedule getSchedule()
    {
        return schedule;
    }

    /**
     * Only the name is compared, so a null name throws on equals; hashCode uses the name too.
     */
    public final boolean equals( Object o )
    {
        // A null argument fails the instanceof test and yields false.
        if( !( o instanceof ScheduledJob ) )
        {
            return false;
        }
        else
        {
            ScheduledJob sj = (ScheduledJob) o;
            return name.equals( sj.getName() );
        }
    }

    public final int hashCode()
    {
        // A null name hashes to 0, consistent with equals, which compares names only.
        return name == null ? 0 : name.hashCode();
    }

    public final String toString()
    {
        return name;
    }
}
