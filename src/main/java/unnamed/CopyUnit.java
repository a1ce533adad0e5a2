/*
 * Delta unit holding an offset and a length, written as tag byte 2 followed by two 8-byte longs.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.MessageFormat;

public class CopyUnit extends DeltaUnit {
   private long offset;

   private long length;

   public CopyUnit() {
   }

   public final long getOffset() {
      return offset;
   }

   public final long getLength() {
      return length;
   }

   public CopyUnit(long offset, long length) {
      this.offset = offset;
      this.length = length;
   }

   public final void write(DataOutput output) throws IOException {
      // readBody reads only the two longs, so the tag byte must already be consumed before it is
      // called.
      output.writeByte(2);
      output.writeLong(offset);
      output.writeLong(length);
   }

   protected final void readBody(DataInput input) throws IOException {
      offset = input.readLong();
      length = input.readLong();
   }

   public final String toString() {
      // Both values print in hex, e.g. offset 4096 shows as 0x1000.
      String pattern = "[DeltaUnit.Use][Same] Offset=0x{0}, Length=0x{1}";
      return MessageFormat.format(pattern, new Object[] { Long.toHexString(offset), Long.toHexString(length) });
   }
}
