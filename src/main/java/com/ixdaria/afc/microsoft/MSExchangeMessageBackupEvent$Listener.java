package com.ixdaria.afc.microsoft;

import java.util.EventListener;

import unnamed.LogEvent;

/**
 * Has the same three levels as the backup listener, plus doDebug.
 */
public interface MSExchangeMessageBackupEvent$Listener extends EventListener
{
	public void doInfo(final LogEvent ev);
	public void doWarn(final LogEvent ev);
	public void doError(final LogEvent ev);
	public void doDebug(final LogEvent ev);
} /* End of Listener. */
