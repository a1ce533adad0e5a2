/*
 * Converts between Date values and text in a chosen pattern, locale and time zone, and adds small
 * calendar helpers. The parse and format methods each chain through short overloads that fill in
 * the default locale and then the default zone. They end in one method that builds a
 * SimpleDateFormat, so pattern, locale and zone are handled the same way everywhere. Zone labels
 * come from ZONE_ABBREVIATIONS, whose row index is the whole-hour offset plus 11. The remaining
 * helpers work on plain numbers.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Provides date and related utilities.
 */
public class DateUtil
{
    /**
	 * Time zone abbreviations grouped by whole-hour GMT offset, from -11 to +12.
	 */
	public static final String [][] ZONE_ABBREVIATIONS = {
		{"WST","NUT","SST"}, // -11
		{"HADT","HST","TKT","HST","CKT","TAHT"}, // -10
		{"AKDT","GAMT"}, // -9
		{"PST","PDT"}, // -8
		{"MST","MDT"}, // -7
		{"CST","CDT","EAST","GALT"}, // -6
		{"EST","EDT","COT","ECT","CDT","PET","ACT","GMT-05:00"}, // -5
		{"AST","PYT","VET","AMT","GYT","ADT","BOT","AMT","CLT","FKT"}, //-4
		{"ART","GFT","BRT","WGST","PMDT","UYT","SRT"}, // -3
		{"FNT","GST"},	// -2
		{"EGST","AZOST","CVT","EGT"},	// -1
		{"GMT","WET","WEST","IST","BST","UTC"},	//  0
		{"CET","WAT","CEST"},	// +1
		{"EEST","CAT","SAST","EET","IDT"},	// +2
		{"EAT","AST","ADT","MSD"},		// +3
		{"AQTST","AZST","GST","GEST","AMST","SAMST","SCT","MUT","RET"}, 	// +4
		{"TMT","KGST","TJT","PKT","UZT","YEKST","IOT","TFT","MVT"},	// +5
		{"MAWT","ALMST","LKT","BDT","NOVST","BTT"},	// +6
		{"ICT","JAVT","KRAST","CXT"},			// +7
		{"HKT","CST","BNT","WST","IRKST","MYT","PHT","SGT","BORT","ULAT"},	// + 8
		{"JAYT","KST","JST","YAKST","PWT"},		// + 9
		{"EST","DDUT","VLAST","ChST","PGT","TRUT"},	// +10
		{"MAGST","VUT","SBT","KOST","NCT","PONT"},	// +11
		{"NZST","ANAST","PETST","FJT","TVT","MHT","NRT","GILT","WAKT","WFT"}	// +12
    };
	 
    /**
     * Builds a label such as "GMT+08:00 (HKT)" for the given time zone.
     */
    public static final String formatZoneLabel(TimeZone tz) {
		StringBuffer label = new StringBuffer(20); // approximate length

		// Integer division truncates toward zero, so the offset becomes whole hours: +5:30 gives 5
		// and -3:30 gives -3. getRawOffset leaves daylight saving out, so the hour part of the
		// label is the same all year.
		int offset = tz.getRawOffset() / (3600 * 1000);
		label.append("GMT");
		// Sign and zero padding give a fixed form, e.g. an offset of -8 starts "GMT-08:00 (" and 0
		// starts "GMT+00:00 (".
		if (offset < 0) {
            label.append("-");
		} else {
		    label.append("+");	
		}
		if (Math.abs(offset) < 10) {
		    label.append("0");	
		}
		label.append(Integer.toString(Math.abs(offset)));
		label.append(":00 (");

			// get the current abbreviation based on whether or not 
			// a location is in daylights savings time
		String currentZone = formatDateInZone(new Date(), "z", Locale.US, tz);
		boolean zoneFound = false;
		// Row offset + 11 maps -11 to row 0 and +12 to row 23; an offset outside that range has no
		// row, so the zone's own abbreviation is used.
		String [] abbreviations = (offset >= -11 && offset <= 12) ? ZONE_ABBREVIATIONS[ offset + 11 ] : new String [] { currentZone };
		for (int i = 0; i < abbreviations.length; i++)
		{
			// Exact, case-sensitive match; the abbreviation is used only if that offset's row
			// lists it.
			if (abbreviations[i].equals(currentZone))
			{
				zoneFound = true;
				break;
			}
		}
		if (zoneFound)
		{
			label.append(currentZone);
		}
		else
		{
			// When the abbreviation is not listed, the row's first entry is used instead, e.g. any
			// -8 zone whose abbreviation is neither PST nor PDT still shows "PST".
			label.append(abbreviations[0]);	
		}
		
		label.append(")");

		return label.toString();
    }

