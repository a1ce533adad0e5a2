package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file through the XOR filter stream (ReplyStream); args[0] is the source and args[1] the destination.
 */
public class ScrambleHandler
{
	public static final void main(String args[]) 
	{
		try
		{
			String sSrc = args[0];
			String sDest = args[1];
			try (InputStream in = new ReplyStream(new FileInputStream(sSrc));
				OutputStream out = new FileOutputStream(sDest))
			{
				byte buf[] = new byte[2048];
				int bytesread;
				// The loop writes only the bytes actually read, so a short final read adds no padding.
				while ((bytesread = in.read(buf)) != -1)
				{
					out.write(buf, 0, bytesread);
				}
			}
		}
		catch (Exception e)
		{
			// Missing arguments or I/O failures are only printed; any opened streams are closed
			// before this point.
			e.printStackTrace();
		}
	}
}
