package com.ixdaria.afc.microsoft;

import unnamed.LogEvent;

/* ----------------------------------------------------------------------------------------
 * MSExchangeMessageBackupEvent Adapter.
 * ---------------------------------------------------------------------------------------- */
public abstract class MSExchangeMessageBackupEvent$Adapter implements MSExchangeMessageBackupEvent$Listener
{
	/**
	 * All four callbacks are empty and final, so a subclass cannot override any of them.
	 */
	public final void doInfo(final LogEvent ev)
	{}

	public final void doWarn(final LogEvent ev)
	{}

	public final void doError(final LogEvent ev)
	{}

	public final void doDebug(final LogEvent ev)
	{}
} /* End of Adapter. */
