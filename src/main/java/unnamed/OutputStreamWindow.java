/*
 * Output counterpart of InputStreamWindow: writes one file through WindowsUtil on Windows other
 * than 9x, and through FileOutputStream otherwise or when the native library cannot be linked.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamWindow extends OutputStream {
   private FileOutputStream fileStream;

   private long windowsHandle;

   /**
    * The helper this stream writes through; null when it writes through fileStream.
    */
   private WindowsUtil util;

   private static WindowsUtil windowsUtil;

   static {
      windowsUtil = null;
      if (SystemInfo.isWindows && !SystemInfo.isWindows9x) {
         windowsUtil = new WindowsUtil();
      }
   }

   public OutputStreamWindow(String path) throws FileNotFoundException {
      fileStream = null;
      try {
         if (windowsUtil != null) {
            windowsHandle = windowsUtil.createNormalFile(path);
            util = windowsUtil;
         } else {
            fileStream = new FileOutputStream(path);
         }
      } catch (UnsatisfiedLinkError e) {
         windowsUtil = null;
         fileStream = new FileOutputStream(path);
      }
   }

   public final void write(int b) throws IOException {
      write(new byte[] { (byte) b }, 0, 1);
   }

   public final void write(byte[] buffer, int offset, int length) throws IOException {
      if (util != null) {
         util.write(windowsHandle, buffer, offset, length);
      } else {
         fileStream.write(buffer, offset, length);
      }
   }

   public final void close() throws IOException {
      if (util != null) {
         util.closeFile(windowsHandle);
      } else {
         fileStream.close();
      }
   }
}
