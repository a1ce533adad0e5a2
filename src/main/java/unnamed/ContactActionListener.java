package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each button of the user information panel to its handler there.
 */
class ContactActionListener implements ActionListener
{
	private final UserInfoPanel owner;

	ContactActionListener(UserInfoPanel p)
	{
		owner = p;
	}

	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Compared by identity, like CheckBoxListener; the name button opens the name dialog.
		if(source == owner.addButton)
			owner.onAdd(e);
		else if(source == owner.removeButton)
			owner.onRemove(e);
		else if(source == owner.propertiesButton)
			owner.onEdit(e);
		else if(source == owner.changePasswordButton)
			owner.onChangePassword(e);
		else if(source == owner.changeDisplayButton)
			owner.onProperties(e);
	}
}
