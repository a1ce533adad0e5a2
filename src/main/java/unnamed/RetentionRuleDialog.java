package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Adds or edits one advanced retention rule (a ScheduleSettings): its name, how often a backup is
 * kept (daily, weekly, monthly, quarterly or yearly), on which day, and how many are kept.
 * A new rule is sent to the launcher as a started event; an edited rule is changed in place and
 * an ended event follows.
 * Stored values: frequency "DAILY", "WEEKLY", "MONTHLY", "QUARTERLY" or "YEARLY"; interval is the
 * number kept; dayOfWeek uses the Calendar numbering (1 is Sunday); dayOfMonth 0 means the last
 * day of the month; a yearly rule keeps either a date "mm-dd" in note or a week of year with
 * dayOfWeek, and the year it starts in.
 */
public class RetentionRuleDialog extends JDialog implements ActionListener
{
	static final String[] FREQUENCIES = { "DAILY", "WEEKLY", "MONTHLY", "QUARTERLY", "YEARLY" };

	protected EventBroadcaster5 events = new EventBroadcaster5();

	protected String sessionId;

	/**
	 * All rules of the policy, used to reject a name that is already taken.
	 */
	protected ArrayList items;

	/**
	 * The rule being edited, or null when a new one is added.
	 */
	protected ScheduleSettings settings;

	JPanel formPanel = new JPanel();
	JPanel labelPanel = new JPanel();
	JPanel fieldPanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField(20);
	JLabel frequencyLabel = new JLabel();
	JComboBox frequencyCombo = new JComboBox();
	JLabel keepLabel = new JLabel();
	JComboBox keepCombo = new JComboBox();

	JPanel detailPanel = new JPanel();

	JPanel weeklyPanel = new JPanel();
	JLabel dayOfWeekLabel = new JLabel();
	JComboBox dayOfWeekCombo = new JComboBox();

	JPanel dayPanel = new JPanel();
	JRadioButton dayRadio = new JRadioButton();
	JComboBox dayCombo = new JComboBox();
	JRadioButton lastDayRadio = new JRadioButton();

	JPanel yearlyPanel = new JPanel();
	JRadioButton dateRadio = new JRadioButton();
	JComboBox monthCombo = new JComboBox();
	JComboBox dateDayCombo = new JComboBox();
	JRadioButton weekRadio = new JRadioButton();
	JComboBox weekCombo = new JComboBox();
	JComboBox weekDayCombo = new JComboBox();
	JLabel yearLabel = new JLabel();
	JTextField yearField = new JTextField(4);

	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public RetentionRuleDialog(Frame owner, EmptyStageListener launcher, String sessionId, ArrayList items)
	{
		this(owner, launcher, sessionId, items, null);
	}

	public RetentionRuleDialog(Dialog owner, EmptyStageListener launcher, String sessionId, ArrayList items)
	{
		this(owner, launcher, sessionId, items, null);
	}

	public RetentionRuleDialog(Frame owner, EmptyStageListener launcher, String sessionId, ArrayList items, ScheduleSettings settings)
	{
		super(owner, true);
		init(owner, launcher, sessionId, items, settings);
	}

	public RetentionRuleDialog(Dialog owner, EmptyStageListener launcher, String sessionId, ArrayList items, ScheduleSettings settings)
	{
		super(owner, true);
		init(owner, launcher, sessionId, items, settings);
	}

	private final void init(Window owner, EmptyStageListener launcher, String sessionId, ArrayList items, ScheduleSettings settings)
	{
		this.sessionId = sessionId;
		this.items = items;
		this.settings = settings;
		events.addListener(launcher);
		if (settings == null)
			setTitle(UIRes.OBM_UI_RES.getFormatted("T_ADD", UIRes.OBM_UI_RES.getString("T_RETENTION")));
		else
			setTitle(UIRes.OBM_UI_RES.getFormatted("T_PROPERTIES", settings.getDescription()));
		initLayout();
		loadSettings(settings == null ? new ScheduleSettings() : settings);

		frequencyCombo.addItemListener(new SelectionListener2(this));
		keepCombo.addItemListener(new TargetItemListener(this));
		ItemStateHandler dayHandler = new ItemStateHandler(this);
		dayRadio.addItemListener(dayHandler);
		lastDayRadio.addItemListener(dayHandler);
		MonthModeListener monthHandler = new MonthModeListener(this);
		dateRadio.addItemListener(monthHandler);
		weekRadio.addItemListener(monthHandler);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		updateDetails();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		ComponentStyler.applyStyle(this);
		pack();
		if (owner != null)
		{
			// Centre over the owner; a dialog at least as large as the owner is only offset by 10.
			Rectangle bds = owner.getBounds();
			Rectangle ds = getBounds();
			int x = bds.x + (ds.width >= bds.width ? 10 : (bds.width - ds.width) / 2);
			int y = bds.y + (ds.height >= bds.height ? 10 : (bds.height - ds.height) / 2);
			setLocation(x, y);
		}
	}