	/**
	 * Builds one label per table entry in row order, from "GMT-11:00 (WST)" to "GMT+12:00 (WFT)".
	 * The -10 row lists "HST" twice, so that label appears twice; the result is neither sorted nor
	 * deduplicated.
	 */
	public static final Vector listZoneLabels() {
		Vector labels = new Vector(100);
		for (int i = 0; i < ZONE_ABBREVIATIONS.length; i++)
		{
			for (int j = 0; j < ZONE_ABBREVIATIONS[i].length; j++)
			{
				StringBuffer label = new StringBuffer(20); // approximate length
				label.append("GMT");
				// Row index minus 11 recovers the hour offset, the inverse of the indexing in
				// formatZoneLabel.
				int offset = (i-11);
				if (offset < 0) {
					label.append("-");
				} else {
					label.append("+");	
				}
				if (Math.abs(offset) < 10) {
					label.append("0");	
				}
				label.append(Integer.toString(Math.abs(offset)));
				label.append(":00 (").append(ZONE_ABBREVIATIONS[i][j]).append(")");

				labels.addElement(label.toString());
			}
		}
		

		return labels;
    }
    
	/**
	 * Parses a date string with the given pattern, locale and time zone.
	 */
	public static final Date parseDateInZone(String date, String format, Locale locale, TimeZone timezone) {
		// The locale still supplies symbols such as month and weekday names, while applyPattern
		// replaces the instance's own pattern with format.
		SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		formatter.applyPattern(format);
		formatter.setTimeZone(timezone);
	
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match, and ignores any text after the matched part.
		return formatter.parse(date, new ParsePosition(0));
	}
	
	/**
	 * Method overload; parses using the default time zone.
	 */
	public static final Date parseDateInLocale(String date, String format, Locale locale) {
		return parseDateInZone(date, format, locale, TimeZone.getDefault());
	}
	
	// Parses using the default locale and time zone.
	public static final Date parseDateDefault(String date, String format) {
		return parseDateInLocale(date, format, Locale.getDefault());
	}

	/**
	 * Formats a timestamp given by 'date' as
	 * yyyyMMddHHmmssSSS
	 * @param date A java.util.Date object
	 * @return A formatted timestamp string.
	 */
	public static final String formatTimestamp(Date date) {
		// The result is digits only, year first and milliseconds last, in the default locale and
		// zone.
		return formatDate(date, "yyyyMMddHHmmssSSS");
	}

	/**
	 * Method overload; use this method when you are using the default
	 * locale to display the date/time.
	 */
	public static final String formatDate(Date date, String format)	{
		return formatDateInLocale(date, format, Locale.getDefault());
	}
	
	/**
	 * Method overload; use this method when you are using the default
	 * time-zone to display the date/time.
	 */
	public static final String formatDateInLocale(Date date, String format, Locale locale)	{
		return formatDateInZone(date, format, locale, TimeZone.getDefault());
	}
	
	/**
	 * Formats a date object into a locale-specific string.
	 */
	public static final String formatDateInZone(Date date, String format, Locale locale, TimeZone timezone)
	{
		// A null date gives an empty string rather than an exception.
		if (date == null) return "";

		SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		formatter.applyPattern(format);
		formatter.setTimeZone(timezone);
		// A Gregorian calendar in the same zone makes the fields Gregorian whatever calendar the
		// locale would pick. Its zone equals the one just set, so the two settings agree.
		formatter.setCalendar (new GregorianCalendar (timezone));
		return formatter.format(date);
	}
	
	/** The name most callers use for currentTimestamp. */
	public static final String getTimestamp() {
		return currentTimestamp();
	}

