package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * DeltaUnit is the superclass for all types of delta units. Each type of DeltaUnit knows how to serialize itself; the
 * type is written as a leading header byte, followed by the body of the unit.
 */
public abstract class DeltaUnit {

	/**
	 * Serialize the DeltaUnit.
	 */
	public abstract void write(DataOutput out) throws IOException;

	/**
	 * Read the body of the DeltaUnit from the input stream. The header byte that indicates the type of the DeltaUnit is
	 * already consumed by the caller.
	 */
	protected abstract void readBody(DataInput in) throws IOException;

	/**
	 * Read a DeltaUnit of the correct type from the input stream.
	 * 
	 * @throws DeltaException
	 *             if the type is unknown or the stream cannot be read.
	 */
	public final static DeltaUnit read(final DataInput in) throws DeltaException {
		try {
			// The first byte picks the unit type: 0 header, 1 append, 2 copy, 3 close; anything
			// else fails.
			final byte type= in.readByte();
			DeltaUnit du;
			if (type == 0) {
				du = new DeltaHeader();
			} else if (type == 1) {
				du = new AppendDeltaUnit();
			} else if (type == 2) {
				du = new CopyUnit();
			} else if (type == 3) {
				du = new DeltaCloseUnit();
			} else {
				// IOExceptions are wrapped too, so callers only handle DeltaException.
				throw new DeltaException("[DeltaUnit.read][DeltaExpt] Invalid Delta type");
			}
			du.readBody(in);
			return du;
		} catch (IOException ex) {
			throw new DeltaException("[DeltaUnit.read][IOException] "+ ex.getMessage());
		}
	} 

	
	/**
	 * Like read, but append units skip their data unless it reaches past from, and header units
	 * read no body.
	 */
	public final static DeltaUnit readFrom(final RandomAccessFile in, final long readPos, final long from) throws DeltaException {
		try {
			final byte type= in.readByte();
			DeltaUnit du;
			if (type == 0) {
				du = new DeltaHeader();
			} else if (type == 1) {
				du = new AppendDeltaUnit();
				((AppendDeltaUnit)du).readBodyOrSkip(in, readPos, from);
			} else if (type == 2) {
				du = new CopyUnit();
				du.readBody(in);
			} else if (type == 3) {
				du = new DeltaCloseUnit();
			} else {
				throw new DeltaException("[DeltaUnit.read][DeltaExpt] Invalid Delta type");
			}
			return du;
		} catch (IOException ex) {
			throw new DeltaException("[DeltaUnit.read][IOException] "+ ex.getMessage());
		}
	} 
	
}
