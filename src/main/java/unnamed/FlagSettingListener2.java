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

	public final void doStop(LogEvent event)
	{
	    LotusDominoBackup.setCancelled(true);
	}

	public final void doInterrupt(LogEvent event)
	{
        LotusDominoBackup.setCancelled(true);
	}

	public final void doAbort(LogEvent event)
	{
	    LotusDominoBackup.setCancelled(true);
	}

	public final void doCancel(LogEvent event)
	{
	    LotusDominoBackup.setCancelled(true);
	}
}
