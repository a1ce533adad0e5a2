package unnamed;

import java.util.ArrayList;

/**
 * Obtains the day of month for the specified rule.
 *
 */
class MonthDayCalculator {

    /**
     * Nth day of week.
     */
    private final NthWeekdayRule weekRule;

    /**
     * Rules of all days of the month.
     */
    private DayOfWeekRule[] rules;

    /**
     * Zero-based month.
     */
    private int month;

    /**
     * Year.
     */
    private int year;

    /**
     * Constructor.
     *
     * @param weekRule Nth day of week.
     * @param month Zero-based month.
     * @param year Year.
     */
    public MonthDayCalculator(NthWeekdayRule weekRule, int month, int year) {
        this.weekRule = weekRule;
        this.month = month;
        this.year = year;
        initRules();
    }

    /**
     * Initializes the rules of all days of the month.
     */
    public final void initRules() {
        // month is zero-based, but getDaysInMonth is passed the one-based month, so 0 becomes 1.
        int days = DateUtil.getDaysInMonth(month + 1, year);
        rules = new DayOfWeekRule[days];
        for (int i = 0; i < days; i++) {
            DayOfWeekRule rule = new DayOfWeekRule(weekRule, i + 1, month, year);
            rules[i] = rule;
        }
    }

    /**
     * Finds the rule for the specified day of week and ordinal.
     *
     * @param dayType The day of week.
     * @param ordinal First, Second Third, Fourth or Last.
     * @return DayOfWeekRule DayOfWeekRule, or null if none.
     */
    public final DayOfWeekRule findRule(String dayType, String ordinal) {
        // Collects the matching days in calendar order. A weekday occurs four or five times in a
        // month, so Last can be the fifth match.
        ArrayList al = new ArrayList(4);
        for (int i = 0; rules != null && i < rules.length; i++) {
            DayOfWeekRule r = rules[i];
            if (r.hasDayType(dayType)) {
                al.add(r);
            }
        }

        // Returns null for an unknown ordinal or when the month has too few matching days.
        if ("First".equals(ordinal) && al.size() >= 1) {
            return (DayOfWeekRule) al.get(0);
        } else if ("Second".equals(ordinal) && al.size() >= 2) {
            return (DayOfWeekRule) al.get(1);
        } else if ("Third".equals(ordinal) && al.size() >= 3) {
            return (DayOfWeekRule) al.get(2);
        } else if ("Fourth".equals(ordinal) && al.size() >= 4) {
            return (DayOfWeekRule) al.get(3);
        } else if ("Last".equals(ordinal) && al.size() >= 1) {
            return (DayOfWeekRule) al.get(al.size() - 1);
        } else {
            return null;
        }
    }
}
