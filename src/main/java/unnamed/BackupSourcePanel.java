package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of the settings panels that edit one backup set.
 */
public class BackupSourcePanel extends JPanel
{
	/**
	 * The backup set being edited; may be null.
	 */
	protected BackupSource source;

	public BackupSourcePanel(BackupSource source)
	{
		this.source = source;
		setLayout(new BorderLayout(0, 0));
	}
}
