/*
 * Callbacks for decryption progress: start, stop, each finished file, current file name, size and
 * progress, file count, destination and status text.
 */
package unnamed;

import java.util.EventListener;

public interface DecryptListener extends EventListener {
   void doStartDecrypt(LogEvent event);

   void doStopDecrypt(LogEvent event);

   void doFileDecrypted(LogEvent event);

   void doDecryptError(LogEvent event);

   void doSetCurrentFilename(LogEvent event);

   void doSetCurrentFileSize(LogEvent event);

   void doSetProgress(LogEvent event);

   void doSetSaveTo(LogEvent event);

   void doShowStatus(LogEvent event);
}
