package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class FilterDialog extends JDialog {
	protected ListenerList callback;

	protected String description;

	protected ArrayList filters;

	protected ArrayList filterNames;

	protected int editIndex = -1;

	KeyAdapter keyHandler = new FilterFieldKeyListener(this);

	JPanel northPanel = new JPanel();

	JPanel topPanel = new JPanel();

	JPanel labelPanel = new JPanel();

	JLabel nameLabel = new JLabel();

	JLabel topDirLabel = new JLabel();

	JPanel fieldPanel = new JPanel();

	JTextField nameField = new JTextField();

	JTextField topDirField = new JTextField();

	JPanel browsePanel = new JPanel();

	JButton browseButton = new JButton();

	JPanel centerPanel = new JPanel();

	JPanel applyToPanel = new JPanel();

	JPanel applyToButtonsPanel = new JPanel();

	JCheckBox fileCheck = new JCheckBox();

	JCheckBox directoryCheck = new JCheckBox();

	JPanel matchPanel = new JPanel();

	JPanel typePanel = new JPanel();

	JPanel typeLabelPanel = new JPanel();

	JLabel typeLabel = new JLabel();

	JLabel typeValueLabel = new JLabel();

	JPanel typeButtonsPanel = new JPanel();

	JPanel textModePanel = new JPanel();

	JRadioButton textRadio = new JRadioButton();

	JRadioButton regexRadio = new JRadioButton();

	JPanel matchModePanel = new JPanel();

	JRadioButton startsWithRadio = new JRadioButton();

	JRadioButton containsRadio = new JRadioButton();

	JRadioButton endsWithRadio = new JRadioButton();

	JPanel patternPanel = new JPanel();

	JLabel patternLabel = new JLabel();

	JScrollPane patternScroll = new JScrollPane();

	JList patternList = new JList();

	JPanel patternButtonsPanel = new JPanel();

	JButton addButton = new JButton();

	JButton removeButton = new JButton();

	JButton propertiesButton = new JButton();

	JPanel bottomPanel = new JPanel();

	JPanel modeCenterPanel = new JPanel();

	JPanel modeRadiosPanel = new JPanel();

	JRadioButton includeRadio = new JRadioButton();

	JRadioButton excludeRadio = new JRadioButton();

	JCheckBox excludeOthersCheck = new JCheckBox();

	JLabel bottomSpacer = new JLabel();

	JPanel buttonPanel = new JPanel();

	JButton okButton = new JButton();

	JButton cancelButton = new JButton();

	/**
	 * Builds the add/edit filter dialog over the shared filter list. The list is changed in place
	 * on OK, and the owner is told through the callback.
	 */
	public FilterDialog(Frame owner, ListenerList v, String description, ArrayList filters) {
		super(owner, com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("T_ADD", com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("T_FILTER")));
		callback = v;
		this.description = description;
		this.filters = filters;
		// Collect names of filters
		FileFilter2 filter;
		// Names are taken from each filter's toString(), the same key addFilter uses to reject
		// duplicates.
		int count = filters.size();
		filterNames = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			filter = (FileFilter2) filters.get(i);
			filterNames.add(filter.toString());
		}
		// Layout must be built and styled before pack(), so that pack() sizes the dialog from its
		// real components.
		jbInit();
		ComponentStyler.applyStyle(this);
		this.pack();
		if (owner != null) {
			// Center this dialog over the owner frame, or offset it when it
			// is not smaller than the frame.
			Rectangle bds = owner.getBounds();
			Rectangle ds = this.getBounds();
			int xPos = bds.x;
			// Example: owner 800 wide at x=100 and dialog 300 wide gives x = 100 + (800 - 300) / 2
			// = 350. A dialog at least as wide as the owner is only shifted by 10.
			if (ds.width >= bds.width) xPos += 10;
			else xPos += (bds.width - ds.width) / 2;
			int yPos = bds.y;
			if (ds.height >= bds.height) yPos += 10;
			else yPos += (bds.height - ds.height) / 2;
			this.setLocation(xPos, yPos);
		}
		// Initialize models
		patternList.setModel(new DefaultComboBoxModel());
		// Initialize default value for filter name
		int count1 = 1;
		// Finds the first "<prefix>N" (N from 1) not already used as a filter name. The counter is
		// post-incremented, so after the loop it is one past the free number. The decrement below
		// steps back to it. Example: if N=1 and N=2 are taken, the loop ends with the counter at 4
		// and the name uses 3.
		String text1 = com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("N_Filter") + "-";
		String text2 = text1 + Integer.toString(count1++);
		while (filterNames.contains(text2)) {
			text2 = text1 + Integer.toString(count1++);
		}
		text2 = text1 + Integer.toString(--count1);
		nameField.setText(text2);
	}

	/**
	 * Edit mode. An out-of-range index is ignored, so editIndex stays -1 and the dialog behaves as
	 * an add dialog.
	 */
	public FilterDialog(Frame owner, ListenerList v, String description, ArrayList filters, int editIndex) {
		this(owner, v, description, filters);
		if (editIndex < 0 || editIndex >= filters.size()) return;
		this.editIndex = editIndex;
		// Get original filter values
		FileFilter2 part = (FileFilter2) filters.get(editIndex);
		this.setTitle(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("T_PROPERTIES", part.getName()));
		// Assign filters values to form fields
		nameField.setText(part.getName());
		topDirField.setText(part.getPath());
		if (part.isCheckFiles()) fileCheck.setSelected(true);
		else fileCheck.setSelected(false);

		if (part.isCheckParents()) directoryCheck.setSelected(true);
		else directoryCheck.setSelected(false);

		// Any value other than the four handled here leaves the defaults from jbInit (Text and
		// contains). A null match type throws here.
		String matchType = part.getMatchType();
		if (matchType.equals("CUSTOM")) regexRadio.setSelected(true);
		else if (matchType.equals("START_WITH")) {
			startsWithRadio.setSelected(true);
			textRadio.setSelected(true);
		}
		else if (matchType.equals("CONTAIN")) {
			containsRadio.setSelected(true);
			textRadio.setSelected(true);
		}
		else if (matchType.equals("END_WITH")) {
			endsWithRadio.setSelected(true);
			textRadio.setSelected(true);
		}

		DefaultComboBoxModel model = (DefaultComboBoxModel) patternList.getModel();
		// Patterns are appended after the model was emptied by the base constructor, so the list
		// shows exactly the edited filter's patterns.
		ArrayList list = part.getPatterns();
		int count = list.size();
		for (int i = 0; i < count; i++)
			model.addElement(list.get(i));

		if (part.isInclude()) includeRadio.setSelected(true);
		else excludeRadio.setSelected(true);

		if (part.isDefaultResult()) excludeOthersCheck.setSelected(true);
		else excludeOthersCheck.setSelected(false);
		// In add mode OK stays disabled until the key handler sees both the name and the top
		// directory filled in. Here the fields are already populated, so the state is evaluated at
		// once.
		updateOkButtonState();
	}

	/**
	 * The literal texts below are replaced by resource strings further down. The action commands
	 * keep the literal values.
	 */
	private void jbInit() {
		nameLabel.setText("Name:");
		topDirLabel.setText("Top Directory:");
		browseButton.setText("Browse");
		browseButton.setActionCommand("Browse");
		fileCheck.setHorizontalAlignment(SwingConstants.CENTER);
		fileCheck.setText("File");
		fileCheck.setActionCommand("File");
		fileCheck.setSelected(true);
		directoryCheck.setHorizontalAlignment(SwingConstants.CENTER);
		directoryCheck.setText("Directory");
		directoryCheck.setActionCommand("Directory");
		typeLabel.setText("Type:");
		textRadio.setText("Text");
		textRadio.setActionCommand("Text");
		textRadio.setSelected(true);
		regexRadio.setText("Regular Expression");
		regexRadio.setActionCommand("Regular Expression");
		startsWithRadio.setText("starts with");
		startsWithRadio.setActionCommand("starts with");
		containsRadio.setText("contains");
		containsRadio.setActionCommand("contains");
		containsRadio.setSelected(true);
		endsWithRadio.setText("ends with");
		endsWithRadio.setActionCommand("ends with");
		patternLabel.setVerticalAlignment(SwingConstants.TOP);
		patternLabel.setText("Pattern:");
		addButton.setText("Add");
		addButton.setActionCommand("Add");
		removeButton.setText("Remove");
		removeButton.setActionCommand("Remove");
		removeButton.setEnabled(false);
		propertiesButton.setText("Properties");
		propertiesButton.setActionCommand("Properties");
		propertiesButton.setEnabled(false);
		includeRadio.setText("Include matched");
		includeRadio.setActionCommand("Include matched");
		includeRadio.setSelected(true);
		excludeRadio.setText("Exclude matched");
		excludeRadio.setActionCommand("Exclude matched");
		excludeOthersCheck.setText("exclude all others");
		excludeOthersCheck.setActionCommand("exclude all others");
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		okButton.setEnabled(false);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		this.getContentPane().setLayout(new BorderLayout());
		this.setResizable(false);
		this.setModal(true);
		this.setSize(new Dimension(300, 400));
		this.setVisible(false);
		northPanel.setLayout(new BorderLayout());
		topPanel.setLayout(new BorderLayout(5, 5));
		labelPanel.setLayout(new GridLayout(0, 1, 0, 2));
		fieldPanel.setLayout(new GridLayout(0, 1, 0, 2));
		// The top directory can only be set through the browse action, so key events never change
		// it. The key handler is still attached to it.
		topDirField.setEditable(false);
		topDirField.setBackground(Color.white);
		browsePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		centerPanel.setLayout(new BorderLayout());
		applyToPanel.setLayout(new BorderLayout());
		applyToButtonsPanel.setLayout(new GridLayout(1, 0, 5, 0));
		matchPanel.setLayout(new BorderLayout());
		typePanel.setLayout(new BorderLayout(5, 0));
		typeLabelPanel.setLayout(new GridLayout(0, 1, 0, 0));
		typeButtonsPanel.setLayout(new GridLayout(0, 1, 0, 0));
		textModePanel.setLayout(new GridLayout(1, 0, 5, 0));
		matchModePanel.setLayout(new GridLayout(1, 0, 5, 0));
		patternPanel.setLayout(new BorderLayout(5, 0));
		patternScroll.setOpaque(true);
		patternList.setVisibleRowCount(3);
		patternButtonsPanel.setLayout(new GridLayout(0, 1, 0, 2));
		bottomPanel.setLayout(new BorderLayout());
		modeCenterPanel.setLayout(new BorderLayout());
		modeRadiosPanel.setLayout(new GridLayout(1, 0, 5, 0));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		nameLabel.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("F_NAME"));
		topDirLabel.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("F_TOPDIR"));
		browseButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_BROWSE"));
		fileCheck.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_FILE"));
		directoryCheck.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_DIR"));
		typeLabel.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("F_TYPE"));
		textRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_TEXT"));
		regexRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_RE"));
		startsWithRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("V_STARTS", ""));
		containsRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("V_CONTAINS", ""));
		endsWithRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("V_ENDS", ""));
		patternLabel.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("F_PATTERN"));
		includeRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormattedPair("V_MINCLUDE", "", ""));
		excludeRadio.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormattedPair("V_MEXCLUDE", "", ""));
		excludeOthersCheck.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_EXCLUDE_OTHERS"));
		addButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_ADD"));
		removeButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_DEL"));
		propertiesButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
		okButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_OK"));
		cancelButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_CANCEL"));
		northPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		bottomSpacer.setPreferredSize(new Dimension(300, 1));
		topPanel.setBorder(new EmptyBorder(5, 4, 5, 3));
		applyToButtonsPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		typePanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		patternPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		modeCenterPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 3));
		applyToPanel.setBorder(BackupSetController.createTitledBorder(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("T_APPLYTO")));
		matchPanel.setBorder(BackupSetController.createTitledBorder(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("T_PMATCH")));
		bottomPanel.setBorder(BackupSetController.createTitledBorder(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("T_FMODE")));
		topPanel.add("West", labelPanel);
		topPanel.add("Center", fieldPanel);
		topPanel.add("South", browsePanel);
		labelPanel.add(nameLabel);
		labelPanel.add(topDirLabel);
		fieldPanel.add(nameField);
		fieldPanel.add(topDirField);
		browsePanel.add(browseButton);
		northPanel.add("North", topPanel);
		applyToPanel.add("Center", applyToButtonsPanel);
		applyToButtonsPanel.add(fileCheck);
		applyToButtonsPanel.add(directoryCheck);
		centerPanel.add("North", applyToPanel);
		centerPanel.add("Center", matchPanel);
		matchPanel.add("North", typePanel);
		typePanel.add("West", typeLabelPanel);
		typePanel.add("Center", typeButtonsPanel);
		typeLabelPanel.add(typeLabel);
		typeLabelPanel.add(typeValueLabel);
		typeButtonsPanel.add(textModePanel);
		typeButtonsPanel.add(matchModePanel);
		textModePanel.add(textRadio);
		textModePanel.add(regexRadio);
		matchModePanel.add(startsWithRadio);
		matchModePanel.add(containsRadio);
		matchModePanel.add(endsWithRadio);
		matchPanel.add("Center", patternPanel);
		patternPanel.add("West", patternLabel);
		patternPanel.add("Center", patternScroll);
		patternScroll.getViewport().add(patternList);
		patternList.setBounds(0, 0, 171, 76);
		patternPanel.add("East", patternButtonsPanel);
		patternButtonsPanel.add(addButton);
		patternButtonsPanel.add(removeButton);
		patternButtonsPanel.add(propertiesButton);
		centerPanel.add("South", bottomPanel);
		bottomPanel.add("Center", modeCenterPanel);
		modeCenterPanel.add("North", modeRadiosPanel);
		modeRadiosPanel.add(includeRadio);
		modeRadiosPanel.add(excludeRadio);
		modeCenterPanel.add("Center", excludeOthersCheck);
		this.getContentPane().add("North", northPanel);
		northPanel.add("Center", centerPanel);
		this.getContentPane().add("Center", bottomSpacer);
		this.getContentPane().add("South", buttonPanel);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Groups make the radios mutually exclusive. Choosing Regular Expression disables the
		// starts/contains/ends radios, and saveFilter then ignores them.
		ButtonGroup textButtonGroup = new ButtonGroup();
		textButtonGroup.add(textRadio);
		textButtonGroup.add(regexRadio);

		ButtonGroup matchButtonGroup = new ButtonGroup();
		matchButtonGroup.add(startsWithRadio);
		matchButtonGroup.add(containsRadio);
		matchButtonGroup.add(endsWithRadio);

		ButtonGroup modeButtonGroup = new ButtonGroup();
		modeButtonGroup.add(includeRadio);
		modeButtonGroup.add(excludeRadio);

		this.addWindowListener(new WindowCloseGuard(this));
		browseButton.addActionListener(new FilterBrowseListener(this));
		okButton.addActionListener(new CommandActionListener(this));
		cancelButton.addActionListener(new GoActionListener(this));
		textRadio.addItemListener(new CheckboxEnableListener(this));
		regexRadio.addItemListener(new ExclusiveCheckListener(this));
		includeRadio.addItemListener(new FilterIncludeListener(this));
		excludeRadio.addItemListener(new FilterExcludeListener(this));
		addButton.addActionListener(new FilterAddPatternListener(this));
		propertiesButton.addActionListener(new FilterPatternPropertiesListener(this));
		removeButton.addActionListener(new ButtonActionListener4(this));
		nameField.addKeyListener(keyHandler);
		topDirField.addKeyListener(keyHandler);
		patternList.addListSelectionListener(new FilterPatternSelectionListener(this));
	}

	public final void openAddDialog() {
		PatternDialog dialog = new PatternDialog(this, patternList);
		dialog.setVisible(true);
	}

	public final void openEditDialog() {
		PatternDialog dialog = new PatternDialog(this, patternList, patternList.getSelectedIndex());
		dialog.setVisible(true);
	}

	public final void removeSelected() {
		removePatternAt(patternList.getSelectedIndex());
	}

	/**
	 * Does nothing for an index outside the model, including the -1 that getSelectedIndex returns
	 * with no selection.
	 */
	public final void removePatternAt(int removeIndex) {
		DefaultComboBoxModel model = (DefaultComboBoxModel) patternList.getModel();
		// Make sure pattern selected
		if (removeIndex < 0 || removeIndex >= model.getSize()) return;
		// Confirm delete
		int option = BackupSetController.confirmAction(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("M_INF_CONFIRM_DEL", model.getElementAt(removeIndex)), com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("T_CONFIRM_DEL", com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("T_PATTERN")));
		if (option == JOptionPane.YES_OPTION) {
			// Remove selected pattern from list
			model.removeElementAt(removeIndex);
			// Select next pattern after removed one
			if (model.getSize() == 0) return;
			// Keeps a selection after removal. Removing the last of 4 items (index 3) leaves 3
			// items, so index 2 is selected. Removing index 1 selects the item that moved into
			// index 1.
			int newIndex = model.getSize();
			if (removeIndex >= newIndex) removeIndex = newIndex - 1;
			patternList.setSelectedIndex(removeIndex);
		}
	}

	/**
	 * Validation order: the top directory must exist on disk, then at least one of File or
	 * Directory must be checked. The name is not validated here; it relies on the OK button only
	 * being enabled for a non-empty name.
	 */
	public final void saveFilter() {
		// Validate form fields
		String name = nameField.getText();
		String topDir = topDirField.getText();
		File topFile = new File(topDir);
		if (!topFile.exists()) {
			BackupSetController.showErrorDialog(this, UIRes.OBM_UI_RES.getString("M_ERR_TOPDIR"));
			return;
		}
		if (!fileCheck.isSelected() && !directoryCheck.isSelected()) {
			BackupSetController.showErrorDialog(this, UIRes.OBM_UI_RES.getString("M_ERR_APPLYTO"));
			return;
		}

		// Behavior of new filter
		String matchType = "END_WITH";
		if (regexRadio.isSelected()) matchType = "CUSTOM";
		else if (startsWithRadio.isSelected()) matchType = "START_WITH";
		else if (containsRadio.isSelected()) matchType = "CONTAIN";
		boolean isInclude = true;
		if (excludeRadio.isSelected()) isInclude = false;
		boolean isDefaultResult = excludeOthersCheck.isSelected();
		boolean isCheckParents = directoryCheck.isSelected();
		boolean isCheckFiles = fileCheck.isSelected();

		// Collect filter patterns
		DefaultComboBoxModel model = (DefaultComboBoxModel) patternList.getModel();
		int count = model.getSize();
		ArrayList patterns = new ArrayList(count);
		for (int i = 0; i < count; i++)
			patterns.add(model.getElementAt(i));

		// Create new filter
		FileFilter2 filter = new FileFilter2(name, topDir, matchType, isInclude, isDefaultResult, isCheckParents, isCheckFiles, patterns);

		// editIndex is -1 unless the edit constructor accepted an in-range index.
		if (editIndex == -1) this.addFilter(filter);
		else updateFilter(filter);
	}

	public final void addFilter(FileFilter2 filter) {
		// Duplicates are rejected by toString() against the names captured when the dialog opened.
		// An update never runs this check, so renaming to an existing name is allowed.
		if (filterNames.contains(filter.toString())) {
			BackupSetController.showErrorDialog(this, com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getFormatted("M_ERR_EXISTS", com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("T_FILTER")));
			return;
		}
		// The caller's list is mutated directly before the owner is notified.
		filters.add(filter);
		callback.notifyStarted(null);
		closeDialog();
	}

	public final void updateFilter(FileFilter2 filter) {
		// Replace the edited filter
		filters.set(editIndex, filter);
		callback.notifyFinished(null);
		closeDialog();
	}

	final void closeDialog() {
		this.dispose();
	}

	private final void updateOkButtonState() {
		// Conditions for enabling the OK button
		if (!nameField.getText().equals("") && !topDirField.getText().equals("")) {
			okButton.setEnabled(true);
		}
		else okButton.setEnabled(false);
	}

	/**
	 * Static entry point so listener classes can refresh the private OK state.
	 */
	static final void updateOkButtonFor(FilterDialog panel) {
		panel.updateOkButtonState();
	}
}
