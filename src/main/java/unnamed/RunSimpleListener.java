package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class RunSimpleListener
	implements ActionListener
{

	RunSimpleListener(ControlPanel controlPanelRef)
	{
		owner = controlPanelRef;
	}

	/**
	 * Runs only a ScheduledNode selection; any other selection is ignored, and a null selection
	 * fails the instanceof test.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		DefaultMutableTreeNode node = owner.tree.getSelectedNode();
		if(node instanceof ScheduledNode)
			owner.runJob(((ScheduledNode)node).getSetId(), ((ScheduledNode)node).getJobId(), "SIMPLE");
	}

	private final ControlPanel owner;
}
