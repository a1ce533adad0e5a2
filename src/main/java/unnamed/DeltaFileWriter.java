package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes the delta elements to an actual file.
 * 
 * Given a {@link DeltaUnit} (created some other way) and a file this class will write it to that file.
 */
public class DeltaFileWriter extends DeltaWriter {

	// File that we will write delta to
	private File file;
	
	// Opened stream for writing to file
	private DataOutputStream out;

	/**
	 * Create a {@link DeltaFileWriter} object.
	 * 
	 * @param notifier
	 *            An {@link EventNotifier} passed to the super class.
	 * @param parts
	 *            The list of unit parts passed to the super class.
	 * @param file
	 *            The file to dump data to.
	 */
	public DeltaFileWriter(EventNotifier notifier, ArrayList parts, File file) {
		super(notifier, parts);
		this.file = file;
	}

	/**
	 * Make sure the file is opened and prepared for receiving data, then dump the given unit in the file.
	 */
	@Override
	public final void emitUnit(DeltaUnit rUnit) throws DeltaException {
		// Any failure is rethrown as DeltaException carrying only the message.
		try {
			// If this is a header we need to open and create the file so we're ready to dump data into it
			if (rUnit instanceof DeltaHeader && file != null) {
				// create path if not already exist
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				
				// Creates or truncates the file, so each header starts the file over.
				closeOut();
				out = new DataOutputStream(new FileOutputStream(file));
				rUnit.write(out);
			}
			// Closing unit so we need to write the unit and close the file as well
			else if (rUnit instanceof DeltaCloseUnit) {
				rUnit.write(out);
				// The close unit is written before the stream is closed; units after it fail on
				// the closed stream.
				out.close();
			} 
			// In all other cases we should just write the unit data into the file
			else {
				rUnit.write(out);
			}
		} catch (Exception e) {
			closeOut();
			throw new DeltaException("[DeltaFileGenerator.emitUnit] " + e.getMessage());
		}
	}

	private void closeOut() {
		if (out != null) {
			try {
				out.close();
			} catch (Exception ignored) {
			}
		}
	}

}
