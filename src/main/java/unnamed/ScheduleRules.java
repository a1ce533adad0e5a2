/*
 * Holds schedule rules and finds the lowest allowed rate among the rules of one type whose weekly
 * time window contains the current time.
 */
package unnamed;

import java.util.Calendar;
import java.util.Collection;
import java.util.Vector;

public class ScheduleRules
{
    private Vector rules = new Vector(5);

    public final void addRule(ScheduleRule rule)
    {
        rules.add(rule);
    }

    public final Collection getRules()
    {
        // Returns the live vector, so changes made through it affect later lookups.
        return rules;
    }

    //  smallest allowed rate of the rules of the given type whose period covers now, -1 if none
    public final long getAllowedRate(byte p_task)
    {
        Calendar now = Calendar.getInstance();
        int current = minutesOfWeek(now.get(Calendar.DAY_OF_WEEK), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        long lowest = Long.MAX_VALUE;

        for (int i = 0; i < rules.size(); i++)
        {
            ScheduleRule sr = (ScheduleRule)rules.get(i);
            if (sr.type != p_task) continue;
            int start = minutesOfWeek(sr.startDay, sr.startHour, sr.startMinute);
            int end = minutesOfWeek(sr.endDay, sr.endHour, sr.endMinute);
            // Matches a normal window, a window that wraps past the end of the week (start after
            // end), or a window whose start equals its end, which counts as always open.
            if ((start <= current && current <= end)
                || (start > end && (end >= current || current >= start))
                || (start == end))
                lowest = Math.min(sr.allowedRate, lowest);
        }

        return lowest == Long.MAX_VALUE ? -1L : lowest;
    }

    private static final int minutesOfWeek(int day, int hour, int minute)
    {
        // Flattens a time to minutes; day 2 at 9:30 gives ((2*24)+9)*60+30 = 3450.
        return ((day * 24) + hour) * 60 + minute;
    }
}
