package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swaps the button icon on press and release, and opens the Favorites folder on click.
 */
class FavoritesButtonListener extends MouseAdapter
{
	private final MacFolderBrowser owner;
	
	FavoritesButtonListener(final MacFolderBrowser owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Shows the pressed icon on the button.
	 * @param e MouseEvent
	 */
    public final void mousePressed(final MouseEvent e)
    {
    	owner.favoritesButton.setIcon(MacFolderBrowser.favoritesItemIcon);
    }
    
    /**   
	 * Restores the normal icon of the button.
	 * @param e MouseEvent
	 */
    public final void mouseReleased(final MouseEvent e)
    {
    	owner.favoritesButton.setIcon(MacFolderBrowser.macFavoritesIcon);
    }   
    
    /**
     * Opens the favorites folder.
     * @param e MouseEvent
     */
    public final void mouseClicked(final MouseEvent e)
    {
    	// Non-localized key.
    	owner.showFolder("Favorites"); //$NON-NLS-1$    	
    }
} // end of class FavoritesButtonListener
