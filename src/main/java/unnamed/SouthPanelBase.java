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
		topPanel.add("South", southPanel);			
	}	
	
	public final void updateBackupSource()
	{
		super.updateBackupSource();
		
		// The MySQL values are stored after the base values.
		if (southPanel != null)
			southPanel.applyToConfig();
	}
}
