/*
 * Dialog base with a right-aligned OK and Cancel button row at the bottom of a border layout;
 * subclasses place their content in the centre with addCenterPanel. Both buttons report to one
 * shared PanelActionListener2, and handleAction tells them apart by the event source.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OkCancelDialog extends AutoSizeDialog
{
	/**
	 * Field initializers run before any constructor body, so the buttons and the handler already
	 * exist when initDialog builds the layout.
	 */
	protected PanelActionListener2 actionHandler = new PanelActionListener2(this);
	protected JPanel buttonPanel = new JPanel();

	BorderLayout contentLayout = new BorderLayout();
	protected FlowLayout buttonLayout = new FlowLayout();
	protected JButton cancelButton = new JButton();
	protected JButton okButton = new JButton();


	public OkCancelDialog()
	{
		initDialog();
	}


	public OkCancelDialog(Frame parentFrame)
	{
		super(parentFrame);
		initDialog();
	}

	
	public OkCancelDialog(Dialog parentFrame)
	{
		super(parentFrame);
		initDialog();
	}
	

	private void buildLayout()
	{
		getContentPane().setLayout(contentLayout);
		
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		
		buttonPanel.setLayout(buttonLayout);
		
		okButton.addActionListener(actionHandler);
		okButton.setText(UIRes.OBM_UI_RES.getMessage("B_OK"));
		buttonPanel.add(okButton);
		
		cancelButton.addActionListener(actionHandler);
		cancelButton.setText(UIRes.OBM_UI_RES.getMessage("B_CANCEL"));
		buttonPanel.add(cancelButton);
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	
	/**
	 * An exception while building the layout is printed and swallowed, so construction still
	 * completes.
	 */
	private void initDialog()
	{
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	protected final void addCenterPanel(JPanel contentPanel)
	{
		// Gives the content a 5 pixel margin on all sides.
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(BorderLayout.CENTER, contentPanel);
	}
	
	
	protected final void setButtonsEnabled(boolean value)
	{
		okButton.setEnabled(value);
		cancelButton.setEnabled(value);
	}
	
	
	public void handleAction(ActionEvent e)
	{
		Object source = e.getSource();
		
		// Events from any other source are ignored.
		if (source == okButton)
		{
			onCancel();
		}
		else if (source == cancelButton)
		{
			closeDialog();
		}
	}

}
