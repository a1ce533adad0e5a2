/*
 * A mutable schedule point with byte fields for calendar parts plus a tick and a long timestamp.
 * The constructor and setters store values without range checks.
 */
package unnamed;

public class ScheduleTime
{

    byte month;
    byte day;
    byte weekday;
    byte hour;
    byte minute;
    byte second;
    byte tick;
    long timestamp;

    public ScheduleTime()
    {
        // Positionally this sets month, day, weekday and hour to 0, minute to 6, second to 23,
        // tick to 59 and timestamp to -1.
        this((byte)0, (byte)0, (byte)0, (byte)0, (byte)6, (byte)23, (byte)59, -1L);
    }

    /**
     * Arguments are stored exactly as given. Nothing checks that month, day or the time fields are
     * in any range.
     */
    public ScheduleTime(byte month1, byte day1, byte weekday1, byte hour1, byte minute1, byte second1, byte tick1, long timestamp1)
    {
        month = month1;
        day = day1;
        weekday = weekday1;
        hour = hour1;
        minute = minute1;
        second = second1;
        tick = tick1;
        timestamp = timestamp1;
    }

    public final byte getMonth()
    {
        return month;
    }

    public final void setMonth(byte month1)
    {
        month = month1;
    }

    public final byte getDay()
    {
        return day;
    }

    public final void setDay(byte day1)
    {
        day = day1;
    }

    public final byte getWeekday()
    {
        return weekday;
    }

    public final void setWeekday(byte weekday1)
    {
        weekday = weekday1;
    }

    public final byte getHour()
    {
        return hour;
    }

    public final void setHour(byte hour1)
    {
        hour = hour1;
    }

    public final byte getMinute()
    {
        return minute;
    }

    public final void setMinute(byte minute1)
    {
        minute = minute1;
    }

    public final byte getSecond()
    {
        return second;
    }

    public final void setSecond(byte second1)
    {
        second = second1;
    }

    public final byte getTick()
    {
        return tick;
    }

    public final void setTick(byte tick1)
    {
        tick = tick1;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final void setTimestamp(long timestamp1)
    {
        timestamp = timestamp1;
    }

    public final boolean equals(Object other)
    {
        // instanceof also rejects null, so equals(null) returns false.
        if(!(other instanceof ScheduleTime))
        {
            return false;
        } else
        {
            ScheduleTime rsc = (ScheduleTime)other;
            // tick is not compared, so two times that differ only in tick are equal. The timestamp
            // must match exactly.
            return month == rsc.month && day == rsc.day && weekday == rsc.weekday && hour == rsc.hour && minute == rsc.minute && second == rsc.second && timestamp == rsc.timestamp;
        }
    }
}
