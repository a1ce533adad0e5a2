/*
 * After each key release, asks PatternDialog to refresh the OK button state of the owner dialog.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener2 extends KeyAdapter
{
	private final PatternDialog owner;

	KeyReleaseListener2(PatternDialog owner)
	{
		this.owner = owner;
	}

	public final void keyReleased(KeyEvent evt)
	{
		PatternDialog.refreshOkButton(owner);
	}
}
