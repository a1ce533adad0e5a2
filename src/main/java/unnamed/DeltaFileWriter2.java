/*
 * Rebuilds a file from a source file and a delta file. writeMergedFile reads delta units in order
 * until it meets a close unit. Append units write their stored bytes, copy units copy a range of
 * the source, and any other unit type is read and passed over. Output is written strictly in delta
 * order, so the delta alone sets the layout of the result.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class DeltaFileWriter2 {
    private File sourceFile;
    private File deltaFile;
    public DeltaFileWriter2() {
        try {
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeltaFileWriter2(File sourceFile, File deltaFile) {
        this.sourceFile = sourceFile;
        this.deltaFile = deltaFile;
    }

    public final void writeMergedFile(File outputFile) throws IOException, DeltaException {
        RandomAccessFile source = new RandomAccessFile(this.sourceFile, "r");
        OutputStream output;
        try {
            output = new FileOutputStream(outputFile);
        } catch (IOException e) {
            source.close();
            throw e;
        }

        try {
            DataInputStream deltaInput = new DataInputStream(new FileInputStream(this.deltaFile));

            try {
                while (true) {
                    DeltaUnit unit = DeltaUnit.read(deltaInput);
                    if (unit instanceof DeltaCloseUnit) {
                        break;
                    }

                    else if (unit instanceof AppendDeltaUnit) {
                        byte[] buffer = ((AppendDeltaUnit) unit).getData();
                        output.write(buffer);
                    } else if (unit instanceof CopyUnit) {
                        CopyUnit copyDelta = (CopyUnit) unit;
                        // Seeking for each unit lets copy units refer to source ranges in any
                        // order.
                        source.seek(copyDelta.getOffset());
                        long remaining = copyDelta.getLength();
                        // Copies in chunks of at most 32768 bytes. A unit of length 40000 reads
                        // 32768 bytes and then 7232.
                        byte[] buffer = new byte[32768];

                        while (remaining > 0L) {
                            int bytesRead = source.read(buffer, 0, (int) Math.min(remaining, (long) buffer.length));
                            // A source shorter than offset plus length is an error.
                            if (bytesRead == -1) {
                                throw new IOException("Source file ended before copy unit was complete");
                            }

                            output.write(buffer, 0, bytesRead);
                            remaining -= (long) bytesRead;
                        }
                    }
                }
            } finally {
                deltaInput.close();
            }
        } finally {
            source.close();
            output.close();
        }
    }

    private final void init() {}

}
