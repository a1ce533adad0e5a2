/*
 * File scanner that refreshes logged files in unsync mode. Before scanning, it turns off sync mode
 * on the source, sets the context version to -1 and saves the context. A LogException from these
 * steps is rethrown as a RemoteException carrying the same message, which prevents the scan from
 * starting.
 */
package unnamed;

class UnsyncRefreshTask
	extends FileScanner
{
	public UnsyncRefreshTask(AbstractFileSet fileSet, LogDispatcher log)
	{
		super(fileSet, log);

		setIncludedPaths(fileSet.getIncludeFiles());
		setIncludedRoots(fileSet.getExcludeFiles());
		setExcludedPaths(fileSet.getIncludeDirs());
	}

	protected final void onStart()
		throws RemoteException
	{
		if (DebugFlags.enabled)
		{
			settings.debug(" Started refreshing logged files in UNSYNC mode");
		}

		try
		{
			source.commit();
			context.setVersion((short) -1);
			context.save();
		}
		catch (LogException le)
		{
			throw new RemoteException(le.getMessage());
		}
	}

	protected final void onFinish()
	{
		if (DebugFlags.enabled)
		{
			settings.debug(" Finished refreshing logged files in UNSYNC mode");
		}
	}

	/**
	 * Returns true only when the file's age is over 0 and at most 60000 ms, and logs a skip
	 * message in that case. A file modified 30 s ago has age 30000 and returns true; a future time
	 * or an age over a minute returns false.
	 */
	protected final boolean needsUpdate(String path, long fileMTime, long fileSize, long fileATime)
	{
		long ageInMillis = System.currentTimeMillis() - fileMTime;

		// skip files modified within the last minute
		if (ageInMillis <= 60000 && ageInMillis > 0)
		{
			settings.info("Skipping '" + path + "' because is being updated.");

			return true;
		}
	    
		return false;
	}
}
