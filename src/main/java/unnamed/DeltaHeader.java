/*
 * Delta unit whose whole serialized form is a single zero byte. It reads no body and prints as
 * "[DeltaUnit.Open]".
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DeltaHeader
extends DeltaUnit
{
	public final void write(DataOutput out)
			throws IOException
	{
		out.writeByte(0);
	}


	// an open unit carries no body
	protected final void readBody(DataInput in)
	{
	}


	public final String toString()
	{
		return "[DeltaUnit.Open]";
	}
}
