package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Body of the display name dialog: one field holding the user's display name. On OK the name is
 * written to the user profile and the owner is asked to reload it.
 */
public class NameChangePanel extends JPanel
{
	protected EventBroadcaster owner = null;

	JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField(20);

	public NameChangePanel(EventBroadcaster owner)
	{
		this.owner = owner;
		setLayout(new BorderLayout(5, 0));
		add(BorderLayout.WEST, nameLabel);
		add(BorderLayout.CENTER, nameField);
		ComponentStyler.applyStyle(this);
		nameLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("DISPLAY_NAME")));
		nameField.setText(Branding.getSession().getSession().getDisplayName());
	}

	/**
	 * An empty name is refused with a message and leaves the profile unchanged.
	 */
	public final boolean validateInput()
	{
		String name = nameField.getText().trim();
		if ("".equals(name))
		{
			BackupSetController.showErrorDialog(getTopLevelAncestor(), UIRes.OBM_UI_RES.format("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("DISPLAY_NAME")));
			return false;
		}
		Branding.getSession().getSession().setDisplayName(name);
		// The reload request makes the user panel show the new name.
		owner.dispatchGamma(null);
		return true;
	}
}