	private final void initLayout()
	{
		nameLabel.setText(UIRes.OBM_UI_RES.getString("F_NAME"));
		frequencyLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("FREQUENCY")));
		keepLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("KEEP_NUM")));
		dayOfWeekLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("DAY_OF_WEEK")));
		dayRadio.setText(UIRes.OBM_UI_RES.getString("V_DAY"));
		lastDayRadio.setText(UIRes.OBM_UI_RES.getString("LAST_DAY"));
		dateRadio.setText(UIRes.OBM_UI_RES.getString("DATE_MD"));
		weekRadio.setText(UIRes.OBM_UI_RES.getString("WEEK_OF_YEAR"));
		yearLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("YEAR")));
		okButton.setText(UIRes.OBM_UI_RES.getString("B_OK"));
		cancelButton.setText(UIRes.OBM_UI_RES.getString("B_CANCEL"));

		String[] frequencyNames = { UIRes.OBM_UI_RES.getString("V_DAILY"), UIRes.OBM_UI_RES.getString("V_WEEKLY"), UIRes.OBM_UI_RES.getString("V_MONTHLY"),
				UIRes.OBM_UI_RES.getString("V_QUARTERLY"), UIRes.OBM_UI_RES.getString("V_YEARLY") };
		for (int i = 0; i < frequencyNames.length; i++)
			frequencyCombo.addItem(frequencyNames[i]);
		String[] keepNumbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "12", "24", "52" };
		for (int i = 0; i < keepNumbers.length; i++)
			keepCombo.addItem(keepNumbers[i]);
		keepCombo.setEditable(true);
		((JTextField) keepCombo.getEditor().getEditorComponent()).setDocument(new DigitsOnlyDocument());
		// Index i is Calendar day i + 1, Sunday first.
		String[] weekDays = { UIRes.OBM_UI_RES.getString("DOW_SUN"), UIRes.OBM_UI_RES.getString("DOW_MON"), UIRes.OBM_UI_RES.getString("DOW_TUE"),
				UIRes.OBM_UI_RES.getString("DOW_WED"), UIRes.OBM_UI_RES.getString("DOW_THU"), UIRes.OBM_UI_RES.getString("DOW_FRI"),
				UIRes.OBM_UI_RES.getString("DOW_SAT") };
		for (int i = 0; i < weekDays.length; i++)
		{
			dayOfWeekCombo.addItem(weekDays[i]);
			weekDayCombo.addItem(weekDays[i]);
		}
		for (int i = 1; i <= 31; i++)
		{
			dayCombo.addItem(Integer.toString(i));
			dateDayCombo.addItem(padTwoDigits(i));
		}
		for (int i = 1; i <= 12; i++)
			monthCombo.addItem(padTwoDigits(i));
		for (int i = 1; i <= 53; i++)
			weekCombo.addItem(Integer.toString(i));

		labelPanel.setLayout(new GridLayout(0, 1, 0, 2));
		labelPanel.add(nameLabel);
		labelPanel.add(frequencyLabel);
		labelPanel.add(keepLabel);
		fieldPanel.setLayout(new GridLayout(0, 1, 0, 2));
		fieldPanel.add(nameField);
		fieldPanel.add(frequencyCombo);
		fieldPanel.add(keepCombo);
		formPanel.setLayout(new BorderLayout(5, 0));
		formPanel.add("West", labelPanel);
		formPanel.add("Center", fieldPanel);

		weeklyPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		weeklyPanel.add(dayOfWeekLabel);
		weeklyPanel.add(dayOfWeekCombo);

		dayPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		dayPanel.add(dayRadio);
		dayPanel.add(dayCombo);
		dayPanel.add(lastDayRadio);
		ButtonGroup dayGroup = new ButtonGroup();
		dayGroup.add(dayRadio);
		dayGroup.add(lastDayRadio);

		JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		dateRow.add(dateRadio);
		dateRow.add(monthCombo);
		dateRow.add(new JLabel("-"));
		dateRow.add(dateDayCombo);
		JPanel weekRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		weekRow.add(weekRadio);
		weekRow.add(weekCombo);
		weekRow.add(weekDayCombo);
		JPanel yearRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		yearRow.add(yearLabel);
		yearRow.add(yearField);
		yearlyPanel.setLayout(new GridLayout(0, 1, 0, 2));
		yearlyPanel.add(dateRow);
		yearlyPanel.add(weekRow);
		yearlyPanel.add(yearRow);
		ButtonGroup monthGroup = new ButtonGroup();
		monthGroup.add(dateRadio);
		monthGroup.add(weekRadio);

		detailPanel.setLayout(new BorderLayout(0, 0));
		detailPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		detailPanel.add("North", weeklyPanel);
		detailPanel.add("Center", dayPanel);
		detailPanel.add("South", yearlyPanel);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
		mainPanel.add("North", formPanel);
		mainPanel.add("Center", detailPanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", mainPanel);
		getContentPane().add("South", buttonPanel);
	}

	private final void loadSettings(ScheduleSettings rule)
	{
		nameField.setText(rule.getDescription());
		int index = 0;
		for (int i = 0; i < FREQUENCIES.length; i++)
		{
			if (FREQUENCIES[i].equals(rule.getFrequency()))
				index = i;
		}
		frequencyCombo.setSelectedIndex(index);
		keepCombo.setSelectedItem(Integer.toString(rule.getInterval()));
		int dayOfWeek = rule.getDayOfWeek();
		if (dayOfWeek < 1 || dayOfWeek > 7)
			dayOfWeek = 1;
		dayOfWeekCombo.setSelectedIndex(dayOfWeek - 1);
		weekDayCombo.setSelectedIndex(dayOfWeek - 1);
		if (rule.getDayOfMonth() <= 0)
			lastDayRadio.setSelected(true);
		else
		{
			dayRadio.setSelected(true);
			dayCombo.setSelectedIndex(Math.min(rule.getDayOfMonth(), 31) - 1);
		}
		// A yearly date rule keeps "mm-dd" in the note; otherwise the week of year is used.
		String date = rule.getNote();
		if (date != null && date.length() == 5 && date.charAt(2) == '-')
		{
			dateRadio.setSelected(true);
			monthCombo.setSelectedItem(date.substring(0, 2));
			dateDayCombo.setSelectedItem(date.substring(3));
		}
		else
			weekRadio.setSelected(true);
		int week = rule.getWeekOfYear();
		if (week >= 1 && week <= 53)
			weekCombo.setSelectedIndex(week - 1);
		yearField.setText(Integer.toString(rule.getStartYear()));
	}

	/**
	 * Shows only the controls of the selected frequency and enables those of the selected modes.
	 */
	protected final void updateDetails()
	{
		String frequency = FREQUENCIES[Math.max(frequencyCombo.getSelectedIndex(), 0)];
		weeklyPanel.setVisible("WEEKLY".equals(frequency));
		dayPanel.setVisible("MONTHLY".equals(frequency) || "QUARTERLY".equals(frequency));
		yearlyPanel.setVisible("YEARLY".equals(frequency));
		dayCombo.setEnabled(dayRadio.isSelected());
		monthCombo.setEnabled(dateRadio.isSelected());
		dateDayCombo.setEnabled(dateRadio.isSelected());
		weekCombo.setEnabled(weekRadio.isSelected());
		weekDayCombo.setEnabled(weekRadio.isSelected());
	}

	final void onFrequencyChanged(ItemEvent event)
	{
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;
		updateDetails();
		pack();
	}

	final void onDayModeChanged(ItemEvent event)
	{
		updateDetails();
	}

	final void onMonthModeChanged(ItemEvent event)
	{
		updateDetails();
	}

	/**
	 * An emptied number is put back to "1", as in the retention panel.
	 */
	final void onKeepNumChanged(ItemEvent event)
	{
		Object item = keepCombo.getSelectedItem();
		if (item == null || "".equals(item.toString()))
			keepCombo.setSelectedItem("1");
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == okButton)
			onOk();
		else if (event.getSource() == cancelButton)
			dispose();
	}

	/**
	 * Checks the input, stores it and tells the launcher; with invalid input the error is shown
	 * and the dialog stays open.
	 */
	protected final void onOk()
	{
		String name = nameField.getText().trim();
		if ("".equals(name))
		{
			showError(UIRes.OBM_UI_RES.getString("MSG_ERR_NAME_INVALID"));
			return;
		}
		for (int i = 0; items != null && i < items.size(); i++)
		{
			Object item = items.get(i);
			if (item != settings && item instanceof ScheduleSettings && name.equals(((ScheduleSettings) item).getDescription()))
			{
				showError(UIRes.OBM_UI_RES.getString("MSG_ERR_NAME_EXISTS"));
				return;
			}
		}
		int keep;
		try
		{
			keep = Integer.parseInt(keepCombo.getSelectedItem().toString());
		}
		catch (NumberFormatException e)
		{
			keep = 0;
		}
		if (keep <= 0)
		{
			showError(UIRes.OBM_UI_RES.getFormatted("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("KEEP_NUM")));
			return;
		}
		String frequency = FREQUENCIES[Math.max(frequencyCombo.getSelectedIndex(), 0)];
		int dayOfWeek = dayOfWeekCombo.getSelectedIndex() + 1;
		int dayOfMonth = lastDayRadio.isSelected() ? 0 : dayCombo.getSelectedIndex() + 1;
		String note = "";
		int week = weekCombo.getSelectedIndex() + 1;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		if ("YEARLY".equals(frequency))
		{
			try
			{
				year = Integer.parseInt(yearField.getText().trim());
			}
			catch (NumberFormatException e)
			{
				year = 0;
			}
			if (year < 1000 || year > 9999)
			{
				showError(UIRes.OBM_UI_RES.getString("MSG_ERR_YEAR_INVALID"));
				return;
			}
			// The backup set id is its creation time, and a rule cannot start before that year.
			try
			{
				Calendar created = Calendar.getInstance();
				created.setTimeInMillis(Long.parseLong(sessionId));
				if (year < created.get(Calendar.YEAR))
				{
					showError(UIRes.OBM_UI_RES.getString("MSG_ERR_DATE_PRIOR_BSET_ID"));
					return;
				}
			}
			catch (NumberFormatException e)
			{
				// An id that is not a time gives no lower bound.
			}
			if (dateRadio.isSelected())
			{
				// Checked against a leap year, so 02-29 is accepted.
				Calendar date = Calendar.getInstance();
				date.setLenient(false);
				date.clear();
				date.set(2000, monthCombo.getSelectedIndex(), dateDayCombo.getSelectedIndex() + 1);
				try
				{
					date.getTimeInMillis();
				}
				catch (IllegalArgumentException e)
				{
					showError(UIRes.OBM_UI_RES.getString("M_ERR_INVALID_DATE"));
					return;
				}
				note = (String) monthCombo.getSelectedItem() + "-" + (String) dateDayCombo.getSelectedItem();
			}
			else
				dayOfWeek = weekDayCombo.getSelectedIndex() + 1;
		}

		ScheduleSettings target = settings == null ? new ScheduleSettings() : settings;
		target.setDescription(name);
		target.setFrequency(frequency);
		target.setInterval(keep);
		target.setDayOfWeek(dayOfWeek);
		target.setDayOfMonth(dayOfMonth);
		target.setNote(note);
		target.setWeekOfYear(week);
		target.setStartYear(year);
		dispose();
		if (settings == null)
			events.fireStarted(target);
		else
			events.fireStopped(target);
	}

	private final void showError(String message)
	{
		BackupSetController.showErrorDialog(this, message);
	}

	private static final String padTwoDigits(int number)
	{
		return number < 10 ? "0" + number : Integer.toString(number);
	}
}
