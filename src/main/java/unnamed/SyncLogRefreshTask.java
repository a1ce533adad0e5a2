/*
 * Ties a file scan to a log refresh. onStart starts the source's sync transaction (its files stay
 * as they are while changes go to the journal), saves the first log number of it as the version in
 * the context and passes that version to the collector. onFinish commits the transaction whether
 * or not the scan succeeded. needsUpdate always returns false, so no scanned path is ever reported
 * as changed.
 */
package unnamed;

import java.io.IOException;

class SyncLogRefreshTask extends FileScanner
{
	public SyncLogRefreshTask(AbstractFileSet fileSet, LogDispatcher dispatcher)
	{
		super(fileSet, dispatcher);
		
		setIncludedPaths(fileSet.getIncludeFiles());
		setIncludedRoots(fileSet.getExcludeFiles());
		setExcludedPaths(fileSet.getIncludeDirs());
	}

	protected final void onStart() throws RemoteException
	{
		if (DebugFlags.debug)
			settings.debug(" Started refreshing logged files in SYNC mode");
			
		try
		{
			source.beginTransaction();
			
			short logVersion = source.getMetadata().getSyncLogFileSeq();
			
			context.setVersion(logVersion);
			context.save();
			
			getCollector().setNextLogSeq(logVersion);
		}
		catch (LogException e)
		{
			// Every failure, checked or not, is rethrown as a RemoteException that carries only
			// the original message.
			throw new RemoteException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new RemoteException(e.getMessage());
		}
		catch (Exception e)
		{
			throw new RemoteException(e.getMessage());
		}
	}
	
	protected final void onFinish() throws RemoteException
	{
		if (DebugFlags.debug)
			settings.debug(" Finished refreshing logged files in SYNC mode");
			
		try
		{
			if (! isSucceeded())
				source.commit();
			else
				source.commit();
		}
		catch (LogException e)
		{
			throw new RemoteException(e.getMessage());
		}
		catch (Exception e)
		{
			throw new RemoteException(e.getMessage());
		}
	}
	
	protected final boolean needsUpdate(String path, long init1, long init2, long init3)
	{
		return false;
	}	
}
