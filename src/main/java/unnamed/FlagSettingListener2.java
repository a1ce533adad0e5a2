/*
 * Log listener that calls LotusDominoBackup.setCancelled(true) on any stop, interrupt, abort or
 * cancel event, so each of these four events cancels in the same way.
 */
package unnamed;

class FlagSettingListener2 extends LogEventAdapter3
{
	private final LotusDominoBackup element;

	FlagSettingListener2(LotusDominoBackup backup)
	{
		element = backup;
	}

	public final void onInfoIv(LogEvent event)
	{
	    LotusDominoBackup.setCancelled(true);
	}

	public final void onInfoLv(LogEvent event)
	{
        LotusDominoBackup.setCancelled(true);
	}

	public final void onInfoBv(LogEvent event)
	{
	    LotusDominoBackup.setCancelled(true);
	}

	public final void onInfoCv(LogEvent event)
	{
	    LotusDominoBackup.setCancelled(true);
	}
}
