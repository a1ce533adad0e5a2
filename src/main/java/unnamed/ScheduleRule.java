package unnamed;

/**
 * One weekly time window of a ScheduleRules list: for tasks of the given type, the window from
 * start day/time to end day/time allows the given time. Days are Calendar.DAY_OF_WEEK values.
 */
public class ScheduleRule
{
    byte type;

    int startDay;

    int startHour;

    int startMinute;

    int endDay;

    int endHour;

    int endMinute;

    long allowedTime;

    public ScheduleRule(byte type, int startDay, int startHour, int startMinute, int endDay, int endHour, int endMinute, long allowedTime)
    {
        this.type = type;
        this.startDay = startDay;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endDay = endDay;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.allowedTime = allowedTime;
    }
}
