/*
 * Holds a monthly recurrence rule made of an ordinal, a name choice, a weekday and one label per
 * month. monthNameIfMatches returns the current month's label when a given number fits the rule,
 * and an empty string otherwise. A nonzero ordinal must equal that number directly; ordinal 0
 * defers to MonthDayCalculator.
 */
package unnamed;

import java.util.Calendar;

public class NthWeekdayRule extends RecurrenceRule {

	public static final String DAY_NAMES[] = { "Day", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };

	public static final String ORDINAL_NAMES[] = { "First", "Second", "Third", "Fourth", "Last" };

	private String name;

	private String weekday;

	private int ordinal;

	/**
	 * Index 0 is January and index 11 is December, the same numbering as Calendar.MONTH.
	 */
	private String[] monthNames = new String[12];

	public NthWeekdayRule() {
		// Defaults to ordinal 0, name First, weekday Friday and an empty label for all twelve
		// months.
		this("0", "First", "Friday", "", "", "", "", "", "", "", "", "", "", "", "");
	}

	public NthWeekdayRule(String sOrdinal, String sName, String sWeekday, String sJan, String sFeb, String sMar,
			String sApr, String sMay, String sJun, String sJul, String sAug, String sSep, String sOct, String sNov,
			String sDec) {
		// Integer.parseInt throws NumberFormatException when sOrdinal is not a decimal integer.
		ordinal = Integer.parseInt(sOrdinal);
		name = sName;
		weekday = sWeekday;
		monthNames[0] = sJan;
		monthNames[1] = sFeb;
		monthNames[2] = sMar;
		monthNames[3] = sApr;
		monthNames[4] = sMay;
		monthNames[5] = sJun;
		monthNames[6] = sJul;
		monthNames[7] = sAug;
		monthNames[8] = sSep;
		monthNames[9] = sOct;
		monthNames[10] = sNov;
		monthNames[11] = sDec;
	}

	public final void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public final int getOrdinal() {
		return ordinal;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public final String getWeekday() {
		return weekday;
	}

	/**
	 * Returns the internal array itself, so writes through it change this rule.
	 */
	public final String[] getMonthNames() {
		return monthNames;
	}

	public final void setMonthName(int monthNumber, String monthName) {
		// monthNumber must be 0 to 11, or the array access throws.
		monthNames[monthNumber] = monthName;
	}

	public final String getMonthName(int monthNumber) {
		return monthNames[monthNumber];
	}

	public final String monthNameIfMatches(int month) {
		try {
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is 0-based (March gives 2), so it indexes monthNames directly.
			int mon = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);

			// an ordinal of 0 means the day is derived from the weekday and name in the current month
			if (ordinal == 0) {
				if (month == new MonthDayCalculator(this, mon, year).findRule(weekday, name).getDay()) {
					return getMonthName(mon);
				} else {
					return "";
				}
			} else {
				// With ordinal 3, an argument of 3 returns the current month's label and an
				// argument of 4 returns an empty string.
				if (month == ordinal) {
					return getMonthName(mon);
				} else {
					return "";
				}
			}
		} catch (Exception e) {
			// Any failure, including one raised by MonthDayCalculator, gives the same empty string
			// as a non-match.
			return "";
		}
	} // monthNameIfMatches
} // class NthWeekdayRule
