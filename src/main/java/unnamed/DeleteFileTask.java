/*
 * Log entry of type 2 whose transform deletes the file it names, resolving the name through the
 * owner when one is set; its body is empty.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class DeleteFileTask extends LogEntry2 {

	public DeleteFileTask(long first, long second, String str) {
		super(first, second, str);
	}

	final byte getType() {
		return 2;
	}

	final Object transform(Object x) {
		String a = this.owner == null ? this.getName() : this.owner
				.resolvePath(this.getName());
		File f = new File(a);
		// The result of delete is ignored, so a missing or undeletable file goes unreported and
		// transform still returns null.
		f.delete();
		return null;
	}

	final void writeEntry(DataStream ds) throws IOException {
		super.writeEntry(ds);
	}

	protected final void readBody(DataStream x) {
	}
}
