/*
 * Panel that adds an OracleServerPanel2 along the south edge of its content area.
 */
package unnamed;

public class StatusBarPanel extends BasePanel
{
	protected OracleServerPanel2 statusBar = null;

  	public StatusBarPanel(BackupSource backupSource)
	{
		super(backupSource);
		
		statusBar = new OracleServerPanel2(backupSource);
		topPanel.add("South", statusBar);
	}

	public final void updateBackupSource()
	{
		super.updateBackupSource();
		// After the base values are stored, the Oracle panel stores its fields.
		if (statusBar != null)
			statusBar.saveFields();
	}
}
