/*
 * Paces a byte stream: each pace call counts bytes and, once counting has started, blocks
 * the caller until the time the configured rate allows for the bytes already counted has passed.
 */
package unnamed;

class DefaultCursor extends Cursor2
{
	private long rate;
	private int bytesSent;
	private long lastTime;
	
	public DefaultCursor()
	{
		this(0L);
	}
	
	public DefaultCursor(long bitsPerSecond)
	{
		setRate(bitsPerSecond);
	}
	
	public final void setRate(long bitsPerSecond)
	{
		// Shifting right by three divides by eight, and a result of zero turns all pacing off.
		rate = bitsPerSecond >> 3;
	}
	
	public final boolean isPacing()
	{
		return rate != 0L;
	}
	
	public final void pace(int bytes)
	{
		if (rate == 0L)
			return;
			
		if (bytesSent <= 0)
		{
			bytesSent += bytes;
			lastTime = System.currentTimeMillis();
		}
		else
		{
			long now = System.currentTimeMillis();
			
			if (now - lastTime > 5 * 60 * 1000)
			{
				bytesSent = bytes;
				lastTime = now;
			}
			else
			{
				long elapsed = now - lastTime;
				// This is the time in milliseconds the counted bytes should take. For example,
				// rate 1000 and 5000 bytes give 5000, so with 2000 elapsed the caller waits 3000.
				long expected = ((long) bytesSent * 1000L) / rate;
				
				// Throttle until the expected time for the bytes sent so far has passed
				if (elapsed < expected)
				{
					long waitTime = expected - elapsed;
					
					try
					{
						synchronized (this)
						{
							wait(waitTime);
						}
					}
					catch (InterruptedException e)
					{
					}
				}
				
				bytesSent += bytes;
			}
		}
	}
}
