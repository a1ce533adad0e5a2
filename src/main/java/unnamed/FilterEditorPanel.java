/*
 * Shows the filters of a backup source one at a time. A combo box lists the filter objects, and
 * the labels and pattern list below it describe whichever entry is selected. The combo's entries
 * stay index-aligned with the filters list, so a combo index is used directly as a list index.
 * When there are no filters, the combo holds only the localized placeholder string, and Remove and
 * Properties are disabled. The constructor lays out and localizes the widgets, attaches listeners,
 * then calls populateFilters. Filters added or edited elsewhere reach the view through
 * checkNewFilterAdded and refreshSelectedFilter, while deleteSelectedFilter removes from the list
 * and the combo together.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * <p>Title: FilterEditorPanel</p>
 * <p>Description: Panel that lists the File Filters associated with a Backup Set
 * and allows them to be added, removed and inspected</p>
 */


public class FilterEditorPanel extends JPanel
{
	
    /** The top (root) directory of the corresponding selection */
    protected String topDirectory = "";
    /** Holds FileFilters associated with the top directory */
    protected ArrayList filters;
    protected ListenerList filterListeners = new ListenerList();
    /**
     * <p>Construct a FilterEditorPanel</p>
     * @param properties properties for the backup set
     */

    public FilterEditorPanel(BackupSource properties)
    {
        topDirectory = properties.getBackupType();
        filters = properties.getFilters();

        //do GUI initialization
        setLayout(new BorderLayout(0, 0));
        setSize(300, 270);
        topPanel.setLayout(new BorderLayout(0, 0));
        add("North", topPanel);
        leftPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add("West", leftPanel);
        filterPanel.setLayout(new BorderLayout(0, 5));
        leftPanel.add("North", filterPanel);
        filterComboPanel.setLayout(new BorderLayout(0, 0));
        filterPanel.add("North", filterComboPanel);
        filterComboPanel.add("Center", filterCombo);
        topDirPanel.setLayout(new BorderLayout(5, 0));
        filterPanel.add("Center", topDirPanel);
        topDirLabel.setText("Top Directory:");
        topDirPanel.add("West", topDirLabel);
        topDirPanel.add("Center", topDirValue);
        applyPanel.setLayout(new BorderLayout(0, 5));
        filterPanel.add("South", applyPanel);
        applyHeaderPanel.setLayout(new BorderLayout(5, 0));
        applyPanel.add("North", applyHeaderPanel);
        applyToLabel.setText("Apply To:");
        applyHeaderPanel.add("West", applyToLabel);
        applyHeaderPanel.add("Center", applyToValue);
        patternPanel.setLayout(new BorderLayout(0, 0));
        applyPanel.add("Center", patternPanel);
        patternInnerPanel.setLayout(new BorderLayout(0, 5));
        patternPanel.add("Center", patternInnerPanel);
        typePanel.setLayout(new BorderLayout(5, 0));
        patternInnerPanel.add("North", typePanel);
        typeLabel.setText("Type:");
        typePanel.add("West", typeLabel);
        typePanel.add("Center", typeValue);
        patternRowPanel.setLayout(new BorderLayout(5, 0));
        patternInnerPanel.add("Center", patternRowPanel);
        patternLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        patternLabel.setText("Pattern:");
        patternRowPanel.add("West", patternLabel);
        patternScroll.setOpaque(true);
        patternRowPanel.add("Center", patternScroll);
        // Three rows are visible; longer pattern lists scroll inside patternScroll.
        patternList.setVisibleRowCount(3);
        patternScroll.getViewport().add(patternList);
        patternList.setBounds(0, 0, 256, 48);
        filterModePanel.setLayout(new BorderLayout(5, 0));
        applyPanel.add("South", filterModePanel);
        filterModeLabel.setText("Filter Mode:");
        filterModePanel.add("West", filterModeLabel);
        filterModePanel.add("Center", filterModeValue);
        leftPanel.add("Center", spacerLabel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        leftPanel.add("South", buttonPanel);
        addButton.setText("Add");
        addButton.setActionCommand("Add");
        buttonPanel.add(addButton);
        removeButton.setText("Remove");
        removeButton.setActionCommand("Remove");
        // Remove and Properties are enabled only once a real filter is in the combo.
        removeButton.setEnabled(false);
        buttonPanel.add(removeButton);
        propertiesButton.setText("Properties");
        propertiesButton.setActionCommand("Properties");
        propertiesButton.setEnabled(false);
        buttonPanel.add(propertiesButton);

        // The bundle strings below overwrite the literal label and button texts set during layout.
        ComponentStyler.applyStyle(this);

        //internationalize component labels
        topDirLabel.setText(UIRes.bundle.getString("F_TOPDIR"));
        applyToLabel.setText(UIRes.bundle.getString("F_APPLYTO"));
        typeLabel.setText(UIRes.bundle.getString("F_TYPE"));
        patternLabel.setText(UIRes.bundle.getString("F_PATTERN"));
        filterModeLabel.setText(UIRes.bundle.getString("F_FMODE"));
        addButton.setText(UIRes.bundle.getString("B_ADD"));
        removeButton.setText(UIRes.bundle.getString("B_DEL"));
        propertiesButton.setText(UIRes.bundle.getString("B_PROPERTIES"));

        filterPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // A 300-pixel preferred width on this empty label in the left column's center keeps that
        // column at least that wide at its preferred size.
        spacerLabel.setPreferredSize(new Dimension(300, 1));
        filterComboPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        topDirPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        applyHeaderPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        patternPanel.setBorder(BackupSetController.createTitledBorder(UIRes.bundle.getString("T_PMATCH")));
        patternInnerPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        filterModePanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 0, 5));

