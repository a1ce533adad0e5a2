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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

/**
 * Edits a retention policy, either as a count plus unit (days or jobs) or as a list of custom
 * rules held in the first exclude record.
 */
public class RetentionPanel
	extends JPanel
{

	public RetentionPanel()
	{
		context = null;
		schedule = null;
		listModel = new DefaultListModel();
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
		// Setup failures are only printed, so the panel may still show with part of its layout or
		// combo items missing.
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

	/**
	 * Without a source the panel keeps its defaults and never writes to a policy.
	 */
	public RetentionPanel(BackupSource source)
	{
		this();
		if(source == null)
		{
			return;
		} else
		{
			context = source;
			RetentionPolicy retentionpolicy = source.getFilterSet();
			countCombo.setSelectedItem(Integer.toString(retentionpolicy.getAmount()));
			String s = retentionpolicy.getUnit();
			// "CUSTOMIZE" selects the advanced mode; any other unit keeps the simple mode, with
			// "JOBS" picking the second type option.
			if("CUSTOMIZE".equals(s))
				advancedRadio.setSelected(true);
			else
			if("JOBS".equals(s))
				typeCombo.setSelectedIndex(1);
			ArrayList arraylist = retentionpolicy.getExcludes();
			// A missing exclude list is created and stored back, so later edits always have a
			// record to work on.
			if(arraylist == null)
			{
				arraylist = new ArrayList();
				retentionpolicy.setExcludes(arraylist);
			}
			// Only the first exclude record is used as the rule container; a new one is added when
			// the list is empty.
			if(arraylist.size() > 0)
				schedule = (EntryRecord)arraylist.get(0);
			else
			{
				schedule = new EntryRecord();
				arraylist.add(schedule);
			}
			ArrayList arraylist1 = schedule.getItems();
			if(arraylist1 == null)
			{
				arraylist1 = new ArrayList();
				schedule.setItems(arraylist1);
			}
			if(schedule.isFlagged())
				removeOverlapBox.setSelected(true);
			else
				removeOverlapBox.setSelected(false);
			if(arraylist1.size() <= 0)
				return;
			// Entries that are not ScheduleSettings stay in the record but are not shown in the
			// list.
			for(int i = 0; i < arraylist1.size(); i++)
			{
				Object obj = arraylist1.get(i);
				if(obj instanceof ScheduleSettings)
					listModel.addElement(new RetentionListItem(this, (ScheduleSettings)obj));
			}

		}
	}

	private final void initLayout()
    {
        setLayout(mainLayout);
        removeOverlapBox.setText(UIRes.OBM_UI_RES.getString("REMOVE_OVERLAP"));
        removeOverlapBox.addItemListener(new OwnerItemListener(this));
        buttonPanel.setLayout(buttonLayout);
        // An alignment of 2 is FlowLayout.RIGHT.
        buttonLayout.setAlignment(2);
        propertiesButton.setText(UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
        propertiesButton.addActionListener(buttonHandler);
        deleteButton.setText(UIRes.OBM_UI_RES.getString("B_DEL"));
        deleteButton.addActionListener(buttonHandler);
        addButton.setText(UIRes.OBM_UI_RES.getString("B_ADD"));
        addButton.addActionListener(buttonHandler);
        // The negative insets pull the buttons out toward the panel edge.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, -5, -5));
        mainLayout.setVgap(5);
        retentionRadio.setText(UIRes.OBM_UI_RES.getString("F_RETENTION"));
        retentionRadio.addItemListener(modeListener);
        radioPanel.setLayout(radioLayout);
        radioLayout.setColumns(1);
        // Zero rows with one column lets the grid grow by one row per component that is added.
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
        // An alignment of 0 is FlowLayout.LEFT.
        comboLayout.setAlignment(0);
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
        // The group makes the simple and advanced modes exclusive.
        radioGroup.add(retentionRadio);
        radioGroup.add(advancedRadio);
    }

	private final void initComboBoxes()
	{
		((JTextField)countCombo.getEditor().getEditorComponent()).setDocument(new DigitsOnlyDocument());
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
		// Selecting the item here fires the count listener, and in the source constructor the
		// default of 7 is then replaced by the stored amount.
		countCombo.setSelectedItem("7");
		ComponentStyler.register(this);
		// Selecting this radio fires handleRadioChange, which disables the rule controls until
		// advanced mode is chosen.
		retentionRadio.setSelected(true);
	}

	public final void updateButtons()
	{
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

	/**
	 * Adds the rule to the record as well as to the list, so both stay in the same order.
	 */
	protected final void addRule(ScheduleSettings schedulesettings)
	{
		if(schedulesettings == null)
		{
			return;
		} else
		{
			schedule.getItems().add(schedulesettings);
			RetentionListItem retentionlistitem = new RetentionListItem(this, schedulesettings);
			listModel.addElement(retentionlistitem);
			// Selecting the new entry also enables delete and properties through the selection
			// listener.
			ruleList.setSelectedIndex(listModel.indexOf(retentionlistitem));
			return;
		}
	}

	protected final void removeSelectedRule()
	{
		int i = ruleList.getSelectedIndex();
		if(i == -1)
			return;
		Object obj = listModel.get(i);
		if(!(obj instanceof RetentionListItem))
			return;
		ScheduleSettings schedulesettings = ((RetentionListItem)obj).getSettings();
		// A return value other than 0 means the user did not confirm, so nothing is removed.
		if(BackupSetController.confirmAction(UIRes.OBM_UI_RES.format("M_INF_CONFIRM_DEL", schedulesettings.getDescription()), UIRes.OBM_UI_RES.format("T_CONFIRM_DEL", UIRes.OBM_UI_RES.getString("T_RETENTION"))) != 0)
			return;
		schedule.getItems().remove(schedulesettings);
		listModel.remove(i);
		if(listModel.size() < 1)
			return;
		// Keeps the same position selected after removal, or moves to the new last entry when the
		// last one was removed; for example, removing index 3 of 4 selects index 2.
		int j = i;
		if(j != 0 && j >= listModel.size())
			j = listModel.size() - 1;
		ruleList.setSelectedIndex(j);
	}

	protected final void refreshList()
	{
		ruleList.updateUI();
	}

    public final void handleButtonAction(ActionEvent actionevent)
    {
        Object obj = actionevent.getSource();
        // The add and properties dialogs need a source for the session id; delete works without
        // one.
        if(obj == addButton && context != null)
        {
            Container container = getTopLevelAncestor();
            if(container instanceof Dialog)
                (new RetentionRuleDialog((Dialog)container, dialogLauncher, context.getSessionId(), schedule.getItems())).setVisible(true);
            else
            if(container instanceof Frame)
                (new RetentionRuleDialog((Frame)container, dialogLauncher, context.getSessionId(), schedule.getItems())).setVisible(true);
        } else
        if(obj == deleteButton)
            removeSelectedRule();
        else
        if(obj == propertiesButton && context != null)
        {
            Object obj1 = ruleList.getSelectedValue();
            if(obj1 == null || !(obj1 instanceof RetentionListItem))
                return;
            Container container1 = getTopLevelAncestor();
            if(container1 instanceof Dialog)
                (new RetentionRuleDialog((Dialog)container1, dialogLauncher, context.getSessionId(), schedule.getItems(), ((RetentionListItem)obj1).getSettings())).setVisible(true);
            else
            if(container1 instanceof Frame)
                (new RetentionRuleDialog((Frame)container1, dialogLauncher, context.getSessionId(), schedule.getItems(), ((RetentionListItem)obj1).getSettings())).setVisible(true);
        }
    }

	public final void handleRadioChange(ItemEvent itemevent)
	{
		// A state change of 1 is ItemEvent.SELECTED; deselection events are ignored because the
		// radio being selected handles the switch.
		if(itemevent.getStateChange() != 1)
			return;
		Object obj = itemevent.getSource();
		if(obj == retentionRadio)
		{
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
			Object obj1 = typeCombo.getSelectedItem();
			if(obj1 instanceof ComboOption)
				context.getFilterSet().setUnit(((ComboOption)obj1).getKey());
		} else
		if(obj == advancedRadio)
		{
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

	public final void handleTypeChange(ItemEvent itemevent)
	{
		if(context == null)
		{
			return;
		} else
		{
			Object obj = typeCombo.getSelectedItem();
			if(obj instanceof ComboOption)
				context.getFilterSet().setUnit(((ComboOption)obj).getKey());
			return;
		}
	}

	public final void handleCountChange(ItemEvent itemevent)
	{
		// An emptied editor is reset to "1" rather than stored; that reset fires this handler
		// again with "1".
		String s = countCombo.getSelectedItem().toString();
		if("".equals(s))
		{
			countCombo.setSelectedItem("1");
			return;
		}
		if(context == null)
			return;
		try
		{
			RetentionPolicy retentionpolicy = context.getFilterSet();
			// A value too large for int fails to parse, and the editor is put back to the stored
			// amount.
			retentionpolicy.setAmount(Integer.parseInt(s));
		}
		catch(Exception exception)
		{
			countCombo.setSelectedItem(Integer.toString(context.getFilterSet().getAmount()));
		}
	}

	public final void handleSelectionChange(ListSelectionEvent listselectionevent)
	{
		updateButtons();
	}

	public final void handleOverlapToggle(ItemEvent itemevent)
	{
		if(schedule == null)
		{
			return;
		} else
		{
			// A state change of 1 is ItemEvent.SELECTED, so the flag follows the checkbox.
			if(itemevent.getStateChange() == 1)
				schedule.setFlagged(true);
			else
				schedule.setFlagged(false);
			return;
		}
	}

	BackupSource context;

	EntryRecord schedule;

	DefaultListModel listModel;

	ComboOption typeOptions[];

	ModeSwitchListener modeListener;

	ActionForwarder3 buttonHandler;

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
