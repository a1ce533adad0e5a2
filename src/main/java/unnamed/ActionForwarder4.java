/*
 * Passes every Swing action event it receives, unchanged, to the handleAction method of the
 * DocumentModel given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder4 implements ActionListener
{
	private DocumentModel target = null;

	ActionForwarder4(DocumentModel target)
	{
		this.target = target;
	}

	public final void actionPerformed(ActionEvent e)
	{
		target.handleAction(e);
	}
}
