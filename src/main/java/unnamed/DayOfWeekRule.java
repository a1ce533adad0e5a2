/*
 * Works out which day-type labels a calendar date carries, so a rule can test the date with
 * hasDayType. The constructor computes the labels at once. Every date gets its weekday name,
 * "Weekday" or "Weekend", and "Day", and the date's instant is kept in time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

class DayOfWeekRule {
    private ArrayList dayTypes;
    private int day;
    private int month;
    private int year;
    private long time;
    private final NthWeekdayRule owner;

    public DayOfWeekRule(NthWeekdayRule owner, int day, int month, int year) {
        this.owner = owner;
        this.dayTypes = new ArrayList(2);
        this.day = day;
        this.month = month;
        this.year = year;
        computeDayTypes();
    }

    /**
     * Labels are appended, not replaced, so calling this again adds each label a second time. For
     * a Saturday the list becomes "Weekend", "Saturday", "Day". The calendar starts from the
     * current instant, so the stored time keeps the current time of day.
     */
    public final void computeDayTypes() {
        Calendar c = Calendar.getInstance();
        // The month is zero-based, so 0 is January.
        c.set(Calendar.YEAR, this.year);
        c.set(Calendar.MONTH, this.month);
        c.set(Calendar.DAY_OF_MONTH, this.day);
        c.getTime();
        this.time = c.getTime().getTime();
        int dow = c.get(Calendar.DAY_OF_WEEK);
        if (dow == Calendar.SUNDAY) {
            addDayType("Weekend");
            addDayType("Sunday");
        } else if (dow == Calendar.MONDAY) {
            addDayType("Weekday");
            addDayType("Monday");
        } else if (dow == Calendar.TUESDAY) {
            addDayType("Weekday");
            addDayType("Tuesday");
        } else if (dow == Calendar.WEDNESDAY) {
            addDayType("Weekday");
            addDayType("Wednesday");
        } else if (dow == Calendar.THURSDAY) {
            addDayType("Weekday");
            addDayType("Thursday");
        } else if (dow == Calendar.FRIDAY) {
            addDayType("Weekday");
            addDayType("Friday");
        } else if (dow == Calendar.SATURDAY) {
            addDayType("Weekend");
            addDayType("Saturday");
        }
        addDayType("Day");
    }

    public final void addDayType(String dayType) {
        this.dayTypes.add(dayType);
    }
    
    /**
     * Matching is exact and case-sensitive, so "saturday" is never found.
     */
    public final boolean hasDayType(String dayType) {
        return this.dayTypes.contains(dayType);
    }

    public final int getDay() {
        return this.day;
    }
}
