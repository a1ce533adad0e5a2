package com.ixdaria.afc.microsoft;

import unnamed.LogEvent;

/**
 * Gives empty bodies for all three callbacks, so a subclass overrides only the levels it cares
 * about.
 */
public abstract class MSExchangeBackupEvent$Adapter implements MSExchangeBackupEvent$Listener
{
	public void doInfo(final LogEvent ev)
	{}

	public void doWarn(final LogEvent ev)
	{}

	public void doError(final LogEvent ev)
	{}
} /* End of Adapter. */
