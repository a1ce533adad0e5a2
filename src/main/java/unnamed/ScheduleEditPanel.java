/*
 * An abstract Swing panel for editing a backup schedule: its name, a type chosen from four radios
 * (daily, weekly, monthly, custom), the day details for that type, and a start time. The
 * constructor builds the nested layout with English placeholder texts, calls initBordersAndModels
 * to fill the combo models and set defaults, then swaps in localized texts and attaches listeners.
 * setSchedule copies a BackupSchedule2 into the widgets, branching on its concrete class, and the
 * getters read the values back, parsing combo strings into ints. The four type handlers show only
 * the matching detail panel and notify the controller. Subclasses supply getDestination and
 * setDestination, and may override the custom-day pair.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public abstract class ScheduleEditPanel extends JPanel {
	/**
	 * Each of the four schedule-type handlers calls fireEvent(null) on this after it changes the
	 * visible detail panel.
	 */
	protected EventDispatcher5 controller = null;
	JPanel namePanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField();
	JPanel centerPanel = new JPanel();
	JPanel backupPanel = new JPanel();
	JPanel optionsPanel = new JPanel();
	JPanel typePanel = new JPanel();
	JPanel radioPanel = new JPanel();
	/**
	 * These four radios share one ButtonGroup, so exactly one type is selected. getScheduleType
	 * reads the type from them.
	 */
	JRadioButton dailyRadio = new JRadioButton();
	JRadioButton weeklyRadio = new JRadioButton();
	JRadioButton monthlyRadio = new JRadioButton();
	JRadioButton customRadio = new JRadioButton();
	JPanel detailPanel = new JPanel();
	JPanel dayPanel = new JPanel();
	JPanel dayOptionsPanel = new JPanel();
	JPanel dayTypePanel = new JPanel();
	JPanel everydayPanel = new JPanel();
	JLabel everydayLabel = new JLabel();
	JPanel weeklyPanel = new JPanel();
	JLabel weeklyLabel = new JLabel();
	JPanel weekdaysPanel = new JPanel();
	JCheckBox sundayBox = new JCheckBox();
	JCheckBox mondayBox = new JCheckBox();
	JCheckBox tuesdayBox = new JCheckBox();
	JCheckBox wednesdayBox = new JCheckBox();
	JCheckBox thursdayBox = new JCheckBox();
	JCheckBox fridayBox = new JCheckBox();
	JCheckBox saturdayBox = new JCheckBox();
	JPanel monthlyPanel = new JPanel();
	JLabel monthlyLabel = new JLabel();
	JPanel monthlyDayPanel = new JPanel();
	/**
	 * This radio and ordinalRadio form a second ButtonGroup that chooses between a fixed day of
	 * the month and an ordinal weekday such as first Monday.
	 */
	JRadioButton monthlyDayRadio = new JRadioButton();
	JLabel dayLabel = new JLabel();
	/**
	 * Holds "1" to "31" without padding, so the item at index n is day n+1. setMonthlyDay relies
	 * on this mapping.
	 */
	JComboBox dayCombo = new JComboBox();
	JLabel dayAfterLabel = new JLabel();
	JPanel ordinalPanel = new JPanel();
	JRadioButton ordinalRadio = new JRadioButton();
	JLabel theLabel = new JLabel();
	JComboBox ordinalCombo = new JComboBox();
	JComboBox weekdayCombo = new JComboBox();
	JPanel onceOptionsPanel = new JPanel();
	JPanel oncePanel = new JPanel();
	JLabel onceLabel = new JLabel();
	JPanel datePanel = new JPanel();
	JLabel dateLabel = new JLabel();
	JPanel dateFieldsPanel = new JPanel();
	JTextField yearField = new JTextField();
	JLabel dashLabel1 = new JLabel();
	/**
	 * Holds "01" to "12". setDate selects by index (month minus one), and the constructor defaults
	 * select by the padded text.
	 */
	JComboBox monthCombo = new JComboBox();
	JLabel dashLabel2 = new JLabel();
	/**
	 * Holds "01" to "31", padded unlike dayCombo, so padTwoDigits output matches its items.
	 */
	JComboBox dateDayCombo = new JComboBox();
	JPanel startTimePanel = new JPanel();
	JPanel startTimeInner = new JPanel();
	JLabel startTimeLabel = new JLabel();
	JPanel timeFieldsPanel = new JPanel();
	/**
	 * Holds "00" to "23", so an item's index equals its hour. setHour depends on that.
	 */
	JComboBox hourCombo = new JComboBox();
	JLabel colonLabel = new JLabel();
	/**
	 * Holds "00" to "59", so an item's index equals its minute, as setMinute assumes.
	 */
	JComboBox minuteCombo = new JComboBox();
	JPanel stopPanel = new JPanel();
	JPanel stopInner = new JPanel();
	JLabel stopLabel = new JLabel();

	/**
	 * The steps run in a fixed order: build the layout, set defaults, localize the texts, style,
	 * then attach listeners. The defaults set before the listeners exist therefore fire no handler
	 * and no controller event.
	 */
	public ScheduleEditPanel(EventDispatcher5 controller) {
		this.controller = controller;
		setLayout(new BorderLayout(0, 0));
		// This only sets an initial size. A parent layout manager may resize the panel.
		setSize(448, 270);
		namePanel.setLayout(new BorderLayout(5, 0));
		// The string constraints "North", "Center", "West" and "South" are the BorderLayout region
		// names accepted by the add(String, Component) form.
		add("North", namePanel);
		nameLabel.setText("Name:");
		namePanel.add("West", nameLabel);
		namePanel.add("Center", nameField);
		centerPanel.setLayout(new BorderLayout(0, 0));
		add("Center", centerPanel);
		backupPanel.setLayout(new BorderLayout(0, 0));
		centerPanel.add("Center", backupPanel);
		// A single-column grid with any number of rows, so each component passed to addOption
		// becomes a new row.
		optionsPanel.setLayout(new GridLayout(0, 1, 0, 0));
		backupPanel.add("Center", optionsPanel);
		typePanel.setLayout(new BorderLayout(0, 0));
		centerPanel.add("South", typePanel);
		radioPanel.setLayout(new GridLayout(1, 0, 0, 0));
		typePanel.add("Center", radioPanel);
		dailyRadio.setText("Daily");
		dailyRadio.setActionCommand("Daily");
		radioPanel.add(dailyRadio);
		weeklyRadio.setText("Weekly");
		weeklyRadio.setActionCommand("Weekly");
		radioPanel.add(weeklyRadio);
		monthlyRadio.setText("Monthly");
		monthlyRadio.setActionCommand("Monthly");
		radioPanel.add(monthlyRadio);
		customRadio.setText("Custom");
		customRadio.setActionCommand("Custom");
		radioPanel.add(customRadio);
		detailPanel.setLayout(new BorderLayout(0, 0));
		add("South", detailPanel);
		dayPanel.setLayout(new BorderLayout(0, 0));
		detailPanel.add("North", dayPanel);
		dayOptionsPanel.setLayout(new BorderLayout(0, 0));
		dayPanel.add("Center", dayOptionsPanel);
		dayTypePanel.setLayout(new BorderLayout(0, 0));
		dayOptionsPanel.add("North", dayTypePanel);
		everydayPanel.setLayout(new BorderLayout(0, 0));
		dayTypePanel.add("North", everydayPanel);
		everydayLabel.setText("Backup everyday");
		everydayPanel.add("North", everydayLabel);
		weeklyPanel.setLayout(new BorderLayout(0, 0));
		dayTypePanel.add("Center", weeklyPanel);
		weeklyLabel.setText("Backup on the following day(s) every week:");
		weeklyPanel.add("North", weeklyLabel);
		// A 2 by 4 grid holds the seven weekday boxes in Sunday-first order and leaves the eighth
		// cell empty.
		weekdaysPanel.setLayout(new GridLayout(2, 4, 0, 0));
		weeklyPanel.add("Center", weekdaysPanel);
		sundayBox.setText("Sunday");
		sundayBox.setActionCommand("Sunday");
		weekdaysPanel.add(sundayBox);
		mondayBox.setText("Monday");
		mondayBox.setActionCommand("Monday");
		weekdaysPanel.add(mondayBox);
		tuesdayBox.setText("Tuesday");
		tuesdayBox.setActionCommand("Tuesday");
		weekdaysPanel.add(tuesdayBox);
		wednesdayBox.setText("Wednesday");
		wednesdayBox.setActionCommand("Wednesday");
		weekdaysPanel.add(wednesdayBox);
		thursdayBox.setText("Thursday");
		thursdayBox.setActionCommand("Thursday");
		weekdaysPanel.add(thursdayBox);
		fridayBox.setText("Friday");
		fridayBox.setActionCommand("Friday");
		weekdaysPanel.add(fridayBox);
		saturdayBox.setText("Saturday");
		saturdayBox.setActionCommand("Saturday");
		weekdaysPanel.add(saturdayBox);
		monthlyPanel.setLayout(new BorderLayout(0, 2));
		dayTypePanel.add("South", monthlyPanel);
		monthlyLabel.setText("Backup on the following day every month:");
		monthlyPanel.add("North", monthlyLabel);
		monthlyDayPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		monthlyPanel.add("Center", monthlyDayPanel);
		monthlyDayPanel.add(monthlyDayRadio);
		dayLabel.setText("Day");
		monthlyDayPanel.add(dayLabel);
		monthlyDayPanel.add(dayCombo);
		monthlyDayPanel.add(dayAfterLabel);
		ordinalPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		monthlyPanel.add("South", ordinalPanel);
		ordinalPanel.add(ordinalRadio);
		theLabel.setText("The");
		ordinalPanel.add(theLabel);
		ordinalPanel.add(ordinalCombo);
		ordinalPanel.add(weekdayCombo);
		onceOptionsPanel.setLayout(new BorderLayout(0, 0));
		dayOptionsPanel.add("Center", onceOptionsPanel);
		oncePanel.setLayout(new BorderLayout(0, 0));
		onceOptionsPanel.add("North", oncePanel);
		onceLabel.setText("Backup on the following day once:");
		oncePanel.add("North", onceLabel);
		datePanel.setLayout(new BorderLayout(5, 0));
		oncePanel.add("Center", datePanel);
		dateLabel.setText("Date (yyyy-mm-dd):");
		datePanel.add("West", dateLabel);
		dateFieldsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		datePanel.add("Center", dateFieldsPanel);
		yearField.setColumns(4);
		dateFieldsPanel.add(yearField);
		dashLabel1.setText("-");
		dateFieldsPanel.add(dashLabel1);
		dateFieldsPanel.add(monthCombo);
		dashLabel2.setText("-");
		dateFieldsPanel.add(dashLabel2);
		dateFieldsPanel.add(dateDayCombo);
		startTimePanel.setLayout(new BorderLayout(0, 0));
		detailPanel.add("Center", startTimePanel);
		startTimeInner.setLayout(new BorderLayout(5, 0));
		startTimePanel.add("Center", startTimeInner);
		startTimeLabel.setText("Start Time (hh:mm):");
		startTimeInner.add("West", startTimeLabel);
		timeFieldsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		startTimeInner.add("Center", timeFieldsPanel);
		timeFieldsPanel.add(hourCombo);
		colonLabel.setText(":");
		timeFieldsPanel.add(colonLabel);
		timeFieldsPanel.add(minuteCombo);
		stopPanel.setLayout(new BorderLayout(0, 0));
		detailPanel.add("South", stopPanel);
		stopInner.setLayout(new GridLayout(0, 1, 0, 0));
		stopPanel.add("Center", stopInner);
		stopLabel.setText("Stop on completion (Full Backup)");
		stopInner.add(stopLabel);
		// This must run after every child is created, because it sets models, borders and
		// selections on them.
		initBordersAndModels();
		// The localized texts replace the English placeholders set above. The placeholders matter
		// only if a lookup returns the key's default.
		nameLabel.setText(UIRes.OBM_UI_RES.by("F_NAME"));
		dailyRadio.setText(UIRes.OBM_UI_RES.by("V_DAILY"));
		weeklyRadio.setText(UIRes.OBM_UI_RES.by("V_WEEKLY"));
		monthlyRadio.setText(UIRes.OBM_UI_RES.by("V_MONTHLY"));
		customRadio.setText(UIRes.OBM_UI_RES.by("CUSTOM"));
		everydayLabel.setText(UIRes.OBM_UI_RES.by("V_EVERYDAY"));
		weeklyLabel.setText(UIRes.OBM_UI_RES.by("V_EVERYWEEK"));
		sundayBox.setText(UIRes.OBM_UI_RES.by("DOW_SUN"));
		mondayBox.setText(UIRes.OBM_UI_RES.by("DOW_MON"));
		tuesdayBox.setText(UIRes.OBM_UI_RES.by("DOW_TUE"));
		wednesdayBox.setText(UIRes.OBM_UI_RES.by("DOW_WED"));
		thursdayBox.setText(UIRes.OBM_UI_RES.by("DOW_THU"));
		fridayBox.setText(UIRes.OBM_UI_RES.by("DOW_FRI"));
		saturdayBox.setText(UIRes.OBM_UI_RES.by("DOW_SAT"));
		monthlyLabel.setText(UIRes.OBM_UI_RES.by("V_EVERYMONTH"));
		dayLabel.setText(UIRes.OBM_UI_RES.by("V_MDAY1A"));
		dayAfterLabel.setText(UIRes.OBM_UI_RES.by("V_MDAY1B"));
		theLabel.setText(UIRes.OBM_UI_RES.by("V_MDAY2"));
		onceLabel.setText(UIRes.OBM_UI_RES.by("V_ONCE"));
		dateLabel.setText(UIRes.OBM_UI_RES.by("F_DATE"));
		startTimeLabel.setText(UIRes.OBM_UI_RES.by("F_TIME_START"));
		stopLabel.setText(UIRes.OBM_UI_RES.by("V_STOP1"));

		ComponentStyler.applyStyle(this);
		// One listener instance is shared by all six radios, and it receives the panel itself.
		ItemDispatchListener itemListener = new ItemDispatchListener(this);
		dailyRadio.addItemListener(itemListener);
		weeklyRadio.addItemListener(itemListener);
		monthlyRadio.addItemListener(itemListener);
		customRadio.addItemListener(itemListener);
		monthlyDayRadio.addItemListener(itemListener);
		ordinalRadio.addItemListener(itemListener);

		// Only the year is typed freely. Every other date and time part comes from a fixed combo
		// list.
		yearField.addKeyListener(new DigitKeyAdapter(this));
	}

	/**
	 * Applies titled and empty borders, builds the two radio groups and every combo model, then
	 * presets the defaults: daily type, Saturday ticked, day-of-month mode, today's date and
	 * 23:00.
	 */
	protected final void initBordersAndModels() {
		backupPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.by("T_BACKUP")));
		typePanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.by("T_TYPE")));
		dayPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.by("T_DAY")));
		startTimePanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.by("T_START")));
		stopPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.by("T_STOP")));

		namePanel.setBorder(new EmptyBorder(0, 3, 0, 3));
		optionsPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		radioPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		dayOptionsPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		startTimeInner.setBorder(new EmptyBorder(0, 5, 5, 5));
		stopInner.setBorder(new EmptyBorder(0, 5, 5, 5));

		// Grouping makes selecting one type radio deselect the previous one. This produces the
		// SELECTED/DESELECTED pair the handlers filter on.
		ButtonGroup group = new ButtonGroup();
		group.add(this.dailyRadio);
		group.add(this.weeklyRadio);
		group.add(this.monthlyRadio);
		group.add(this.customRadio);
		ButtonGroup b1 = new ButtonGroup();
		b1.add(this.monthlyDayRadio);
		b1.add(this.ordinalRadio);

		Object placeholder = null;
		Vector days = new Vector(31);
		int i;
		// For example, the first item is "1" and the last is "31". These strings are parsed back
		// with Integer.parseInt in getMonthlyDay.
		for (i = 1; i <= 31; i++) {
			days.add(Integer.toString(i));
		}

		dayCombo.setModel(new DefaultComboBoxModel(days));
		// The ordinal and weekday lists hold localized display strings. getOrdinal and getWeekday
		// convert the selected text back through ScheduleListPanel, and setOrdinal and setWeekday
		// convert the other way.
		String[] ordinals = {UIRes.OBM_UI_RES.by("V_FIRST"), UIRes.OBM_UI_RES.by("V_SECOND"), UIRes.OBM_UI_RES.by("V_THIRD"), UIRes.OBM_UI_RES.by("V_FOURTH"), UIRes.OBM_UI_RES.by("V_LAST")};
		this.ordinalCombo.setModel(new DefaultComboBoxModel(ordinals));
		String[] dayTypes = {UIRes.OBM_UI_RES.by("V_DAY"), UIRes.OBM_UI_RES.by("V_WEEKDAY"), UIRes.OBM_UI_RES.by("V_WEEKEND"), UIRes.OBM_UI_RES.by("DOW_SUN"), UIRes.OBM_UI_RES.by("DOW_MON"), UIRes.OBM_UI_RES.by("DOW_TUE"),
				UIRes.OBM_UI_RES.by("DOW_WED"), UIRes.OBM_UI_RES.by("DOW_THU"), UIRes.OBM_UI_RES.by("DOW_FRI"), UIRes.OBM_UI_RES.by("DOW_SAT")};
		this.weekdayCombo.setModel(new DefaultComboBoxModel(dayTypes));

		Vector months = new Vector(12);

		// The for loop leaves i at 10, so the while loop below continues with "10", "11" and "12".
		// The same pattern pads the day, hour and minute lists.
		for (i = 1; i <= 9; i++) {
			months.add("0" + Integer.toString(i));
		}

		while (i <= 12) {
			months.add(Integer.toString(i));
			i++;
		}

		this.monthCombo.setModel(new DefaultComboBoxModel(months));
		Vector dayNumbers = new Vector(31);

		for (i = 1; i <= 9; i++) {
			dayNumbers.add("0" + Integer.toString(i));
		}

		while (i <= 31) {
			dayNumbers.add(Integer.toString(i));
			i++;
		}

		this.dateDayCombo.setModel(new DefaultComboBoxModel(dayNumbers));
		Vector hours = new Vector(24);

		// Hours start at 0, not 1, so index 0 is "00" and index 23 is "23".
		for (i = 0; i <= 9; i++) {
			hours.add("0" + Integer.toString(i));
		}

		while (i <= 23) {
			hours.add(Integer.toString(i));
			i++;
		}

		this.hourCombo.setModel(new DefaultComboBoxModel(hours));
		Vector minutes = new Vector(60);

		for (i = 0; i <= 9; i++) {
			minutes.add("0" + Integer.toString(i));
		}

		while (i <= 59) {
			minutes.add(Integer.toString(i));
			i++;
		}

		this.minuteCombo.setModel(new DefaultComboBoxModel(minutes));
		this.nameField.setText(UIRes.OBM_UI_RES.by("V_Schedule"));
		// Daily is the default type. Because the handlers are not yet attached, the panels are
		// shown and hidden here by hand, leaving only the everyday panel visible.
		this.dailyRadio.setSelected(true);
		this.weeklyPanel.setVisible(false);
		this.monthlyPanel.setVisible(false);
		this.oncePanel.setVisible(false);
		saturdayBox.setSelected(true);
		// Day-of-month mode is the default, so the ordinal controls are disabled by hand, matching
		// what onMonthDayEnabled would set.
		monthlyDayRadio.setSelected(true);
		theLabel.setEnabled(false);
		ordinalCombo.setEnabled(false);
		weekdayCombo.setEnabled(false);
		// The custom date defaults to the current date in the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		// The month is zero-based, hence + 1; e.g. March 7 selects "03" and "07".
		this.yearField.setText(Integer.toString(calendar.get(Calendar.YEAR)));
		this.monthCombo.setSelectedItem(this.padTwoDigits(calendar.get(Calendar.MONTH) + 1));
		this.dateDayCombo.setSelectedItem(this.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
		// The default start time is 23:00. These strings must match items in the padded hour and
		// minute lists to take effect.
		this.hourCombo.setSelectedItem("23");
		this.minuteCombo.setSelectedItem("00");
	}

	public abstract String getDestination();

	public abstract void setDestination(String destination);

	/**
	 * Options are appended in call order. They are removed only through clearOptions.
	 */
	public final void addOption(JComponent optionComponent) {
		this.optionsPanel.add(optionComponent);
	}

	protected final void clearOptions() {
		this.optionsPanel.removeAll();
	}

	/**
	 * Restyles the option rows after they have been added or cleared.
	 */
	public final void revalidateOptions() {
		ComponentStyler.applyStyle(this.optionsPanel);
	}

	public final String getScheduleName() {
		return this.nameField.getText();
	}

	/**
	 * Only a one-character result is padded. For example, 7 becomes "07", 12 stays "12", and -5
	 * stays "-5".
	 */
	public final String padTwoDigits(int number) {
		String text = Integer.toString(number);
		if (text.length() == 1) {
			text = "0" + text;
		}

		return text;
	}

	public final void setScheduleName(String name) {
		this.nameField.setText(name);
		// Moving the caret to the start keeps the beginning of a long name in view.
		this.nameField.setCaretPosition(0);
	}

	/**
	 * "DAILY" is the fallback when none of the other three radios is selected. With the group and
	 * the daily default, this matches the chosen radio.
	 */
	public final String getScheduleType() {
		String scheduleType = "DAILY";
		if (this.weeklyRadio.isSelected()) {
			scheduleType = "WEEKLY";
		} else if (this.monthlyRadio.isSelected()) {
			scheduleType = "MONTHLY";
		} else if (this.customRadio.isSelected()) {
			scheduleType = "CUSTOM";
		}

		return scheduleType;
	}

	public final boolean isSunday() {
		return this.sundayBox.isSelected();
	}

	public final void setSunday(boolean selected) {
		this.sundayBox.setSelected(selected);
	}

	public final boolean isMonday() {
		return this.mondayBox.isSelected();
	}

	public final void setMonday(boolean selected) {
		this.mondayBox.setSelected(selected);
	}

	public final boolean isTuesday() {
		return this.tuesdayBox.isSelected();
	}

	public final void setTuesday(boolean selected) {
		this.tuesdayBox.setSelected(selected);
	}

	public final boolean isWednesday() {
		return this.wednesdayBox.isSelected();
	}

	public final void setWednesday(boolean selected) {
		this.wednesdayBox.setSelected(selected);
	}

	public final boolean isThursday() {
		return this.thursdayBox.isSelected();
	}

	public final void setThursday(boolean selected) {
		this.thursdayBox.setSelected(selected);
	}

	public final boolean isFriday() {
		return this.fridayBox.isSelected();
	}

	public final void setFriday(boolean selected) {
		this.fridayBox.setSelected(selected);
	}

	public final boolean isSaturday() {
		return this.saturdayBox.isSelected();
	}

	public final void setSaturday(boolean selected) {
		this.saturdayBox.setSelected(selected);
	}

	/**
	 * Returns 0 when the ordinal mode is chosen. setMonthlyDay reads 0 as ordinal mode, so the
	 * pair round-trips. For example, "15" selected gives 15.
	 */
	public final int getMonthlyDay() {
		int monthlyDay = 0;
		if (this.monthlyDayRadio.isSelected()) {
			monthlyDay = Integer.parseInt((String) this.dayCombo.getSelectedItem());
		}

		return monthlyDay;
	}

	/**
	 * A positive day selects index day minus one, so 15 picks "15". A value above 31 makes
	 * setSelectedIndex throw IllegalArgumentException. Zero or less switches to ordinal mode and
	 * leaves dayCombo as it was.
	 */
	public final void setMonthlyDay(int monthlyDay) {
		if (monthlyDay > 0) {
			this.monthlyDayRadio.setSelected(true);
			this.dayCombo.setSelectedIndex(monthlyDay - 1);
		} else {
			this.ordinalRadio.setSelected(true);
		}

	}

	public final String getOrdinal() {
		return ScheduleListPanel.delocalizeNthWeek((String) this.ordinalCombo.getSelectedItem());
	}

	public final void setOrdinal(String ordinal) {
		ordinal = ScheduleListPanel.localizeNthWeek(ordinal);
		// On this non-editable combo, a text that is not in the list leaves the current selection
		// unchanged.
		this.ordinalCombo.setSelectedItem(ordinal);
	}

	public final String getWeekday() {
		return ScheduleListPanel.delocalizeDayType((String) this.weekdayCombo.getSelectedItem());
	}

	public final void setWeekday(String weekday) {
		weekday = ScheduleListPanel.localizeDayType(weekday);
		this.weekdayCombo.setSelectedItem(weekday);
	}

	/**
	 * An empty year field gives 0. Any other text that is not an integer throws
	 * NumberFormatException.
	 */
	public final int getYear() {
		int year = 0;
		String yearString = this.yearField.getText();
		if (!"".equals(yearString)) {
			year = Integer.parseInt(yearString);
		}

		return year;
	}

	public final int getMonth() {
		return Integer.parseInt((String) this.monthCombo.getSelectedItem());
	}

	public final int getDay() {
		return Integer.parseInt((String) this.dateDayCombo.getSelectedItem());
	}

	/**
	 * Joins the raw year text with the padded month and day. With a four-digit year, the result
	 * has the yyyy-mm-dd layout that setDate parses.
	 */
	public final String getDate() {
		return this.yearField.getText() + "-" + (String) this.monthCombo.getSelectedItem() + "-" + (String) this.dateDayCombo.getSelectedItem();
	}

	// expects a date in yyyy-mm-dd form
	public final void setDate(String date) {
		// The fixed offsets are year at 0-4, month at 5-7 and day from 8 to the end. For example,
		// month "03" selects index 2. A string shorter than eight characters throws
		// StringIndexOutOfBoundsException.
		this.yearField.setText(date.substring(0, 4));
		this.monthCombo.setSelectedIndex(Integer.parseInt(date.substring(5, 7)) - 1);
		this.dateDayCombo.setSelectedIndex(Integer.parseInt(date.substring(8)) - 1);
	}

	public final int getHour() {
		return Integer.parseInt((String) this.hourCombo.getSelectedItem());
	}

	/**
	 * Out-of-range hours are clamped, not rejected. For example, -3 becomes 0 and 30 becomes 23.
	 * The value is then used directly as the combo index.
	 */
	public final void setHour(int hour) {
		if (hour < 0) {
			hour = 0;
		} else if (hour > 23) {
			hour = 23;
		}

		this.hourCombo.setSelectedIndex(hour);
	}

	public final int getMinute() {
		return Integer.parseInt((String) this.minuteCombo.getSelectedItem());
	}

	/**
	 * Clamps the same way as setHour, within 0 to 59. For example, 75 selects "59".
	 */
	public final void setMinute(int minute) {
		if (minute < 0) {
			minute = 0;
		} else if (minute > 59) {
			minute = 59;
		}

		this.minuteCombo.setSelectedIndex(minute);
	}

	/**
	 * The base panel has no custom-day control, so it returns -1. setCustomDay below ignores its
	 * argument.
	 */
	public int getCustomDay() {
		return -1;
	}

	public void setCustomDay(int customDay) {
	}

	/**
	 * Sets the name and destination first, then the type-specific fields, and the time last. A
	 * null schedule leaves every widget untouched.
	 */
	public final void setSchedule(BackupSchedule2 schedule) {
		if (schedule == null) {
			return;
		}

		this.setScheduleName(schedule.getLabel());
		this.setDestination(schedule.getType());
		Schedule time = null;
		// The instanceof checks run in this order and the first match wins. A schedule matching
		// none of them changes only the name and destination.
		if (schedule instanceof ScheduledJob) {
			this.dailyRadio.setSelected(true);
			time = ((ScheduledJob) schedule).getSchedule();
		} else {
			int month;
			if (schedule instanceof WeeklySchedule2) {
				this.weeklyRadio.setSelected(true);
				// isDaySelected is read with indexes 0 to 6, starting at Sunday, matching the
				// order of the weekday boxes.
				this.setSunday(((WeeklySchedule2) schedule).isDaySelected(0));
				this.setMonday(((WeeklySchedule2) schedule).isDaySelected(1));
				this.setTuesday(((WeeklySchedule2) schedule).isDaySelected(2));
				this.setWednesday(((WeeklySchedule2) schedule).isDaySelected(3));
				this.setThursday(((WeeklySchedule2) schedule).isDaySelected(4));
				this.setFriday(((WeeklySchedule2) schedule).isDaySelected(5));
				this.setSaturday(((WeeklySchedule2) schedule).isDaySelected(6));
				time = ((WeeklySchedule2) schedule).getTime();
			} else if (schedule instanceof MonthlySchedule) {
				this.monthlyRadio.setSelected(true);
				month = ((MonthlySchedule) schedule).getDayOfMonth();
				// The value passed is the schedule's day of month. Zero or less switches the panel
				// to the ordinal-weekday mode.
				this.setMonthlyDay(month);
				String ordinal = ((MonthlySchedule) schedule).getNthWeek();
				this.setOrdinal(ordinal);
				String weekday = ((MonthlySchedule) schedule).getDayType();
				this.setWeekday(weekday);
				time = ((MonthlySchedule) schedule).getMonthlySchedule();
			} else if (schedule instanceof BackupSchedule) {
				this.customRadio.setSelected(true);
				// The note text is passed to setDate, so it must be in yyyy-mm-dd form.
				String date = ((BackupSchedule) schedule).getNote();
				this.setDate(date);
				time = ((BackupSchedule) schedule).getSchedule();
			}
		}

		// If no branch matched, or the schedule returned no time, the hour, minute and custom day
		// keep their current values.
		if (time == null) {
			return;
		}

		// The first, second and third parts of the time feed hour, minute and custom day. The
		// setters clamp the hour and minute.
		this.setHour(time.getFirst());
		this.setMinute(time.getSecond());
		this.setCustomDay(time.getThird());
	}

	/**
	 * Shows the everyday panel and hides the other three. The weekly, monthly and custom handlers
	 * below follow the same pattern for their own panel.
	 */
	final void onDailySelected(ItemEvent event) {
		// The matching deselect event of the previously chosen radio is ignored.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			everydayPanel.setVisible(true);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(false);
			oncePanel.setVisible(false);
			// The controller is notified only on a real selection, not on the paired deselection.
			this.controller.fireEvent(null);
		}

	}

	final void onWeeklySelected(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			everydayPanel.setVisible(false);
			weeklyPanel.setVisible(true);
			monthlyPanel.setVisible(false);
			oncePanel.setVisible(false);
			this.controller.fireEvent(null);
		}

	}

	final void onMonthlySelected(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			everydayPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(true);
			oncePanel.setVisible(false);
			this.controller.fireEvent(null);
		}

	}

	final void onCustomSelected(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			everydayPanel.setVisible(false);
			weeklyPanel.setVisible(false);
			monthlyPanel.setVisible(false);
			oncePanel.setVisible(true);
			this.controller.fireEvent(null);
		}

	}

	/**
	 * Enables the day-of-month controls and disables the ordinal-weekday controls, so only the
	 * chosen monthly mode can be edited. onOrdinalEnabled does the reverse.
	 */
	final void onMonthDayEnabled(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			dayLabel.setEnabled(true);
			dayCombo.setEnabled(true);
			dayAfterLabel.setEnabled(true);
			theLabel.setEnabled(false);
			ordinalCombo.setEnabled(false);
			weekdayCombo.setEnabled(false);
		}

	}

	final void onOrdinalEnabled(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			dayLabel.setEnabled(false);
			dayCombo.setEnabled(false);
			dayAfterLabel.setEnabled(false);
			theLabel.setEnabled(true);
			ordinalCombo.setEnabled(true);
			weekdayCombo.setEnabled(true);
		}

	}
}
