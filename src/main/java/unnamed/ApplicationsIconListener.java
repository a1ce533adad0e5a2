package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Gives pressed feedback on the Applications label by swapping its icon, and opens the
 * Applications folder on click.
 */
class ApplicationsIconListener extends MouseAdapter 
{
	private final MacFolderBrowser owner;
	ApplicationsIconListener( MacFolderBrowser mac)
	{ owner = mac; }

	/**
	 * A press that is never released over the label leaves the pressed icon showing until the next
	 * release event.
	 */
	public final void mousePressed ( MouseEvent e)
	{
		// just changes the icon 
		owner.applicationsButton.setIcon( MacFolderBrowser.applicationsItemIcon);
	}

	public final void mouseReleased( MouseEvent e)
	{
		// back to the normal icon (undo previous)
		owner.applicationsButton.setIcon( MacFolderBrowser.applicationsIcon);
	}

	public final void mouseClicked ( MouseEvent e)
	{
		// sets this to be the folder to be viewed (the 
		// applications folder)
		owner.showFolder( "Applications");
	}
}
