package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DeltaCloseUnit extends DeltaUnit {
	/**
	 * Write the close-token to the output stream. Only the header of the DeltaCloseUnit will be written.
	 * 
	 * @param out
	 *            the stream to write to.
	 * @see DeltaUnit#write(DataOutput)
	 */
	public final void write(final DataOutput out) throws IOException {
		// Type byte 3 alone marks the end of a delta; no body follows.
		out.writeByte(3);
	}

	/**
	 * Do nothing. All information is contained in the header.
	 * 
	 * @see DeltaUnit#readBody(DataInput)
	 */
	protected final void readBody(final DataInput in) {
		// do nothing. nothing to read.
	}

	public final String toString() {
		return "[DeltaUnit.Close]";
	}
}
