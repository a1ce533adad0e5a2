/*
 * Passes each key-pressed event to the owning LogonFrame; typed and released events keep the empty
 * KeyAdapter handlers.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyPressAdapter extends KeyAdapter
{
	private final LogonFrame owner;

	KeyPressAdapter(LogonFrame owner)
	{
		this.owner = owner;
	}

	public final void keyPressed(KeyEvent event)
	{
		this.owner.onKeyPressed(event);
	}
}
