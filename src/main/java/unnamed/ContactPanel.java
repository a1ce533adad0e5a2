/*
 * Form with name and email fields that edits one contact entry, storing the email in the entry's
 * label. setContact loads an existing entry. save first validates the email. It then either builds
 * a new entry and hands it to the owner's dispatchAlpha, or writes the fields back into the loaded
 * entry and calls the owner's dispatchBeta with null.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContactPanel extends JPanel
{
	protected EventBroadcaster owner = null;
	protected ConfigEntry contact = null;

	// Component Declaration
	JPanel labelPanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JLabel emailLabel = new JLabel();
	JPanel fieldPanel = new JPanel();
	JTextField nameField = new JTextField();
	JTextField emailField = new JTextField();
 
	public ContactPanel(EventBroadcaster owner)
	{
		this.owner = owner;
		
		setLayout(new BorderLayout(5, 0));
        setSize(0, 0);

		labelPanel.setLayout(new GridLayout(0, 1, 0, 2));
		add(BorderLayout.WEST, labelPanel);

		nameLabel.setText("Contact Name:");
		labelPanel.add(nameLabel);
		emailLabel.setText("Email Address:");
		labelPanel.add(emailLabel);

		fieldPanel.setLayout(new GridLayout(0, 1, 0, 2));
		add(BorderLayout.CENTER, fieldPanel);

		fieldPanel.add(nameField);
		fieldPanel.add(emailField);

		ComponentStyler.applyStyle(this);

		// Resource texts replace the literal label texts set above, and the email field also gets
		// a KeyFilter key listener.
		nameLabel.setText(UIRes.OBM_UI_RES.getMessage("F_CNAME"));
		emailLabel.setText(UIRes.OBM_UI_RES.formatMessage("P_COLON", UIRes.OBM_UI_RES.getMessage("EMAIL")));
		emailField.addKeyListener(new KeyFilter(this));
 	}
	
	
	protected final void saveNew()
	{
		ConfigEntry contact = new ConfigEntry(nameField.getText(), emailField.getText());
		owner.dispatchAlpha(contact);
	}
	
	
	protected final void saveEdit()
	{
		contact.setName(nameField.getText());
		contact.setLabel(emailField.getText());
		
		owner.dispatchBeta(null);
	}
	

 	public final void setContact(ConfigEntry contact)
	{
 		// A null argument is ignored, so any previously loaded entry stays and a later save still
 		// edits it.
 		if (contact == null)
			return;
		this.contact = contact;
		nameField.setText(contact.getName());
		emailField.setText(contact.getLabel());
	}
	
	
	protected final boolean validateInput()
	{
		String inputEmail = emailField.getText();
		if (!InputValidator.isValidEmail(inputEmail))
		{
			BackupSetController.showError(UIRes.OBM_UI_RES.formatMessage("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getMessage("EMAIL")));
			return false;
		}
		// The duplicate check runs only for a new contact or a changed address, so an unchanged
		// entry is not rejected for matching itself.
		if ((this.contact == null) || (!inputEmail.equals(this.contact.getLabel())))
		{
			BackupProfile p = Branding.getSession().getProfile();
			ArrayList filters = null;
			// Without a profile there are no filters to compare against, so any well-formed
			// address passes.
			if (p == null)
				filters = new ArrayList();
			else
				filters = p.getFilters();
			for (int i = 0; i < filters.size(); i++)
			{
				ConfigEntry filter = (ConfigEntry)filters.get(i);
				if (inputEmail.equals(filter.getLabel()))
				{
					BackupSetController.showError(UIRes.OBM_UI_RES.formatMessage("M_ERR_EXISTS", UIRes.OBM_UI_RES.getMessage("EMAIL")));
					return false;
				}
			}
		}
		return true;
	}
	

	public final boolean save()
	{
		if (!validateInput())
			return false;
		
		if (this.contact == null)
			saveNew();
		else
			saveEdit();
		return true;
	}

}
