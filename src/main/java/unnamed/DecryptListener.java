/*
 * Callbacks for decryption progress: start, stop, each finished file, current file name, size and
 * progress, file count, destination and status text.
 */
package unnamed;

import java.util.EventListener;

public interface DecryptListener extends EventListener {
   void doStartDecrypt(DecryptEvent event);

   void doStopDecrypt(DecryptEvent event);

   void doFileDecrypted(DecryptEvent event);

   void doSetCurrentFileProgress(DecryptEvent event);

   void doSetCurrentFilename(DecryptEvent event);

   void doSetCurrentFileSize(DecryptEvent event);

   void doSetFileCount(DecryptEvent event);

   void doSetSaveTo(DecryptEvent event);

   void doShowStatus(DecryptEvent event);
}
