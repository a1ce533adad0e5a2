package unnamed;

/**
 * Sets the shared StoppableTask stop flag for any stop, cancel, interrupt or abort; the owner is
 * kept but not used.
 */
class CompletionFlagListener extends LogEventAdapter3
{
	private final StoppableTask owner;

	CompletionFlagListener(StoppableTask owner)
	{
		this.owner = owner;
	}

	public final void onBackupStopped(LogEvent event)
	{
		StoppableTask.setStopped(true);
	}

	public final void onBackupCancelled(LogEvent event)
	{
		StoppableTask.setStopped(true);
	}

	public final void onBackupInterrupted(LogEvent event)
	{
		StoppableTask.setStopped(true);
	}

	public final void onBackupAborted(LogEvent event)
	{
		StoppableTask.setStopped(true);
	}
}
