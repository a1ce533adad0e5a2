/*
 * Streams one message's content through the MSExchangeMessageBackupManager, which is created once
 * per class load and only on Windows other than 9x. Each instance opens the message by URL in its
 * constructor and reads by handle until close releases it.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExDomainPathMgr;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;

import java.io.InputStream;

public class ExchangeMessageInputStream extends InputStream
{
	private static MSExchangeMessageBackupManager backupManager = null;
	private long messageHandle;
	private String url;
	private ExDomainPathMgr domainPathMgr;

	static {
		if (SystemInfo.isWindows && !SystemInfo.isWindows9x)
		{
			MSExchangeMessageBackupEvent meBackupEvent = new MSExchangeMessageBackupEvent();
			try
			{
				backupManager = MSExchangeMessageBackupManager.getInstance(meBackupEvent);
			}
			catch (Exception e)
			{
				// Thrown from a static initializer, this surfaces as ExceptionInInitializerError
				// and leaves the class unusable.
				throw new RuntimeException("MSExchangeMessageBackupManager.getInstance Error");
			}
		}
	}
	
	private ExchangeMessageInputStream()
	{
		// should never be used
	}
	
	public ExchangeMessageInputStream(String strSourceRelativePath)
	{
		// The domain is the text before the first '/'; a path with no '/' makes substring throw
		// StringIndexOutOfBoundsException.
		String sDomain = strSourceRelativePath.substring(0, strSourceRelativePath.indexOf("/"));
		domainPathMgr = new ExDomainPathMgr(backupManager, sDomain);
		String sValidPath = domainPathMgr.getValidDomainPath(strSourceRelativePath);
		url = "URL=file://./backofficestorage/" + sValidPath;
		
		// Without a manager, as on other platforms, construction always ends in this
		// RuntimeException.
		if (backupManager != null)
			messageHandle = backupManager.openMessage(url); 
		else throw new RuntimeException("MSExchangeMessageBackupManager.getInstance Error");
	}

	public final int read() {
		byte[] tmp = new byte[1];
		int read = read(tmp, 0, 1);
		if (read == -1) return read;
		// Masking returns 0 to 255, so a 0xFF byte is not mistaken for the -1 end marker.
		return tmp[0] & 0xFF;
	}

	public final int read(byte[] byteArray) {
		return read(byteArray, 0, byteArray.length);
	}

	/**
	 * Reads single bytes until skipCount is reached or data ends, returning the count actually
	 * skipped; a count of zero or less skips nothing.
	 */
	public final long skip(long skipCount) {
		long curCount = 0;
		if (skipCount > 0)
		{
			while (read() != -1)
			{
				curCount++;
				if (curCount >= skipCount)
					break;
			}
		}
		return curCount;
	}

	public final int read(byte[] byteArray, int offset, int len) {
		// Returns the manager's result directly; read() treats -1 as end of message.
		return backupManager.readMessage(messageHandle, byteArray, offset, len);
	}

	public final void close() {
		backupManager.closeMessage(messageHandle);
	}
}
