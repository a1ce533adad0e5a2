/*
 * A Swing panel showing the schedules of a BackupSource in a single-selection list, with Add,
 * Remove and Properties buttons underneath. Subclasses decide how an entry is displayed, what Add
 * does and what Properties shows. Schedules are stored in four ArrayLists of the BackupSource,
 * each chosen by runtime type. The list model mirrors these lists: adding, removing or replacing
 * an entry changes the source list and the model together. Listener objects built with this panel
 * are registered for selection, button and focus events. Static helpers translate day names and
 * week-of-month words between fixed English values and localized UI strings.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * 包含所有计划的数据块，如增量备份计划，每周备份计划
 */
public abstract class ScheduleListPanel extends JPanel
{
	/**
	 * The source whose four lists the panel edits. When it is null, loadItems shows nothing.
	 */
	protected BackupSource schedule = null;
	protected EventDispatcher6 eventDispatcher = new EventDispatcher6();

	JScrollPane scrollPane = new JScrollPane();
	JList list = new JList();
	JPanel buttonPanel = new JPanel();
	JButton addButton = new JButton();
	JButton removeButton = new JButton();
	JButton propertiesButton = new JButton();
	/**
	 * Holds one ScheduleEntry per schedule. Its indexes are the JList's selection indexes, which
	 * the remove, replace and properties actions rely on.
	 */
	DefaultListModel listModel = new DefaultListModel();

