package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Base of the modal schedule dialogs. A subclass only supplies the edit panel for its backup type
 * through createPanel. On OK the input is checked, a schedule of the chosen kind (daily, weekly,
 * monthly or custom) is built from it and handed to the receiver: as a "before" event when a
 * schedule is added, as an "after" event when the given schedule is replaced.
 */
public abstract class MainFrame extends JDialog implements ActionListener, BackupEventListener
{
	/**
	 * Backup type of the set the schedule belongs to.
	 */
	protected String parent;

	protected EventDispatcher6 receiver;

	/**
	 * The schedule being edited, or null when a new one is added.
	 */
	protected BackupSchedule2 schedule;

	protected EventDispatcher5 panelEvents = new EventDispatcher5();

	protected ScheduleEditPanel editPanel;

	JPanel buttonPanel = new JPanel();

	JButton okButton = new JButton();

	JButton cancelButton = new JButton();

	public MainFrame(Frame owner, EventDispatcher6 receiver, String backupType)
	{
		this(owner, receiver, backupType, (BackupSchedule2) null);
	}

	public MainFrame(Dialog owner, EventDispatcher6 receiver, String backupType)
	{
		this(owner, receiver, backupType, (BackupSchedule2) null);
	}

	public MainFrame(Frame owner, EventDispatcher6 receiver, String backupType, BackupSchedule2 schedule)
	{
		super(owner, true);
		init(owner, receiver, backupType, schedule);
	}

	public MainFrame(Dialog owner, EventDispatcher6 receiver, String backupType, BackupSchedule2 schedule)
	{
		super(owner, true);
		init(owner, receiver, backupType, schedule);
	}

	/**
	 * Builds the edit panel of the backup type.
	 */
	protected abstract ScheduleEditPanel createPanel(EventDispatcher5 events);

