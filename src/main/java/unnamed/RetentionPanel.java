/*
 * Edits a BackupSource's retention policy in one of two modes chosen by a radio pair. Simple mode
 * is a count with a DAYS or JOBS unit. Advanced mode is a list of ScheduleSettings rules kept in
 * the first EntryRecord of the policy's excludes. The no-arg constructor builds and lays out the
 * widgets; the BackupSource constructor then binds context and schedule and loads the policy into
 * them. Listener objects forward widget events to the handle methods, which keep the policy's
 * unit, amount and rules in step with the widgets. handleRadioChange, handleTypeChange and
 * handleCountChange leave the policy untouched while context is null.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

public class RetentionPanel
	extends JPanel
{

	public RetentionPanel()
	{
		context = null;
		schedule = null;
		listModel = new DefaultListModel();
		// Order matters: index 0 is DAYS and index 1 is JOBS, which the BackupSource constructor
		// relies on when it selects JOBS.
		typeOptions = (new ComboOption[] {
			new ComboOption("DAYS", UIRes.OBM_UI_RES.getString("V_DAYS")), new ComboOption("JOBS", UIRes.OBM_UI_RES.getString("V_JOBS"))
		});
		modeListener = new ModeSwitchListener(this);
		buttonHandler = new ActionForwarder3(this);
		dialogLauncher = new RetentionRuleListener(this);
		mainLayout = new BorderLayout();
		removeOverlapBox = new JCheckBox();
		listScroll = new JScrollPane();
		ruleList = new JList();
		buttonPanel = new JPanel();
		buttonLayout = new FlowLayout();
		propertiesButton = new JButton();
		deleteButton = new JButton();
		addButton = new JButton();
		advancedRadio = new JRadioButton();
		listPanel = new JPanel();
		listLayout = new BorderLayout();
		retentionRadio = new JRadioButton();
		comboPanel = new JPanel();
		comboLayout = new FlowLayout();
		countCombo = new JComboBox();
		typeCombo = new JComboBox(typeOptions);
		radioPanel = new JPanel();
		radioLayout = new GridLayout();
		radioGroup = new ButtonGroup();
		// Layout runs first because initComboBoxes selects the retention radio, whose item
		// listener is attached in initLayout. A failure in either step is printed, and
		// construction still completes.
		try
		{
			initLayout();
			initComboBoxes();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public RetentionPanel(BackupSource source)
	{
		// Builds the widgets first. A null source leaves context and schedule null, so the panel
		// keeps its defaults.
		this();
		if(source == null)
		{
			return;
		} else
		{
			context = source;
			RetentionPolicy policy = source.getFilterSet();
			// The count is selected as text to match countCombo's string items. An amount not
			// among the presets still shows because the combo is editable.
			countCombo.setSelectedItem(Integer.toString(policy.getAmount()));
			String unit = policy.getUnit();
			// CUSTOMIZE switches to advanced mode and JOBS selects the second unit. Any other unit
			// keeps the DAYS default.
			if("CUSTOMIZE".equals(unit))
				advancedRadio.setSelected(true);
			else
			if("JOBS".equals(unit))
				typeCombo.setSelectedIndex(1);
			ArrayList excludes = policy.getExcludes();
			// A missing excludes list, EntryRecord or item list is created and stored in the
			// policy, so past this point schedule and its items are never null.
			if(excludes == null)
			{
				excludes = new ArrayList();
				policy.setExcludes(excludes);
			}
			if(excludes.size() > 0)
				schedule = (EntryRecord)excludes.get(0);
			else
			{
				schedule = new EntryRecord();
				excludes.add(schedule);
			}
			ArrayList rules = schedule.getItems();
			if(rules == null)
			{
				rules = new ArrayList();
				schedule.setItems(rules);
			}
			if(schedule.isFlagged())
				removeOverlapBox.setSelected(true);
			else
				removeOverlapBox.setSelected(false);
			if(rules.size() <= 0)
				return;
			for(int i = 0; i < rules.size(); i++)
			{
				Object item = rules.get(i);
				// Only ScheduleSettings entries get a row; other objects stay in the item list
				// unshown.
				if(item instanceof ScheduleSettings)
					listModel.addElement(new RetentionListItem(this, (ScheduleSettings)item));
			}

		}
	}

	private final void initLayout()
    {
        // North holds a one-column grid: the retention row (radio, count, unit) sits above the
        // advanced radio. Center holds the rule list, with the overlap box above it and the
        // buttons below.
        setLayout(mainLayout);
        removeOverlapBox.setText(UIRes.OBM_UI_RES.getString("REMOVE_OVERLAP"));
        removeOverlapBox.addItemListener(new OwnerItemListener(this));
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        propertiesButton.setText(UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
        propertiesButton.addActionListener(buttonHandler);
        deleteButton.setText(UIRes.OBM_UI_RES.getString("B_DEL"));
        deleteButton.addActionListener(buttonHandler);
        addButton.setText(UIRes.OBM_UI_RES.getString("B_ADD"));
        addButton.addActionListener(buttonHandler);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, -5, -5));
        mainLayout.setVgap(5);
        retentionRadio.setText(UIRes.OBM_UI_RES.getString("F_RETENTION"));
        retentionRadio.addItemListener(modeListener);
        radioPanel.setLayout(radioLayout);
        radioLayout.setColumns(1);
        // Zero rows with one column lets the grid add one row per component.
        radioLayout.setRows(0);
        comboPanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));
        listPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        countCombo.setEditable(true);
        countCombo.addItemListener(new ItemChangeForwarder(this));
        advancedRadio.addItemListener(modeListener);
        typeCombo.addItemListener(new TypeItemListener(this));
        ruleList.setModel(listModel);
        ruleList.addListSelectionListener(new ListSelectionHandler(this));
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(propertiesButton);
        comboPanel.setLayout(comboLayout);
        comboLayout.setAlignment(FlowLayout.LEFT);
        comboLayout.setVgap(0);
        comboPanel.add(retentionRadio);
        comboPanel.add(countCombo);
        comboPanel.add(typeCombo);
        advancedRadio.setText(UIRes.OBM_UI_RES.getString("ADVANCED"));
        listPanel.setLayout(listLayout);
        listPanel.add(listScroll, "Center");
        listScroll.getViewport().add(ruleList);
        listPanel.add(buttonPanel, "South");
        add(listPanel, "Center");
        listPanel.add(removeOverlapBox, "North");
        add(radioPanel, "North");
        radioPanel.add(comboPanel, null);
        radioPanel.add(advancedRadio, null);
        // Grouping makes the two radios exclusive, so selecting one deselects the other.
        radioGroup.add(retentionRadio);
        radioGroup.add(advancedRadio);
    }

	private final void initComboBoxes()
	{
		((JTextField)countCombo.getEditor().getEditorComponent()).setDocument(new DigitsOnlyDocument());
		// The presets are strings, so selection and parsing both work on text, such as
		// setSelectedItem("7") below.
		countCombo.addItem("1");
		countCombo.addItem("2");
		countCombo.addItem("3");
		countCombo.addItem("4");
		countCombo.addItem("5");
		countCombo.addItem("6");
		countCombo.addItem("7");
		countCombo.addItem("8");
		countCombo.addItem("9");
		countCombo.addItem("10");
		countCombo.addItem("14");
		countCombo.addItem("21");
		countCombo.addItem("28");
		countCombo.addItem("100");
		countCombo.addItem("365");
		countCombo.setSelectedItem("7");
		ComponentStyler.register(this);
		retentionRadio.setSelected(true);
	}

	public final void updateButtons()
	{
		// An index of -1 means no row is selected; delete and properties act only on a selected
		// rule.
		if(ruleList.getSelectedIndex() == -1)
		{
			deleteButton.setEnabled(false);
			propertiesButton.setEnabled(false);
		} else
		{
			deleteButton.setEnabled(true);
			propertiesButton.setEnabled(true);
		}
	}

	protected final void addRule(ScheduleSettings rule)
	{
		if(rule == null)
		{
			return;
		} else
		{
			// The rule goes into both the schedule's item list and the visible model, and its new
			// row becomes selected.
			schedule.getItems().add(rule);
			RetentionListItem listItem = new RetentionListItem(this, rule);
			listModel.addElement(listItem);
			ruleList.setSelectedIndex(listModel.indexOf(listItem));
			return;
		}
	}

	protected final void removeSelectedRule()
	{
		int i = ruleList.getSelectedIndex();
		if(i == -1)
			return;
		Object item = listModel.get(i);
		if(!(item instanceof RetentionListItem))
			return;
		ScheduleSettings rule = ((RetentionListItem)item).getSettings();
		// Any answer other than Yes means the user did not confirm, so nothing is removed.
		if(BackupSetController.confirmAction(UIRes.OBM_UI_RES.format("M_INF_CONFIRM_DEL", rule.getDescription()), UIRes.OBM_UI_RES.format("T_CONFIRM_DEL", UIRes.OBM_UI_RES.getString("T_RETENTION"))) != JOptionPane.YES_OPTION)
			return;
		// Removing from the schedule and from the model together keeps the rows matched to the
		// item list.
		schedule.getItems().remove(rule);
		listModel.remove(i);
		if(listModel.size() < 1)
			return;
		// Selection stays at the same index, clamped to the last row. Deleting row 2 of 3 selects
		// row 1; deleting row 0 of 3 selects the row that moved up into 0.
		int j = i;
		if(j != 0 && j >= listModel.size())
			j = listModel.size() - 1;
		ruleList.setSelectedIndex(j);
	}

	protected final void refreshList()
	{
		// updateUI rebuilds the list's UI delegate, so its rows are measured and painted again.
		ruleList.updateUI();
	}

    public final void handleButtonAction(ActionEvent event)
    {
        Object source = event.getSource();
        // Add and properties need context for its session id. The dialog receives dialogLauncher
        // and the live schedule item list. It opens only when the top-level ancestor is a Dialog
        // or a Frame; otherwise nothing happens.
        if(source == addButton && context != null)
        {
            Container container = getTopLevelAncestor();
            if(container instanceof Dialog)
                (new RetentionRuleDialog((Dialog)container, dialogLauncher, context.getSessionId(), schedule.getItems())).setVisible(true);
            else
            if(container instanceof Frame)
                (new RetentionRuleDialog((Frame)container, dialogLauncher, context.getSessionId(), schedule.getItems())).setVisible(true);
        } else
        if(source == deleteButton)
            removeSelectedRule();
        else
        if(source == propertiesButton && context != null)
        {
            // Properties needs a selected RetentionListItem. That item's settings are handed to
            // the dialog along with the full item list.
            Object selected = ruleList.getSelectedValue();
            if(selected == null || !(selected instanceof RetentionListItem))
                return;
            Container container = getTopLevelAncestor();
            if(container instanceof Dialog)
                (new RetentionRuleDialog((Dialog)container, dialogLauncher, context.getSessionId(), schedule.getItems(), ((RetentionListItem)selected).getSettings())).setVisible(true);
            else
            if(container instanceof Frame)
                (new RetentionRuleDialog((Frame)container, dialogLauncher, context.getSessionId(), schedule.getItems(), ((RetentionListItem)selected).getSettings())).setVisible(true);
        }
    }

	public final void handleRadioChange(ItemEvent event)
	{
		// Deselection events are ignored because the radio being selected handles the switch.
		if(event.getStateChange() != ItemEvent.SELECTED)
			return;
		Object source = event.getSource();
		if(source == retentionRadio)
		{
			// Simple mode enables the count and unit combos and greys and disables the rule list,
			// the overlap box and all three buttons. The stored unit is then taken from the unit
			// combo's key.
			countCombo.setEnabled(true);
			countCombo.getEditor().getEditorComponent().setBackground(UIManager.getColor("TextField.background"));
			typeCombo.setEnabled(true);
			removeOverlapBox.setEnabled(false);
			ruleList.setEnabled(false);
			ruleList.setBackground(UIManager.getColor("Panel.background"));
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
			propertiesButton.setEnabled(false);
			if(context == null)
				return;
			Object selectedType = typeCombo.getSelectedItem();
			if(selectedType instanceof ComboOption)
				context.getFilterSet().setUnit(((ComboOption)selectedType).getKey());
		} else
		if(source == advancedRadio)
		{
			// Advanced mode reverses that: delete and properties follow the current selection
			// through updateButtons, and the unit becomes CUSTOMIZE.
			countCombo.setEnabled(false);
			countCombo.getEditor().getEditorComponent().setBackground(UIManager.getColor("Panel.background"));
			typeCombo.setEnabled(false);
			removeOverlapBox.setEnabled(true);
			ruleList.setEnabled(true);
			ruleList.setBackground(UIManager.getColor("List.background"));
			addButton.setEnabled(true);
			updateButtons();
			if(context == null)
				return;
			context.getFilterSet().setUnit("CUSTOMIZE");
		}
	}

	public final void handleTypeChange(ItemEvent event)
	{
		if(context == null)
		{
			return;
		} else
		{
			// Reads the combo rather than the event, so the stored unit is the selected option's
			// key, DAYS or JOBS.
			Object selectedType = typeCombo.getSelectedItem();
			if(selectedType instanceof ComboOption)
				context.getFilterSet().setUnit(((ComboOption)selectedType).getKey());
			return;
		}
	}

	public final void handleCountChange(ItemEvent event)
	{
		// On the editable combo, the selected item holds the typed text.
		String text = countCombo.getSelectedItem().toString();
		// An emptied field is reset to 1 instead of being stored.
		if("".equals(text))
		{
			countCombo.setSelectedItem("1");
			return;
		}
		if(context == null)
			return;
		// A value that does not parse, such as one too large for an int, leaves the amount
		// unchanged and puts the stored amount back into the combo.
		try
		{
			RetentionPolicy policy = context.getFilterSet();
			policy.setAmount(Integer.parseInt(text));
		}
		catch(Exception exception)
		{
			countCombo.setSelectedItem(Integer.toString(context.getFilterSet().getAmount()));
		}
	}

	public final void handleSelectionChange(ListSelectionEvent event)
	{
		updateButtons();
	}

	public final void handleOverlapToggle(ItemEvent event)
	{
		// schedule is null when the panel was built without a source, so the toggle then changes
		// nothing.
		if(schedule == null)
		{
			return;
		} else
		{
			// The flag follows the checkbox.
			if(event.getStateChange() == ItemEvent.SELECTED)
				schedule.setFlagged(true);
			else
				schedule.setFlagged(false);
			return;
		}
	}

	/**
	 * The source whose policy this panel edits; null when the panel was built without one.
	 */
	BackupSource context;

	/**
	 * The first EntryRecord of the policy's excludes; its item list holds the advanced rules shown
	 * in ruleList.
	 */
	EntryRecord schedule;

	/**
	 * The rows of ruleList, one RetentionListItem for each listed ScheduleSettings.
	 */
	DefaultListModel listModel;

	ComboOption typeOptions[];

	ModeSwitchListener modeListener;

	ActionForwarder3 buttonHandler;

	/**
	 * Passed to every RetentionRuleDialog this panel opens.
	 */
	EmptyStageListener dialogLauncher;

	BorderLayout mainLayout;

	JCheckBox removeOverlapBox;

	JScrollPane listScroll;

	JList ruleList;

	JPanel buttonPanel;

	FlowLayout buttonLayout;

	JButton propertiesButton;

	JButton deleteButton;

	JButton addButton;

	JRadioButton advancedRadio;

	JPanel listPanel;

	BorderLayout listLayout;

	JRadioButton retentionRadio;

	JPanel comboPanel;

	FlowLayout comboLayout;

	JComboBox countCombo;

	JComboBox typeCombo;

	JPanel radioPanel;

	GridLayout radioLayout;

	ButtonGroup radioGroup;

}
