package unnamed;

public class WeekDaySchedule extends RecurrenceRule {
    /**
     * Indexed 0 to 6, one entry per day slot.
     */
    private String[] values;

    public WeekDaySchedule() {
        this("", "", "", "", "", "", "");
    }

    public WeekDaySchedule(String day0, String day1, String day2, String day3,
                          String day4, String day5, String day6) {
        values = new String[7];
        values[0] = day0;
        values[1] = day1;
        values[2] = day2;
        values[3] = day3;
        values[4] = day4;
        values[5] = day5;
        values[6] = day6;

    }

    public final void setValue(int day, String value) {
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException here, unlike getValue.
        values[day] = value;
    }

    public final String getValue(int day) {
        if (day >= values.length || day < 0)
            return "";
        return values[day];
    }

    public final String[] getValues() {
        // This is the internal array, so writes to it change this schedule.
        return values;
    }

    public final String toString() {
        return "Weekly";
    }
}
