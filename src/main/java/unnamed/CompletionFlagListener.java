package unnamed;

/**
 * Sets the shared LotusNotesBackupSet cancel flag on any of the four stop callbacks; the owner is
 * kept but not used.
 */
class CompletionFlagListener extends LogEventAdapter3
{
	private final LotusNotesBackupSet owner;

	CompletionFlagListener(LotusNotesBackupSet owner)
	{
		this.owner = owner;
	}

	public final void onInfoIv(LogEvent event)
	{
		LotusNotesBackupSet.setCancelled(true);
	}

	public final void onInfoLv(LogEvent event)
	{
		LotusNotesBackupSet.setCancelled(true);
	}

	public final void onInfoBv(LogEvent event)
	{
		LotusNotesBackupSet.setCancelled(true);
	}

	public final void onInfoCv(LogEvent event)
	{
		LotusNotesBackupSet.setCancelled(true);
	}
}