	private final void init(Window owner, EventDispatcher6 receiver, String backupType, BackupSchedule2 schedule)
	{
		// The backup type must be set before createPanel, which may read it.
		this.parent = backupType;
		this.receiver = receiver;
		this.schedule = schedule;
		if (schedule == null)
			setTitle(UIRes.OBM_UI_RES.getFormatted("T_ADD", UIRes.OBM_UI_RES.getString("T_SCHEDULE")));
		else
			setTitle(UIRes.OBM_UI_RES.getFormatted("T_PROPERTIES", schedule.getLabel()));

		editPanel = createPanel(panelEvents);
		editPanel.setSchedule(schedule);
		editPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
		// The panel fires an event whenever it shows other controls, so the dialog is resized.
		panelEvents.addListener(this);

		okButton.setText(UIRes.OBM_UI_RES.getString("B_OK"));
		cancelButton.setText(UIRes.OBM_UI_RES.getString("B_CANCEL"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", editPanel);
		getContentPane().add("South", buttonPanel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		ComponentStyler.applyStyle(this);
		pack();

		// Centre over the owner; a dialog at least as large as the owner is only offset by 10.
		if (owner != null)
		{
			Rectangle bds = owner.getBounds();
			Rectangle ds = getBounds();
			int x = bds.x + (ds.width >= bds.width ? 10 : (bds.width - ds.width) / 2);
			int y = bds.y + (ds.height >= bds.height ? 10 : (bds.height - ds.height) / 2);
			setLocation(x, y);
		}
	}

	public void onEvent(ObjectEvent event)
	{
		pack();
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == okButton)
			onOk();
		else if (event.getSource() == cancelButton)
			dispose();
	}

	/**
	 * Closes the dialog and passes the new schedule on; with invalid input the error is shown and
	 * the dialog stays open.
	 */
	protected void onOk()
	{
		BackupSchedule2 newSchedule = buildSchedule();
		if (newSchedule == null)
			return;
		dispose();
		if (schedule == null)
			receiver.fireBeforeEvent(newSchedule);
		else
			receiver.fireAfterEvent(newSchedule);
	}

	/**
	 * Returns null after showing the error message when the input is invalid.
	 */
	protected final BackupSchedule2 buildSchedule()
	{
		String name = editPanel.getScheduleName();
		if ("".equals(name.trim()))
			return fail(UIRes.OBM_UI_RES.getFormatted("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("T_SCHEDULE_NAME")));

		// -1 stops on completion; otherwise it is the number of hours after which the run stops.
		int stopAfter;
		try
		{
			stopAfter = editPanel.getCustomDay();
		}
		catch (NumberFormatException e)
		{
			stopAfter = 0;
		}
		if (stopAfter == 0 || stopAfter < -1)
			return fail(UIRes.OBM_UI_RES.getString("M_ERR_INVALID_DURATION"));

		int hour = editPanel.getHour();
		int minute = editPanel.getMinute();
		String destination = editPanel.getDestination();
		// An edited schedule keeps its id and flag, a new one gets the current time as id.
		String id = getScheduleId(schedule);
		boolean flag = schedule != null && schedule.isFlagged();

		String type = editPanel.getScheduleType();
		if ("WEEKLY".equals(type))
		{
			if (!editPanel.isSunday() && !editPanel.isMonday() && !editPanel.isTuesday() && !editPanel.isWednesday()
					&& !editPanel.isThursday() && !editPanel.isFriday() && !editPanel.isSaturday())
				return fail(UIRes.OBM_UI_RES.getString("M_ERR_BACKUPDAY"));
			return new WeeklySchedule2(id, name, editPanel.isSunday(), editPanel.isMonday(), editPanel.isTuesday(),
					editPanel.isWednesday(), editPanel.isThursday(), editPanel.isFriday(), editPanel.isSaturday(),
					Integer.toString(hour), Integer.toString(minute), Integer.toString(stopAfter), destination, flag);
		}
		if ("MONTHLY".equals(type))
		{
			return new MonthlySchedule(id, name, editPanel.getMonthlyDay(), editPanel.getOrdinal(), editPanel.getWeekday(),
					hour, minute, stopAfter, destination, flag);
		}
		if ("CUSTOM".equals(type))
		{
			int year;
			try
			{
				year = editPanel.getYear();
			}
			catch (NumberFormatException e)
			{
				year = 0;
			}
			// The date is stored as yyyy-mm-dd, so the year must have four digits.
			if (year < 1000 || year > 9999)
				return fail(UIRes.OBM_UI_RES.getString("MSG_ERR_YEAR_INVALID"));
			Calendar runTime = Calendar.getInstance();
			runTime.setLenient(false);
			runTime.clear();
			runTime.set(year, editPanel.getMonth() - 1, editPanel.getDay(), hour, minute);
			try
			{
				runTime.getTimeInMillis();
			}
			catch (IllegalArgumentException e)
			{
				// For example 2023-02-30.
				return fail(UIRes.OBM_UI_RES.getString("M_ERR_INVALID_DATE"));
			}
			// A one-off run must lie in the future, or it would never start.
			if (runTime.getTimeInMillis() <= System.currentTimeMillis())
				return fail(UIRes.OBM_UI_RES.getString("M_ERR_INVALID_STARTTIME"));
			return new BackupSchedule(id, name, editPanel.getDate(), Integer.toString(hour), Integer.toString(minute),
					Integer.toString(stopAfter), destination, flag);
		}
		return new ScheduledJob(id, name, hour, minute, stopAfter, destination, flag);
	}

	private final BackupSchedule2 fail(String message)
	{
		BackupSetController.showErrorDialog(this, message);
		return null;
	}

	private static final String getScheduleId(BackupSchedule2 schedule)
	{
		if (schedule instanceof ScheduledJob)
			return ((ScheduledJob) schedule).getId();
		if (schedule instanceof WeeklySchedule2)
			return ((WeeklySchedule2) schedule).getScheduleId();
		if (schedule instanceof MonthlySchedule)
			return ((MonthlySchedule) schedule).getId();
		if (schedule instanceof BackupSchedule)
			return ((BackupSchedule) schedule).getName();
		return Long.toString(System.currentTimeMillis());
	}
}