	/** Other name of currentTimestamp used by the log listeners. */
	public static final String now() {
		return currentTimestamp();
	}

	/** Other name of currentTimestamp used by the command-line tools. */
	public static final String getTimestampPrefix() {
		return currentTimestamp();
	}

	/** Other name of secondsToHms used by the progress displays. */
	public static final int[] splitDuration(long seconds) {
		return secondsToHms(seconds);
	}

	/** Other name of parseDateDefault. */
	public static final Date parseDate(String date, String format) {
		return parseDateDefault(date, format);
	}

	public static final String currentTimestamp() {
		Calendar now = Calendar.getInstance();

		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1, so the third month prints as 03.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);

		StringBuffer timestamp = new StringBuffer();
		// The shape is "[yyyy/MM/dd HH:mm:ss]" in the default zone. Each field below 10 gets one
		// leading zero.
		timestamp.append("[")
				 .append(Integer.toString(year))
				 .append("/")
				 .append((month < 10) ? "0" : "")
				 .append(Integer.toString(month))
				 .append("/")
				 .append((day < 10) ? "0" : "")
				 .append(Integer.toString(day))
				 .append(" ")
				 .append((hour < 10) ? "0" : "")
				 .append(Integer.toString(hour))
				 .append(":")
				 .append((minute < 10) ? "0" : "")
				 .append(Integer.toString(minute))
				 .append(":")
				 .append((second < 10) ? "0" : "")
				 .append(Integer.toString(second))
				 .append("]");

		return timestamp.toString();
	}
	
	/**
	 * Month is 1-based; a value outside 1 to 12 matches no case and returns -1.
	 */
	/** Other name of daysInMonth. */
	public static final int getDaysInMonth(int month, int year) {
		return daysInMonth(month, year);
	}

	public static final int daysInMonth(int month, int year) {
		int days = -1;
		switch(month) {
			case 1:	// January
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				days = 30;
				break;
			case 2:
				// Century years need divisibility by 400, other years by 4, so 1900 gives 28 and
				// 2000 and 1996 give 29.
				if (year % 100 == 0 && year % 400 == 0)
					days = 29;
				else if ((year % 100 != 0) && (year % 4 == 0))
					days = 29;
				else
					days = 28;
				break;
		}
		return days;
	}
	
	/**
	 * Returns hours, minutes and seconds in that order, e.g. 3725 gives {1, 2, 5}. Hours do not
	 * wrap at 24, so 90000 gives {25, 0, 0}.
	 */
	public static final int[] secondsToHms(long seconds)	{
		int remainder = (int)(seconds);
		int hours = remainder / 3600;
		int mins = (int)(seconds % 3600L) / 60;
		int secs = remainder % 60;
		
		return new int[] {hours, mins, secs};	
	}
	
	/**
	 * Converts a Julian day number to a date.
	 */
	public static final Date julianDayToDate(long julianDay) {
		long	JD = julianDay;
		long    JD0 = 0;
		long    JD1 = 0;
		long    JD2 = 0;
		int month = 0;
		int	day = 0;
		long year = 0;

		// Every step is integer arithmetic, and each division truncates. Tracing 2451545: JD2
		// becomes 68, year 99, month 11 and day 1. Then month wraps to 1 and the year becomes
		// 100*(68-49)+99+1 = 2000.
		JD0 = (JD +68569L);
		JD1 = 4L * JD0;
		JD2 = (JD1 / 146097L);
		JD1 = (146097L * JD2 + 3L) / 4L;
		JD0 = JD0 - JD1;
		JD1 =4000L * (JD0 + 1L);
		year = (JD1 / 1461001L);
		JD0 = JD0 - (1461L * year / 4L);
		JD0 = JD0 + 31L;
		month = (int)((80L * JD0) / 2447L);
		day = (int)(JD0 - (2447L * month / 80L));
		JD0 = month / 11L;
		month = (int)(month + 2L - 12L * JD0);
		year = 100L * (JD2 - 49L) + year + JD0;

		// GregorianCalendar months count from 0, hence month-1; the Date is midnight of that day
		// in the default time zone.
		return new GregorianCalendar((int)year, month-1, day).getTime();
	}

}
