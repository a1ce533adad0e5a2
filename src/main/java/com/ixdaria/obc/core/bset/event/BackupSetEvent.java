/*
 * Dispatches backup progress, interruption, snapshot, UI status and log messages to registered
 * listeners, wrapping each message in a LogEvent whose source is this object. Each fire method
 * walks the listener list in insertion order and calls the matching LogListener3 callback. A
 * listener that throws stops delivery to the listeners after it, and the exception reaches the
 * caller. Only info messages are throttled, and all other event kinds are delivered on every call.
 */
package com.ixdaria.obc.core.bset.event;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.BackupDataMarker;
import unnamed.LogEvent;
import unnamed.LogListener3;

/**
 * Fans out backup-set events to the registered listeners. Each fire method and each listener
 * change holds this object's lock, so listeners may not be added or removed from another thread
 * while a dispatch runs. A listener that is not a LogListener3 throws ClassCastException when
 * an event fires.
 */
public class BackupSetEvent implements BackupDataMarker {
	/**
	 * Text of the most recently dispatched info message, compared with the next one to detect
	 * repeats.
	 */
	private String _lastInfoMessage = "";
	/**
	 * Count of repeats since the last delivered info message; reset to zero on each delivery.
	 */
	private int _repeatCount = 0;
	/**
	 * A plain LinkedList, so the same listener can be added twice and then receives every event
	 * twice.
	 */
	private LinkedList _listeners = new LinkedList();

	public final synchronized void fireLogInfoEvent(Object message) {
		// Messages are compared by their toString text, so a null message throws
		// NullPointerException before any listener runs.
		String msg = message.toString();
		// The counter advances only on a repeat, and the repeat is dropped unless its low seven
		// bits are zero. After "A" is delivered, the next 127 copies of "A" return here. The 128th
		// brings the count to 128, and 128&127 is 0, so it is delivered and counting restarts.
		if (_lastInfoMessage.equals(msg) && (++_repeatCount&127) > 0) {
			return;
		}
		// New text, or the 128th repeat, resets the counter and becomes the text later calls
		// compare with.
		_repeatCount = 0;
		_lastInfoMessage = msg;

		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		// A callback that adds or removes listeners runs under the same reentrant lock, so the
		// change is allowed, but it can make this iterator throw ConcurrentModificationException
		// on its next step.
		while (i.hasNext()) {
			((LogListener3)i.next()).doLogInfo(e);
		}
	}

	public final synchronized void fireLogWarnEvent(Object message) {
		// Warnings and every event kind below are delivered on each call without repeat
		// suppression.
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doLogWarn(e);
		}
	}

	public final synchronized void fireLogErrorEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doLogError(e);
		}
	}

	public final synchronized void fireLogServerInfoEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doLogServerInfo(e);
		}
	}

	public final synchronized void fireLogServerWarnEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doLogServerWarn(e);
		}
	}

	public final synchronized void fireLogServerErrorEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doLogServerError(e);
		}
	}

	public final synchronized void fireInterruptedBySystemEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doInterruptedBySystem(e);
		}
	}

	public final synchronized void fireInterruptedByUserEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doInterruptedByUser(e);
		}
	}
	
	public final synchronized void fireInterruptedByRunning(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doInterruptedByRunning(e);
		}
	}

	public final synchronized void fireInterruptedByQuotaEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doInterruptedByQuota(e);
		}
	}

	public final synchronized void fireInterruptedBySchedulerEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doInterruptedByScheduler(e);
		}
	}

	public final synchronized void fireNoMoreRequestEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doNoMoreRequest(e);
		}
	}

	public final synchronized void fireQuotaExceededEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doQuotaExceeded(e);
		}
	}

	public final synchronized void fireCompletedEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doCompleted(e);
		}
	}
	
	//UI Related Event
	public final synchronized void fireShowMainWindowStatus(Object message) {
		// UI status events use the same locked dispatch, so a slow listener delays every other
		// fire call on this object until it returns.
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doShowMainWindowStatus(e);
		}
	}
	
	public final synchronized void fireShowLocalCurrentStatus(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doShowLocalCurrentStatus(e);
		}
	}
	
	public final synchronized void fireShowLocalTotalStatusEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doShowLocalTotalStatus(e);
		}
	}
	
	public final synchronized void fireShowLocalPercentStatusEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doShowLocalPercentStatus(e);
		}
	}
	
	
	// SnapShot Related Event
	public final synchronized void fireStartSnapShotEvent(Object message) {
		// The message object is passed through to listeners as given, without conversion to text.
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doStartSnapShot(e);
		}
	}
	
	public final synchronized void fireFinishSnapShotEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doFinishSnapShot(e);
		}
	}
	
	public final synchronized void fireDeleteSnapShotEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doDeleteSnapShot(e);
		}
	}
	
	public final synchronized void fireVolErrorEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doVolError(e);
		}
	}
	
	public final synchronized void fireLogCompleteErrorEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doLogCompleteError(e);
		}
	}
	
	public final synchronized void fireFSErrorEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doFSError(e);
		}
	}
	
	public final synchronized void fireRetrySnapShotEvent(Object message) {
		LogEvent e = new LogEvent(this, message);
		Iterator i = _listeners.iterator();

		while (i.hasNext()) {
			((LogListener3)i.next()).doRetrySnapShot(e);
		}
	}
	

	/**
	 * The list is typed as EventListener, but dispatch casts each entry to LogListener3.
	 */
	public final synchronized void addListener(EventListener e) {
		// Takes the same lock as dispatch, so a call from another thread waits until any running
		// fire call finishes.
		_listeners.add(e);
	}

	public final synchronized void removeListener(EventListener e) {
		// Removes only the first entry equal to e; a listener added twice stays registered once.
		_listeners.remove(e);
	}

	public final synchronized void removeAllListeners() {
		_listeners.clear();
	}

}
