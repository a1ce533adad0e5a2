package unnamed;

/**
 * One weekly time window of a ScheduleRules list: for tasks of the given type, the window from
 * start day/time to end day/time allows the given rate. Days are Calendar.DAY_OF_WEEK values.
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

    long allowedRate;

    public ScheduleRule(byte type, int startDay, int startHour, int startMinute, int endDay, int endHour, int endMinute, long allowedRate)
    {
        this.type = type;
        this.startDay = startDay;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endDay = endDay;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.allowedRate = allowedRate;
    }
}
