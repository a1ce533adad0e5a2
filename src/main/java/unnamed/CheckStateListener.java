/*
 * Routes item changes from the SplitOptionsPanel radios. filesRadio events go to
 * onFileModeSelected and stopRadio events go to onSizeModeSelected. Events from any other source
 * are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener
	implements ItemListener
{

	CheckStateListener(SplitOptionsPanel panel)
	{
		owner = panel;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if(source == owner.filesRadio)
			owner.onFileModeSelected(e);
		else
		if(source == owner.stopRadio)
			owner.onSizeModeSelected(e);
	}

	private final SplitOptionsPanel owner;
}
