package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.BackupDataMarker;
import unnamed.LogEvent;

/**
 * Fans the log messages of the SQL Server native calls out to every registered listener, the
 * SQL Server twin of MSExchangeBackupEvent. Each listener must implement
 * SQLServerBackupEvent.Listener; the fire methods cast each entry.
 */
public class SQLServerBackupEvent implements BackupDataMarker
{
	/**
	 * Listeners in the order they were added.
	 */
	private LinkedList	llListeners = new LinkedList();

	public
	SQLServerBackupEvent()
	{}

	/* ----------------------------------------------------------------------------------------
	 * Multicast Method (also called back by the native library).
	 * ---------------------------------------------------------------------------------------- */
	public final void fireInfoEvent(final Object oMsg)
	{
		final LogEvent	ev = new LogEvent(this, oMsg);

		for(Iterator it = llListeners.iterator(); it.hasNext();)
			((Listener) it.next()).doInfo(ev);
	}

	public final void fireWarnEvent(final Object oMsg)
	{
		final LogEvent	ev = new LogEvent(this, oMsg);

		for(Iterator it = llListeners.iterator(); it.hasNext();)
			((Listener) it.next()).doWarn(ev);
	}

	public final void fireErrorEvent(final Object oMsg)
	{
		final LogEvent	ev = new LogEvent(this, oMsg);

		for(Iterator it = llListeners.iterator(); it.hasNext();)
			((Listener) it.next()).doError(ev);
	}

	/* ----------------------------------------------------------------------------------------
	 * Interface Implementation.
	 * ---------------------------------------------------------------------------------------- */
	public final void addListener(final EventListener el)
	{ llListeners.add(el); }

	public final void removeListener(final EventListener el)
	{ llListeners.remove(el); }

	public final void removeAllListeners()
	{ llListeners.clear(); }

/**
 * Receives info, warn and error messages from SQLServerBackupEvent, each wrapped in a LogEvent.
 */
public interface Listener extends EventListener
{
	public void doInfo(final LogEvent ev);
	public void doWarn(final LogEvent ev);
	public void doError(final LogEvent ev);
} /* End of Listener. */

/**
 * Empty bodies for all three callbacks.
 */
public static abstract class Adapter implements Listener
{
	public void doInfo(final LogEvent ev)
	{}

	public void doWarn(final LogEvent ev)
	{}

	public void doError(final LogEvent ev)
	{}
} /* End of Adapter. */
} /* End of SQLServerBackupEvent. */
