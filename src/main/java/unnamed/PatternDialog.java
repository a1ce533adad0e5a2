/*
 * A modal dialog that adds a filter pattern to a JList, or edits one already in it; the list must
 * be backed by a DefaultComboBoxModel. It copies the list's entries at construction to reject
 * duplicate additions and keeps OK disabled while the pattern field is empty. On confirm it either
 * appends the text and selects it, or replaces the entry at the edited index; either way the
 * dialog then disposes itself. Key, button and window listeners are attached in the constructor,
 * and refreshOkButton lets other classes rerun the OK-state check.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PatternDialog
extends JDialog
{

	protected JList list;
	protected DefaultComboBoxModel model;
	/**
	 * A copy of the model's entries taken at construction, read only by the duplicate check in
	 * addPattern. Entries added to the model later are not in it.
	 */
	protected ArrayList items;
	/**
	 * -1 means add mode; a valid model index means edit mode for that entry.
	 */
	protected int index = -1;
	KeyAdapter keyHandler = new KeyReleaseListener2(this);
	JPanel northPanel = new JPanel();
	JLabel patternLabel = new JLabel();
	JTextField patternField = new JTextField();
	JLabel spacer = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public PatternDialog(Dialog parent, JList list)
	{
		super(parent, UIRes.OBM_UI_RES.formatString("T_ADD",UIRes.OBM_UI_RES.getString("T_PATTERN")));
		this.list = list;
		// The list model must be a DefaultComboBoxModel, or this cast throws ClassCastException.
		model = (DefaultComboBoxModel)list.getModel();

		int size = model.getSize();
		items = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			items.add(model.getElementAt(i));
		}

		setResizable(false);
		(this).setModal(true);
		(this).getContentPane().setLayout(new BorderLayout(0, 0));
		(this).setSize(430, 270);
		(this).setVisible(false);
		(northPanel).setLayout(new BorderLayout(5, 0));
		(this).getContentPane().add("North", northPanel);
		(patternLabel).setText("Pattern:");
		(northPanel).add("West", patternLabel);
		(northPanel).add("Center", patternField);
		(this).getContentPane().add("Center", spacer);
		(buttonPanel).setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		(this).getContentPane().add("South", buttonPanel);
		(okButton).setText("OK");
		(okButton).setActionCommand("OK");
		(okButton).setEnabled(false);
		(buttonPanel).add(okButton);
		(cancelButton).setText("Cancel");
		(cancelButton).setActionCommand("Cancel");
		(buttonPanel).add(cancelButton);
		(patternLabel).setText(UIRes.OBM_UI_RES.getString("F_PATTERN"));
		(okButton).setText(UIRes.OBM_UI_RES.getString("B_OK"));
		(cancelButton).setText(UIRes.OBM_UI_RES.getString("B_CANCEL"));
		(northPanel).setBorder(new EmptyBorder(5, 5, 5, 5));
		(spacer).setPreferredSize(new Dimension(300, 1));
		(this).addWindowListener(new WindowCloseAdapter3(this));
		(okButton).addActionListener(new ButtonActionListener7(this));
		(cancelButton).addActionListener(new TwActionListener(this));
		(patternField).addKeyListener(keyHandler);

		ComponentStyler.applyStyle(this);
		(this).pack();

		// Without a parent, the dialog keeps the position it got from pack.
		if (parent == null)
		{
			return;
		}

		Rectangle prb = parent.getBounds();
		Rectangle myb = getBounds();
		int x = prb.x;
		int y = prb.y;

		// Centers the dialog on the parent. On any axis where the dialog is not smaller than the
		// parent, it is placed 10 pixels in from the parent's corner instead. For example, a
		// 400-wide dialog over a 600-wide parent at x=100 lands at 100+(600-400)/2=200.
		if (myb.width >= prb.width)
		{
			x += 10;
		}
		else
		{
			x += (prb.width-myb.width)/2;
		}

		if (myb.height >= prb.height)
		{
			y += 10;
		}
		else
		{
			y += (prb.height-myb.height)/2;
		}
		setLocation(x,y);
	}

	public PatternDialog(Dialog parent, JList list, int index)
	{
		this(parent, list);
		// An index out of range leaves the dialog in add mode, with an empty field and the add
		// title.
		if (index < 0 || index >= model.getSize())
		{
			return;
		}

		this.index = index;
		String filter = (String)model.getElementAt(index);
		patternField.setText(filter);
		setTitle(UIRes.OBM_UI_RES.formatString("T_PROPERTIES", filter));
		// setText fires no key events, so without this call OK would stay disabled for the
		// prefilled pattern.
		updateOkState();
	}

	public final void confirm()
	{
		String filter = patternField.getText();
		if (index == -1)
		{
			addPattern(filter);
		}
		else
		{
			replacePattern(filter);
		}
	}

	public final void addPattern(String p_pattern)
	{
		// The duplicate check uses exact, case-sensitive String equality against the snapshot. On
		// a duplicate, an error is shown and the dialog stays open.
		if (items.contains(p_pattern))
		{
			BackupSetController.showErrorDialog(this, UIRes.OBM_UI_RES.formatString("M_ERR_EXISTS",UIRes.OBM_UI_RES.getString("T_PATTERN")));
			return;
		}

		model.addElement(p_pattern);
		// The appended pattern is last in the model, so this selects it.
		list.setSelectedIndex(model.getSize()-1);
		closeDialog();
	}

	public final void replacePattern(String p_pattern)
	{
		// Removing and then inserting at the same index keeps the entry's position. Edit mode
		// makes no duplicate check, so an edited pattern can equal another entry.
		model.removeElementAt(index);
		model.insertElementAt(patternField.getText(), index);
		list.setSelectedIndex(index);
		closeDialog();
	}

	public final void closeDialog()
	{
		dispose();
	}

	private final void updateOkState()
	{
		// Only an empty string disables OK; a field holding only spaces still enables it.
		if (patternField.getText().equals(""))
		{
			okButton.setEnabled(false);
		}
		else
		{
			okButton.setEnabled(true);
		}
	}

	/**
	 * Static package-level entry point that reruns the OK-state check on the given dialog.
	 */
	static final void refreshOkButton(PatternDialog dialog) {
		dialog.updateOkState();
		return;
	}
}
