package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.BackupDataMarker;
import unnamed.LogEvent;

/**
 * Fans log messages at info, warn, error and debug level out to listeners. Each listener must
 * implement MSExchangeMessageBackupEvent.Listener, or the cast fails when an event fires.
 */
public class MSExchangeMessageBackupEvent implements BackupDataMarker
{
	/*
	 * Member declaration.
	 */
	private static final MSExMessageRes MSEXMSG_RES = new MSExMessageRes();

	public
	MSExchangeMessageBackupEvent()
	{}

	/**
	 * Listeners are kept in the order they were added. There is no synchronization, and an
	 * exception from one listener stops the rest from being called.
	 */
	private LinkedList	llListeners;
	{
		llListeners = new LinkedList();
	}

	/* ----------------------------------------------------------------------------------------
	 * Multicast Method.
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

	/**
	 * Has the same delivery rules as the other levels. Filtering debug output is up to each
	 * listener.
	 */
	public final void fireDebugEvent(final Object oMsg)
	{
		final LogEvent ev = new LogEvent(this, oMsg);

		for(Iterator it = llListeners.iterator(); it.hasNext();)
			((Listener) it.next()).doDebug(ev);
	}

	/* ----------------------------------------------------------------------------------------
	 * Interface Implementation.
	 * ---------------------------------------------------------------------------------------- */
	public final
	void addListener(final EventListener el)
	{ llListeners.add(el); }

	public final
	void removeListener(final EventListener el)
	{ llListeners.remove(el); }

	public final
	void removeAllListeners()
	{ llListeners.clear(); }

/**
 * Has the same three levels as the backup listener, plus doDebug.
 */
public interface Listener extends EventListener
{
	public void doInfo(final LogEvent ev);
	public void doWarn(final LogEvent ev);
	public void doError(final LogEvent ev);
	public void doDebug(final LogEvent ev);
} /* End of Listener. */

/* ----------------------------------------------------------------------------------------
 * MSExchangeMessageBackupEvent Adapter.
 * ---------------------------------------------------------------------------------------- */
public static abstract class Adapter implements Listener
{
	/**
	 * All four callbacks are empty, so a subclass overrides only the ones it needs.
	 */
	public void doInfo(final LogEvent ev)
	{}

	public void doWarn(final LogEvent ev)
	{}

	public void doError(final LogEvent ev)
	{}

	public void doDebug(final LogEvent ev)
	{}
} /* End of Adapter. */
} /* End of MSExchangeMessageBackupEvent. */
