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
		contentPanel.add("South", statusBar);
	}

	public final void refreshContent()
	{
		super.refreshContent();
		// Each refresh, after the base refresh, calls saveFields on that panel.
		if (statusBar != null)
			statusBar.saveFields();
	}
}