		// The combo starts with only the placeholder message, so it is never empty;
		// populateFilters replaces it when filters exist.
		DefaultComboBoxModel filter_combo_model = new DefaultComboBoxModel();
		filterCombo.setModel(filter_combo_model);
        filter_combo_model.addElement(filterErrorMessage);

        DefaultComboBoxModel pattern_list_model= new DefaultComboBoxModel();
        patternList.setModel(pattern_list_model);

        addButton.addActionListener(new AddFilterListener(this));
        propertiesButton.addActionListener(new OpenWindowListener(this));
        removeButton.addActionListener(new ButtonActionListener5(this));
        filterCombo.addItemListener(new ItemSelectListener(this));

        filterListeners.addListener(new WndEventListener(this));

        populateFilters();
    }

    /**
     * Rebuilds the combo from the filters list in order, selects the first entry and enables
     * Remove and Properties. An empty list returns early and leaves the combo as it is, so the
     * constructor's placeholder stays.
     */
    public final void populateFilters()
    {
        int count = filters.size();
        if(count <= 0)
            return;
        DefaultComboBoxModel filter_combo_model = (DefaultComboBoxModel) filterCombo.getModel();
        filter_combo_model.removeAllElements();
        for(int i=0; i<count; i++)
            filter_combo_model.addElement(filters.get(i));

        filterCombo.setSelectedIndex(0);
        propertiesButton.setEnabled(true);
        removeButton.setEnabled(true);
    }

    /**
     * Fills the value labels and pattern list from the selected combo entry, looking up the filter
     * at the same index in the filters list. Nothing changes when nothing is selected.
     */
    public final void updateFilterDetails()
    {
        int index = filterCombo.getSelectedIndex();
        if(index<0)
            return;
        // With the placeholder selected, every detail is blanked instead of being read from a
        // filter.
        if(index == 0 &&
            filterCombo.getItemAt(0).equals(filterErrorMessage))
        {
            topDirValue.setText("");
            applyToValue.setText("");
            typeValue.setText("");
            DefaultComboBoxModel model = (DefaultComboBoxModel) patternList.getModel();
            model.removeAllElements();
            filterModeValue.setText("");
            return;
        }

        // A combo longer than the list, for example 4 entries but 3 filters, has no filter at that
        // index, so the labels are left unchanged.
        if(index >= filters.size())  //i.e. an item is being added
            return;

        FileFilter2 filt = (FileFilter2)filters.get(index);
        topDirValue.setText(filt.getPath() );
        //apply to
        {
            String text = "";
            // Both flags give the file-and-directory text. If neither flag is set, the label is
            // cleared.
            if(filt.isCheckFiles() && filt.isCheckParents())
                text = UIRes.bundle.getString("V_FILE_DIR");
            else if(filt.isCheckFiles())
                text = UIRes.bundle.getString("V_FILE");
            else if(filt.isCheckParents())
                text = UIRes.bundle.getString("V_DIR");
            applyToValue.setText(text);
        }
        //type
        {
            String text;
            String type = filt.getMatchType();
            // Only the three literal type names get their own texts; any other match type is shown
            // as a regular expression.
            if(type.equals("START_WITH"))
                text = UIRes.bundle.format( "V_STARTS",
                    UIRes.bundle.getString("V_TEXT"));
            else if(type.equals("END_WITH"))
                text = UIRes.bundle.format( "V_ENDS",
                    UIRes.bundle.getString("V_TEXT"));
            else if(type.equals("CONTAIN"))
                text = UIRes.bundle.format( "V_CONTAINS",
                    UIRes.bundle.getString("V_TEXT"));
            else //RE
                text = UIRes.bundle.getString("V_RE");
            typeValue.setText(text);
        }
        //patterns
        {
            ArrayList patterns = filt.getPatterns();
            int size = patterns.size();
            DefaultComboBoxModel model = (DefaultComboBoxModel) patternList.getModel();
            model.removeAllElements();
            // A filter with no patterns shows the placeholder pattern message as the list's single
            // row.
            if(size != 0)
                for( int i=0; i<size; i++)
                    model.addElement(patterns.get(i));
            else
                model.addElement(patternErrorMessage);
        }
        //mode
		{
		    String text;
			String include_prefix = "";
			String exclude_prefix = "";
			// Include and exclude filters use separate format keys, each given two arguments. With
			// isDefaultResult set, these are V_BUT and the opposite-action text; for example, an
			// include filter gets V_MINCLUDE with V_BUT and V_EXCLUDE_OTHERS. Otherwise both
			// arguments are empty strings.
			if(filt.isInclude())
			{
				if(filt.isDefaultResult())
				{
					include_prefix = UIRes.bundle.getString("V_BUT");
					exclude_prefix = UIRes.bundle.getString("V_EXCLUDE_OTHERS");
				}

                text = UIRes.bundle.format( "V_MINCLUDE",
						include_prefix, exclude_prefix);
			}
			else
			{
				if(filt.isDefaultResult())
				{
					include_prefix = UIRes.bundle.getString("V_BUT");
					exclude_prefix = UIRes.bundle.getString("V_INCLUDE_OTHERS");
				}

                text = UIRes.bundle.format( "V_MEXCLUDE",
						include_prefix, exclude_prefix);
			}
            filterModeValue.setText(text);
		}
    }

	/**
	 * Shows a filter appended to the list elsewhere, but only when the list is exactly one longer
	 * than the combo's real entries. For example, a combo of 3 filters with a list of 4 appends
	 * filters.get(3), while a list of 3 or 5 leaves the combo untouched. While only the
	 * placeholder is shown, the list must hold exactly one filter.
	 */
	public final void checkNewFilterAdded()
	{
	    int filter_count = filters.size();
		int item_count = filterCombo.getItemCount();
		if(item_count == 1 && filterCombo.getItemAt(0).equals(filterErrorMessage))  //the first filter has been added
		{
		    if(filter_count != 1)
			    return;
		}
		else if(filter_count-1 != item_count)
			return;
		addFilterItem(filters.get(filter_count-1));
	}

	/**
	 * Appends an entry and selects it. If the placeholder is the only entry, it is removed first
	 * and Remove and Properties are enabled, since a real filter now exists. When called with the
	 * placeholder on an empty combo, that branch is skipped.
	 */
	private final void addFilterItem(Object filt)
	{
	    if( filterCombo.getItemCount() == 1 &&
		    filterCombo.getItemAt(0).equals(filterErrorMessage))
		{
			filterCombo.removeAllItems();
			propertiesButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		filterCombo.addItem(filt);
		filterCombo.setSelectedIndex(filterCombo.getItemCount()-1);
	}

	/**
	 * Removes and reinserts the same filter object at the selected index, so the combo draws that
	 * entry again from the object's current state. It then reselects the entry, because removing
	 * the selected item moves the selection.
	 */
	public final void refreshSelectedFilter()
	{
	    int index = filterCombo.getSelectedIndex();
		if(index<0 || index>=filters.size())
		    return;
		FileFilter2 filt = (FileFilter2 ) filters.get(index);
		filterCombo.removeItemAt(index);
		filterCombo.insertItemAt(filt, index);
		filterCombo.setSelectedIndex(index);
	}

	/**
	 * Asks for confirmation using the filter's name; any answer other than OK leaves everything
	 * unchanged. The filter is removed from the list first and then from the combo at the same
	 * index, which keeps the two aligned.
	 */
	public final void deleteSelectedFilter()
	{
	    int index = filterCombo.getSelectedIndex();
		if(index<0 || index>=filters.size())
		    return;
		FileFilter2 filt = (FileFilter2 ) filters.get(index);
		if( BackupSetController.confirmAction( UIRes.bundle.format(
		        "M_INF_CONFIRM_DEL", filt.getName()),
			UIRes.bundle.format( "T_CONFIRM_DEL",
			        UIRes.bundle.getString("T_FILTER"))
			) != JOptionPane.OK_OPTION)
            return;
        filters.remove(index);
		removeFilterItemAt(index);
	}

	/**
	 * The bounds check is against the combo, not the list. When the last entry goes, the
	 * placeholder is put back and Remove and Properties are disabled. Otherwise the combo model
	 * has already moved the selection to a neighbouring entry, whose details are then shown.
	 */
	private final void removeFilterItemAt(int index)
	{
	    if(index<0 || index>=filterCombo.getItemCount())
		    return;
		filterCombo.removeItemAt(index);
		if( filterCombo.getItemCount() == 0)
		{
			addFilterItem(filterErrorMessage);
			propertiesButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		else
			updateFilterDetails();
	}

    JPanel topPanel = new JPanel();
    JPanel leftPanel = new JPanel();

    JPanel filterPanel = new JPanel();

    JPanel filterComboPanel = new JPanel();
    /**
     * Holds FileFilter2 objects, or the placeholder string alone when there are none; a combo
     * index doubles as an index into filters.
     */
    JComboBox filterCombo = new JComboBox();

    JPanel topDirPanel = new JPanel();
    JLabel topDirLabel = new JLabel();
    JLabel topDirValue = new JLabel();

    JPanel applyPanel = new JPanel();

    JPanel applyHeaderPanel = new JPanel();
    JLabel applyToLabel = new JLabel();
    JLabel applyToValue = new JLabel();

    JPanel patternPanel = new JPanel();

    JPanel patternInnerPanel = new JPanel();

    JPanel typePanel = new JPanel();
    JLabel typeLabel = new JLabel();
    JLabel typeValue = new JLabel();

    JPanel patternRowPanel = new JPanel();
    JLabel patternLabel = new JLabel();
    JScrollPane patternScroll = new JScrollPane();
    JList patternList = new JList();

    JPanel filterModePanel = new JPanel();
    JLabel filterModeLabel = new JLabel();
    JLabel filterModeValue = new JLabel();

    JLabel spacerLabel = new JLabel();

    JPanel buttonPanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton propertiesButton = new JButton();

    /**
     * Placeholder combo entry; the code detects the empty state by comparing entry 0 with this
     * string using equals.
     */
    public static final String filterErrorMessage =
			UIRes.bundle.getString("M_ERR_FILTER");
    /**
     * The single row shown in the pattern list for a filter without patterns.
     */
    public static final String patternErrorMessage =
			UIRes.bundle.getString("M_ERR_PATTERN");
}
