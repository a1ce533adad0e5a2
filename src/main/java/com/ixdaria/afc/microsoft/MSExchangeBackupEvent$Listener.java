package com.ixdaria.afc.microsoft;

import java.util.EventListener;

import unnamed.LogEvent;

/**
 * Receives info, warn and error messages from MSExchangeBackupEvent, each wrapped in a LogEvent.
 */
public interface MSExchangeBackupEvent$Listener extends EventListener
{
	public void doInfo(final LogEvent ev);
	public void doWarn(final LogEvent ev);
	public void doError(final LogEvent ev);
} /* End of Listener. */
