/*
 * A key-value entry in which only the string value is written and read, through
 * DataOutput.writeUTF and DataInput.readUTF; the key goes only to the KeyValueEntry constructor.
 * createNew returns a blank entry, with both fields set to a not-initialised marker, for read to
 * fill.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SimpleFileTableEntry
        extends KeyValueEntry {
    private String value;

    public SimpleFileTableEntry() {
        this("SIMPLE_FILE_TABLE_ENTY_NOT_INIT", "SIMPLE_FILE_TABLE_ENTY_NOT_INIT");
    }

    public SimpleFileTableEntry(String key, String value) {
        super(key);
        this.value = value;
    }

    /**
     * writeUTF throws UTFDataFormatException when the encoded value exceeds 65535 bytes.
     */
    public final void write(DataOutput output)
            throws IOException {
        output.writeUTF(this.value);
    }

    public final void read(DataInput input)
            throws IOException {
        this.value = input.readUTF();
    }

    public final String toString() {
        return this.value;
    }

    public final Marker createNew() {
        return new SimpleFileTableEntry();
    }
}
