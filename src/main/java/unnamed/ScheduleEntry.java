/*
 * Turns a backup schedule into a localized one-line summary for a schedule list, as type, name and
 * description.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.util.ArrayList;

/**
 * Class described backup schedule.
 */
class ScheduleEntry {
	protected BackupSchedule2 schedule = null;
	private final ScheduleListPanel formatter;
	
	// Constructor
	public ScheduleEntry(ScheduleListPanel formatter, BackupSchedule2 schedule) {
		this.formatter = formatter;
		this.schedule = schedule;
	}
	
	public final BackupSchedule2 getSchedule() {
		return schedule;
	} 
	
	/**
	 * Parse schedule configuration to human involved descriptive text.
	 * @return A formatter text about schedule setting.
	 */
	protected String getDescription() {
		// The first instanceof branch that matches decides the text; a schedule that matches none
		// gives an empty description.
		String description = "";
		if(schedule instanceof ScheduledJob) {
			description = UIRes.OBM_UI_RES.by("V_DAILY");
		} else if(schedule instanceof WeeklySchedule2) {
			WeeklySchedule2 weekly = (WeeklySchedule2)schedule;
			// Load all into array
			ArrayList days = new ArrayList(7); 
			// Indices 0 to 6 run Sunday to Saturday, so days are listed in week order.
			if(weekly.isDayEnabled(0)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_SUN"));
			}
			if(weekly.isDayEnabled(1)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_MON"));
			}
			if(weekly.isDayEnabled(2)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_TUE"));
			}
			if(weekly.isDayEnabled(3)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_WED"));
			}
			if(weekly.isDayEnabled(4)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_THU"));
			}
			if(weekly.isDayEnabled(5)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_FRI"));
			}
			if(weekly.isDayEnabled(6)) {
				days.add(UIRes.OBM_UI_RES.by("DOW_SAT"));
			}
			
			int size = days.size();
			if(size > 0) {
				// Joins the days as "A, B and C" with the localized separator and "and", for
				// example Mon, Wed and Fri give " - Mon" + V_P_SEP + "Wed" + V_P_AND + "Fri". A
				// single day gives just " - Mon", and no days leave only the V_WEEKLY label.
				description += " - " + (String)days.get(0);
			}
			if(size > 1) {
				for(int i = 1;i < size - 1;i++) {
					description += UIRes.OBM_UI_RES.by("V_P_SEP") + (String)days.get(i);
				}
				description += UIRes.OBM_UI_RES.by("V_P_AND") + (String)days.get(size - 1);
			}
			
			description = UIRes.OBM_UI_RES.by("V_WEEKLY") + description;
		} else if(schedule instanceof MonthlySchedule) {
			MonthlySchedule monthly = (MonthlySchedule)schedule;
			String day = "";
			// A positive day of month uses the day-number form; otherwise the nth-week and
			// day-type form is used.
			if(monthly.getDayOfMonth() > 0) { // Order by day-of-month
				day = UIRes.OBM_UI_RES.ey("V_VIEW_DAY1", Integer.toString(monthly.getDayOfMonth()));
			} else { // Order by nth week and day type
				day = UIRes.OBM_UI_RES.fy("V_VIEW_DAY2", ScheduleListPanel.localizeNthWeek(monthly.getNthWeek()), ScheduleListPanel.localizeDayType(monthly.getDayType()));
			}
			
			description = UIRes.OBM_UI_RES.by("V_MONTHLY") + " - " + day;
		} else if(schedule instanceof BackupSchedule) {
			BackupSchedule backup = (BackupSchedule)schedule;
			description = UIRes.OBM_UI_RES.by("CUSTOM") + " - " + backup.getNote();
		}
		return description;
	}
	
	/**
	 * Convert instance state to descriptive string.
	 * @return A formatted string to display scheduler status.
	 */
	public final String toString() {
		// Calls toString on the schedule, so it must not be null.
		return UIRes.OBM_UI_RES.fy("T_TYPE_SCHEDULE", schedule.toString(), getDescription());
	}
}
