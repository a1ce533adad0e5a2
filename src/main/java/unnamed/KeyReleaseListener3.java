/*
 * Passes every key release unchanged to the dialog's onPathKeyReleased handler.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener3 extends KeyAdapter
{
	private DecryptWizardDialog panel;
	
	KeyReleaseListener3(DecryptWizardDialog panel)
	{
		this.panel = panel;
	}
	
	public final void keyReleased(KeyEvent e)
	{
		this.panel.onPathKeyReleased(e);
	}
}
