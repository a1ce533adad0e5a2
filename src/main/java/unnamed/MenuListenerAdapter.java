/*
 * Passes menu selection events to MainFrame2.menuSelected and ignores deselect and cancel events.
 */
package unnamed;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuListenerAdapter implements MenuListener{
	private MainFrame2 owner;
	MenuListenerAdapter(MainFrame2 owner){
		this.owner = owner;
	}
	public final void menuSelected(MenuEvent evt){ owner.menuSelected(evt); }
	public final void menuDeselected(MenuEvent evt){}
	public final void menuCanceled(MenuEvent evt){}
}
