/*
 * A named Swing action that, when fired, selects in the owning panel whatever node its popup menu
 * currently reports as selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DialogAction extends AbstractAction
{
	private final TreeSelectionPanel owner;
	
	DialogAction(TreeSelectionPanel paramTreeSelectionPanel, String s)
	{
		super(s);
		
		owner = paramTreeSelectionPanel;
	}
	
	public final void actionPerformed(ActionEvent actionevent)
	{
		owner.selectNode(owner.selectPopupMenu.getSelectedNode());	
	}
}
