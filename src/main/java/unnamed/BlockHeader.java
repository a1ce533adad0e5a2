package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One name/value block of a request body, as read back by ParameterList40.parse.
 */
public interface BlockHeader
{
	public int encodedSize();

	public String getName();

	public byte[] getValue();

	public byte[] toBytes();

	public int write(OutputStream os) throws IOException;

	public int writeToBuffer(byte[] buffer, int offset);
}
