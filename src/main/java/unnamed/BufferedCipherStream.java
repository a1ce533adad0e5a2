/*
 * Output stream wrapper that reports each written byte count to a Cursor2 limiter when it is
 * pacing, passing the bytes through unchanged; the twin of RateLimitedInputStream.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferedCipherStream extends FilterOutputStream {
   private Cursor2 limiter;

   public BufferedCipherStream(OutputStream stream, Cursor2 limiter) {
      super(stream);
      this.limiter = limiter;
   }

   public final void write(int b) throws IOException {
      this.out.write(b);
      if(this.limiter.isPacing()) {
         this.limiter.pace(1);
      }
   }

   /**
    * Written in one piece to the stream below, not byte by byte as FilterOutputStream would.
    */
   public final void write(byte[] buffer, int offset, int length) throws IOException {
      this.out.write(buffer, offset, length);
      if(length > 0 && this.limiter.isPacing()) {
         this.limiter.pace(length);
      }
   }
}
