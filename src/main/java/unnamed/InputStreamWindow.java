/*
 * Input stream over one file that reads through a native helper when one is present: WindowsUtil
 * with the backup privilege on Windows other than 9x, LinuxUtil on Linux, and FileInputStream
 * otherwise. Which backend a stream uses depends on which static helper is non-null, and every
 * read, skip and close dispatches by the same test in the same order. The stream also keeps a
 * running byte count for getBytesRead.
 */
package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamWindow extends InputStream {
   private FileInputStream fileStream;

   private long bytesRead;

   /**
    * Handle from WindowsUtil.openFile, used only while windowsUtil is set.
    */
   private long windowsHandle;

   private long linuxHandle;

   private String fileName;

   /**
    * Shared by all instances and set in the static block; linuxUtil can later be cleared if native
    * linking fails.
    */
   private static WindowsUtil windowsUtil;

   private static LinuxUtil linuxUtil;

   static {
      windowsUtil = null;
      linuxUtil = null;
      if (SystemInfo.isWindows && !SystemInfo.isWindows9x) {
         windowsUtil = new WindowsUtil();
         // Called once, when the class is initialized, before any file is opened through it.
         windowsUtil.enableBackupPrivilege();
      } else if (SystemInfo.isLinux) {
         linuxUtil = new LinuxUtil();
      }
   }

   private final void initialize() {
   }

   public final long getBytesRead() {
      return bytesRead;
   }

   public InputStreamWindow() {
      fileStream = null;
      bytesRead = 0L;
      try {
         initialize();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public InputStreamWindow(String path) throws FileNotFoundException {
      fileStream = null;
      bytesRead = 0L;
      try {
         fileName = path;
         if (windowsUtil != null) {
            windowsHandle = windowsUtil.openFile(path);
         } else if (linuxUtil != null) {
            linuxHandle = linuxUtil.openFile(path);
         } else {
            fileStream = new FileInputStream(path);
         }
      } catch (UnsatisfiedLinkError e) {
         linuxUtil = null;
         fileStream = new FileInputStream(path);
      }
   }

   public final int read() throws IOException {
      // Delegates to the array read and masks the byte to 0..255, so a 0xFF byte returns 255 and
      // is not mistaken for the end-of-stream -1.
      byte[] single = new byte[1];
      if (read(single, 0, 1) == -1) {
         return -1;
      }
      return single[0] & 0xff;
   }

   public final int read(byte[] buffer) throws IOException {
      return read(buffer, 0, buffer.length);
   }

   public final long skip(long count) throws IOException {
      long skipped = 0L;
      if (windowsUtil != null) {
         skipped = windowsUtil.skip(windowsHandle, count);
      } else if (linuxUtil != null) {
         skipped = linuxUtil.skip(linuxHandle, count);
      } else {
         skipped = fileStream.skip(count);
      }
      bytesRead += skipped;
      return skipped;
   }

   public final int read(byte[] buffer, int offset, int length) throws IOException {
      int count = 0;
      if (windowsUtil != null) {
         count = windowsUtil.read(windowsHandle, buffer, offset, length);
         if (count == 0) {
            throw new IOException("[BackupInputStream.read] File '" + fileName + "' is locked by another process.");
         }
      } else if (linuxUtil != null) {
         count = linuxUtil.read(linuxHandle, buffer, offset, length);
      } else {
         count = fileStream.read(buffer, offset, length);
      }
      if (count > 0) {
         bytesRead += count;
      }
      return count;
   }

   public final void close() throws IOException {
      if (windowsUtil != null) {
         windowsUtil.closeFile(windowsHandle);
      } else if (linuxUtil != null) {
         linuxUtil.closeFile(linuxHandle);
      } else {
         fileStream.close();
      }
   }
}
