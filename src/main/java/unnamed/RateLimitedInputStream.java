/*
 * Input stream wrapper that reports each positive read count to a Cursor2 limiter when it is
 * pacing, passing the bytes through unchanged.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RateLimitedInputStream extends FilterInputStream {
   private Cursor2 limiter;

   public RateLimitedInputStream(InputStream stream, Cursor2 limiter) {
      super(stream);
      this.limiter = limiter;
   }

   /**
    * Routed through the ranged read so both forms are counted. End of stream (-1) and zero counts
    * are never reported.
    */
   public final int read(byte[] buffer) throws IOException {
      return this.read(buffer, 0, buffer.length);
   }

   public final int read(byte[] buffer, int offset, int length) throws IOException {
      int count = super.read(buffer, offset, length);
      if(count > 0 && this.limiter.isPacing()) {
         this.limiter.pace(count);
         return count;
      } else {
         return count;
      }
   }
}
