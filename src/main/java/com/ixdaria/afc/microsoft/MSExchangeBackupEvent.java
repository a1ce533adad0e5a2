/*
 * Broadcasts log messages to registered listeners and turns backup stage notices into info
 * messages. Each fire method wraps its message in one LogEvent with this object as source and
 * calls the matching callback on every listener in the order they were added. The stage methods,
 * such as start and end of a server, storage group, database, file or log, get their text from
 * MSEXCHANGE_RES.ey with a key constant and the parameter's string form. They then pass it to
 * fireInfoEvent, so they never reach doWarn or doError. Each instance has its own listener list.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.BackupDataMarker;
import unnamed.LogEvent;

/**
 * Fans log messages out to every registered listener. Each listener must implement
 * MSExchangeBackupEvent.Listener: addListener takes any EventListener, but the fire methods cast
 * each entry, so any other type throws ClassCastException when an event fires.
 */
public class MSExchangeBackupEvent implements BackupDataMarker
{
	/*
	 * Member declaration.
	 */
	private static final
	MSExchangeRes MSEXCHANGE_RES = new MSExchangeRes();

	public
	MSExchangeBackupEvent()
	{}

	/**
	 * Filled by addListener; a LinkedList allows duplicates, so a listener added twice is called
	 * twice per event. The instance initializer below creates it before the constructor body runs.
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
		// Built even when no listener is registered; with an empty list the loop below does
		// nothing.
		final LogEvent	ev = new LogEvent(this, oMsg);

		// The list's iterator is fail-fast, so a listener that calls addListener or removeListener
		// from inside a callback makes the next step throw ConcurrentModificationException. An
		// exception thrown by any listener also stops delivery to the listeners after it.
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
	 * Event Handling.
	 * ---------------------------------------------------------------------------------------- */
	public final void fireStartBackupEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP, oParam.toString())); }

	/**
	 * Like the start method above, each stage method calls oParam.toString() before anything else,
	 * so a null parameter throws NullPointerException and no listener hears of it.
	 */
	public final void fireEndBackupEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP, oParam.toString())); }

	public final void fireStartBackupServerEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP_SERVER, oParam.toString())); }

	public final void fireEndBackupServerEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP_SERVER, oParam.toString())); }

	public final void fireStartBackupServiceEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP_SERVICE, oParam.toString())); }

	public final void fireEndBackupServiceEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP_SERVICE, oParam.toString())); }

	public final void fireStartBackupStorageGroupEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP_STORAGE_GROUP, oParam.toString())); }

	public final void fireEndBackupStorageGroupEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP_STORAGE_GROUP, oParam.toString())); }

	public final void fireStartBackupDatabaseEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP_DATABASE, oParam.toString())); }

	public final void fireEndBackupDatabaseEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP_DATABASE, oParam.toString())); }

	public final void fireStartBackupFileEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP_FILE, oParam.toString())); }

	public final void fireEndBackupFileEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP_FILE, oParam.toString())); }

	public final void fireStartBackupLogEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_BACKUP_LOG, oParam.toString())); }

	public final void fireEndBackupLogEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_BACKUP_LOG, oParam.toString())); }

	public final void fireStartTruncateLogEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.START_TRUNCATE_LOG, oParam.toString())); }

	/**
	 * Uses the same info path as the truncate start and end events, so a listener cannot tell
	 * these three apart by callback, only by message text.
	 */
	public final void fireRemoveLogFileEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.REMOVE_LOG_FILE, oParam.toString())); }

	public final void fireEndTruncateLogEvent(final Object oParam)
	{ fireInfoEvent(MSEXCHANGE_RES.ey(MSExchangeRes.END_TRUNCATE_LOG, oParam.toString())); }

	/* ----------------------------------------------------------------------------------------
	 * Interface Implementation.
	 * ---------------------------------------------------------------------------------------- */
	public final void addListener(final EventListener el)
	{ llListeners.add(el); }

	/**
	 * LinkedList.remove drops only the first entry equal to el, so a listener added twice needs
	 * two removals; a listener that was never added is ignored.
	 */
	public final void removeListener(final EventListener el)
	{ llListeners.remove(el); }

	public final void removeAllListeners()
	{ llListeners.clear(); }

/**
 * One callback per fire method: fireInfoEvent and every stage method call doInfo, fireWarnEvent
 * calls doWarn, and fireErrorEvent calls doError.
 */
public interface Listener extends EventListener
{
	public void doInfo(final LogEvent ev);
	public void doWarn(final LogEvent ev);
	public void doError(final LogEvent ev);
} /* End of Listener. */

/**
 * Empty bodies let a subclass override only the levels it cares about and still pass the cast in
 * the fire methods.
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
} /* End of MSExchangeBackupEvent. */
