package unnamed;

/*
 * GUI dialog used to select a different backup type of source like SQL or Oracle.
 * 
 */
public class JSelectLotusDominoTypeDialog extends JSelectBasicDBTypeDialog
{
	// ----------- non static functions -----------------
	/**
	 * Constructor to initialize the backup type dialog.
	 * 
	 * @param backupSource source BackupSet
	 */
	public JSelectLotusDominoTypeDialog(BackupSource backupSource)
	{
		super(backupSource);
	}

	/**
	 * Apply the selection.
	 */
	public final void applySelection()
	{
		// The type is stored and the dialog hidden inside setBackupTypeAndClose; the trailing
		// hideDialog covers the case where neither button is selected.
		if (fullRadio.isSelected())
		{
			setBackupTypeAndClose("DATABASE");
		}
		else if (logRadio.isSelected())
		{
			setBackupTypeAndClose("LOG");
		}
		hideDialog();
	}

}
