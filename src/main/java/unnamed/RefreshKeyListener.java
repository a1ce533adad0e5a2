package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * <p>
 * A Key Listener for Restore Tree Panel
 * </p>
 *
 */
class RefreshKeyListener extends KeyAdapter
{
	/**
	 *	Restore Tree Panel
	 */
	private final RestoreTreePanel refreshHandler;

	/**
	 * Constructs
	 *
	 */
	RefreshKeyListener( RestoreTreePanel refreshHandler )
	{
		this.refreshHandler = refreshHandler;
	}

	/**
	 * Invoked when a key has been pressed.<br>
	 * If the <code>F5</code> function key is pressed, the panel is refreshed
	 *
	 * @param e The key event fired
	 */
	public final void keyPressed( KeyEvent e )
	{
		if( e.getKeyCode() == KeyEvent.VK_F5 )
		{
			refreshHandler.refresh();
		}

	}

}
