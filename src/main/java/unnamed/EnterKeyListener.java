package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * After each key typed in the name or command field, the dialog re-evaluates its OK button.
 */
class EnterKeyListener extends KeyAdapter
{
	private final ButtonPanel owner;

	EnterKeyListener(ButtonPanel owner)
	{
		this.owner = owner;
	}

	public final void keyReleased(KeyEvent event)
	{
		ButtonPanel.refreshOkButton(owner);
	}
}