	/**
	 * Builds the layout with English labels, which are replaced by localized strings after
	 * styling. It registers the listeners before loadItems runs, so the registered selection
	 * listener sees the first entry being selected.
	 */
	public ScheduleListPanel(BackupSource backupSource)
	{
		this.schedule = backupSource;
		setLayout(new BorderLayout(0, 0));
		setSize(430, 270);
		scrollPane.setOpaque(true);
		add("Center", scrollPane);
		// The remove and properties actions always act on exactly one entry.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.getViewport().add(list);
		list.setBounds(0, 0, 427, 242);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		add("South", buttonPanel);
		addButton.setText("Add");
		addButton.setActionCommand("Add");
		buttonPanel.add(addButton);
		removeButton.setText("Remove");
		removeButton.setActionCommand("Remove");
		// Remove and Properties stay disabled until a row is selected.
		removeButton.setEnabled(false);
		buttonPanel.add(removeButton);
		propertiesButton.setText("Properties");
		propertiesButton.setActionCommand("Properties");
		propertiesButton.setEnabled(false);
		buttonPanel.add(propertiesButton);
		list.setModel(listModel);
		initBorderAndListeners();
		ComponentStyler.applyStyle(this);
		addButton.setText(UIRes.OBM_UI_RES.getString("B_ADD"));
		removeButton.setText(UIRes.OBM_UI_RES.getString("B_DEL"));
		propertiesButton.setText(UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
		
		SelectionHandler selectionHandler = new SelectionHandler(this);
		list.addListSelectionListener(selectionHandler);
		ActionDispatcher actionDispatcher = new ActionDispatcher(this);
		addButton.addActionListener(actionDispatcher);
		removeButton.addActionListener(actionDispatcher);
		propertiesButton.addActionListener(actionDispatcher);
		addFocusListener(new FocusHandler(this));
		loadItems();
	}

	protected final void initBorderAndListeners()
	{
		// Left and right insets of minus 5 pixels let the right-aligned FlowLayout reach 5 pixels
		// past the panel's edges.
		buttonPanel.setBorder(new EmptyBorder(5, -5, 0, -5));
		eventDispatcher.addEventListener(new ListenerAdapter(this));
	}

	/**
	 * Fills the model in a fixed order: included files, included dirs, excluded files, then
	 * excluded dirs. It then selects the first entry, if there is one. The model is not cleared
	 * first.
	 */
	protected final void loadItems()
	{
		if (this.schedule != null)
		{
			addItemsFrom(this.schedule.getIncludedFiles());
			addItemsFrom(this.schedule.getIncludedDirs());
			addItemsFrom(this.schedule.getExcludedFiles());
			addItemsFrom(this.schedule.getExcludedDirs());
			if (this.listModel.size() > 0) {
				list.setSelectedIndex(0);
      }
		}
	}

	/**
	 * 由子类创建列表中显示的条目
	 */
	protected abstract ScheduleEntry createEntry(
			BackupSchedule2 backupSchedule);

	/**
	 * Runs on every Add click, whatever is selected.
	 */
	protected abstract void onAdd();

	/**
	 * Receives the schedule of the selected entry. onPropertiesClicked does not call it when
	 * nothing is selected.
	 */
	protected abstract void onProperties(BackupSchedule2 backupSchedule);

	/**
	 * 添加一个ScheduledJob/BackupSchedule到list中
	 * 
	 * @param backupSchedule
	 */
	protected final void addItem(BackupSchedule2 backupSchedule)
	{
		// The entry is shown only when the schedule was stored in one of the source's lists; a
		// null schedule or an unmapped type adds nothing. The new entry was just appended, so
		// selecting its last index selects the end of the list.
		if (addToSchedule(backupSchedule))
		{
			ScheduleEntry entry = createEntry(backupSchedule);
			this.listModel.addElement(entry);
			this.list.setSelectedIndex(this.listModel.lastIndexOf(entry));
			
		}
	}

	/**
	 * After the user confirms, removes the schedule from its source list and from the model, then
	 * moves the selection back by one. For example, removing index 3 of 5 selects index 2, and
	 * removing index 0 selects the new index 0. When the last entry goes, nothing is selected.
	 */
	protected final void removeSelected()
	{
		int i = this.list.getSelectedIndex();
		if (i == -1) {
			return;
		}
		ScheduleEntry entry = (ScheduleEntry) this.listModel.get(i);
		int answer = BackupSetController.confirmAction(
				UIRes.OBM_UI_RES.getMessage("M_INF_CONFIRM_DEL", entry.getSchedule().getLabel()),
				UIRes.OBM_UI_RES.getMessage("T_CONFIRM_DEL", UIRes.OBM_UI_RES.getString("T_SCHEDULE")));
		// Any answer but Yes, including closing the dialog, cancels the removal.
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		removeFromSchedule(entry.getSchedule());
		this.listModel.remove(i);
		if (this.listModel.size() > 0)
		{
			if (i > 0) {
				--i;
			}
			this.list.setSelectedIndex(i);
		}
	}

	/**
	 * Swaps the selected entry for backupSchedule at the same index. The old schedule leaves its
	 * source list, and the new one is appended to the list its type maps to. Afterwards, the
	 * on-screen order can differ from the order of the source lists. A null schedule, or no
	 * selection, changes nothing.
	 */
	protected final void replaceItem(BackupSchedule2 backupSchedule)
	{
		if (backupSchedule == null) {
			return;
		}
		int i = this.list.getSelectedIndex();
		if (i == -1) {
			return;
		}
		ScheduleEntry oldEntry = (ScheduleEntry) this.listModel.get(i);
		removeFromSchedule(oldEntry.getSchedule());
		addToSchedule(backupSchedule);
		ScheduleEntry newEntry = createEntry(backupSchedule);
		this.listModel.set(i, newEntry);
		this.list.setSelectedIndex(i);
		
	}

	/**
	 * Only adds display entries and never touches the source lists, so it suits schedules that are
	 * already stored. Null or empty lists are skipped.
	 */
	protected final void addItemsFrom(ArrayList schedules)
	{
		if ((schedules == null) || (schedules.size() == 0)) {
			return;
		}
		for (int i = 0; i < schedules.size(); ++i)
		{
			BackupSchedule2 backupSchedule = (BackupSchedule2) schedules.get(i);
			ScheduleEntry entry = createEntry(backupSchedule);
			this.listModel.addElement(entry);
		}
	}

	/**
	 * Stores the schedule in the list matching the first instanceof test that succeeds; for
	 * example, a WeeklySchedule2 goes into getIncludedDirs. Each of these lists is an ArrayList,
	 * whose add returns true, so the result is false only for a null schedule or an unmapped type.
	 */
	protected final boolean addToSchedule(BackupSchedule2 backupSchedule)
	{
		if (backupSchedule == null) {
			return false;
		}
		if (backupSchedule instanceof ScheduledJob)
			return this.schedule.getIncludedFiles().add(backupSchedule);
		if (backupSchedule instanceof WeeklySchedule2)
			return this.schedule.getIncludedDirs().add(backupSchedule);
		if (backupSchedule instanceof MonthlySchedule)
			return this.schedule.getExcludedFiles().add(backupSchedule);
		if (backupSchedule instanceof BackupSchedule)
			return this.schedule.getExcludedDirs().add(backupSchedule);
		return false;
	}

	/**
	 * Uses the same type-to-list mapping as addToSchedule and removes only the first element equal
	 * to the schedule. Returns false for a null schedule, an unmapped type or a schedule that is
	 * not found.
	 */
	protected final boolean removeFromSchedule(BackupSchedule2 backupSchedule)
	{
		if (backupSchedule == null) {
			return false;
		}
		ArrayList targetList = null;
		if (backupSchedule instanceof ScheduledJob) {
			targetList = this.schedule.getIncludedFiles();
		} else if (backupSchedule instanceof WeeklySchedule2) {
			targetList = this.schedule.getIncludedDirs();
		} else if (backupSchedule instanceof MonthlySchedule) {
			targetList = this.schedule.getExcludedFiles();
		} else if (backupSchedule instanceof BackupSchedule) {
			targetList = this.schedule.getExcludedDirs();
		}
		if (targetList == null) {
			return false;
		}
		int i = targetList.indexOf(backupSchedule);
		if (i < 0) {
			return false;
		}
		targetList.remove(i);
		return true;
	}

	/**
	 * Null becomes an empty string, and an unknown value is returned unchanged. For example,
	 * "Monday" becomes the DOW_MON string, while "Holiday" stays "Holiday".
	 */
	public static final String localizeDayType(String value)
	{
		if (value == null) {
			return "";
		}
		if (value.equals("Day"))
			value = UIRes.OBM_UI_RES.getString("V_DAY");
		else if (value.equals("Weekday"))
			value = UIRes.OBM_UI_RES.getString("V_WEEKDAY");
		else if (value.equals("Weekend"))
			value = UIRes.OBM_UI_RES.getString("V_WEEKEND");
		else if (value.equals("Sunday"))
			value = UIRes.OBM_UI_RES.getString("DOW_SUN");
		else if (value.equals("Monday"))
			value = UIRes.OBM_UI_RES.getString("DOW_MON");
		else if (value.equals("Tuesday"))
			value = UIRes.OBM_UI_RES.getString("DOW_TUE");
		else if (value.equals("Wednesday"))
			value = UIRes.OBM_UI_RES.getString("DOW_WED");
		else if (value.equals("Thursday"))
			value = UIRes.OBM_UI_RES.getString("DOW_THU");
		else if (value.equals("Friday"))
			value = UIRes.OBM_UI_RES.getString("DOW_FRI");
		else if (value.equals("Saturday"))
			value = UIRes.OBM_UI_RES.getString("DOW_SAT");
		return value;
	}

	/**
	 * Reverses localizeDayType by comparing against the current localized strings. Text localized
	 * for another resource set is returned unchanged, and if two keys share the same text, the
	 * earlier test wins.
	 */
	public static final String delocalizeDayType(String value)
	{
		if (value == null) {
			return "";
		}
		if (value.equals(UIRes.OBM_UI_RES.getString("V_DAY")))
			value = "Day";
		else if (value.equals(UIRes.OBM_UI_RES.getString("V_WEEKDAY")))
			value = "Weekday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("V_WEEKEND")))
			value = "Weekend";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_SUN")))
			value = "Sunday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_MON")))
			value = "Monday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_TUE")))
			value = "Tuesday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_WED")))
			value = "Wednesday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_THU")))
			value = "Thursday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_FRI")))
			value = "Friday";
		else if (value.equals(UIRes.OBM_UI_RES.getString("DOW_SAT")))
			value = "Saturday";
		return value;
	}

	/**
	 * Same rules as localizeDayType, applied to the five week-of-month words.
	 */
	public static final String localizeNthWeek(String value)
	{
		if (value == null) {
			return "";
		}
		if (value.equals("First"))
			value = UIRes.OBM_UI_RES.getString("V_FIRST");
		else if (value.equals("Second"))
			value = UIRes.OBM_UI_RES.getString("V_SECOND");
		else if (value.equals("Third"))
			value = UIRes.OBM_UI_RES.getString("V_THIRD");
		else if (value.equals("Fourth"))
			value = UIRes.OBM_UI_RES.getString("V_FOURTH");
		else if (value.equals("Last"))
			value = UIRes.OBM_UI_RES.getString("V_LAST");
		return value;
	}

	/**
	 * Reverses localizeNthWeek against the current localized strings; unmatched text is returned
	 * unchanged.
	 */
	public static final String delocalizeNthWeek(String value)
	{
		if (value == null) {
			return "";
		}
		if (value.equals(UIRes.OBM_UI_RES.getString("V_FIRST")))
			value = "First";
		else if (value.equals(UIRes.OBM_UI_RES.getString("V_SECOND")))
			value = "Second";
		else if (value.equals(UIRes.OBM_UI_RES.getString("V_THIRD")))
			value = "Third";
		else if (value.equals(UIRes.OBM_UI_RES.getString("V_FOURTH")))
			value = "Fourth";
		else if (value.equals(UIRes.OBM_UI_RES.getString("V_LAST")))
			value = "Last";
		return value;
	}

	/**
	 * Enables Remove and Properties exactly when a row is selected. The event's contents are not
	 * read.
	 */
	final void onSelectionChanged(ListSelectionEvent event)
	{
		if (this.list.getSelectedIndex() == -1)
		{
			this.removeButton.setEnabled(false);
			this.propertiesButton.setEnabled(false);
		}
		else
		{
			this.removeButton.setEnabled(true);
			this.propertiesButton.setEnabled(true);
		}
	}

	final void onAddClicked(ActionEvent event)
	{
		onAdd();
	}

	final void onRemoveClicked(ActionEvent event)
	{
		removeSelected();
	}

	/**
	 * Does nothing when no row is selected; otherwise it passes the selected entry's schedule to
	 * the subclass.
	 */
	final void onPropertiesClicked(ActionEvent event)
	{
		int i = this.list.getSelectedIndex();
		if (i == -1) {
			return;
		}
		ScheduleEntry entry = (ScheduleEntry) this.listModel.get(i);
		onProperties(entry.getSchedule());
	}
}
