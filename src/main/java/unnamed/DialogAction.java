/*
 * A named Swing action that, when fired, toggles in the owning panel whatever node its popup menu
 * currently reports as selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DialogAction extends AbstractAction
{
	private final TreeSelectionPanel owner;
	
	DialogAction(TreeSelectionPanel owner, String name)
	{
		super(name);
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		owner.toggleNode(owner.selectPopupMenu.getSelectedNode());	
	}
}
