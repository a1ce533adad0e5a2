package unnamed;

/**
 * Base panel that adds a status panel at the bottom of the content panel.
 */
public class SouthPanelBase extends BasePanel
{	
	protected StatusPanel southPanel = null;
	
	public SouthPanelBase(BackupSource backupSetInfo)
	{
		super(backupSetInfo); 
		southPanel = new StatusPanel(backupSetInfo);				
		contentPanel.add("South", southPanel);			
	}	
	
	public final void refresh()
	{
		super.refresh();
		
		// The status panel is refreshed after the base refresh has run.
		if (southPanel != null)
			southPanel.updateStatus();
	}
}
