/*
 * Splits a file backup into request batches and places them on a BlockingHandoff. Each generate
 * method picks a request class and passes it to an inherited method, except the unchanged-file
 * step. That step is done here: requests are created by reflection, filled with entries from the
 * BackupFileComparer, and queued once they would exceed the block size or hold ten files. Sequence
 * numbers come from the shared Counter. Credentials and the backup set ID are fixed at
 * construction.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class FileCopyTask
    extends BackupJobBase
{
  /**
   * Attached to the event only while copyFilesWithRetry runs, and removed in its finally block.
   */
  private LogEventAdapter3 listener = new FileRefreshAdapter(this);
  private static ObcRes resources = AppConfigContext.getResources();
  private BackupSource backupSetInfo;
  private String userName;
  private String password;
  private String backupSetName;
  private String destination;
  private long sizeLimit;
  private BlockingHandoff writer;
  private Counter config;
  private BackupFileComparer sourceList;
  private BackupSetEvent event;

  public FileCopyTask(BackupFileComparer fileList, BackupSetEvent event,
                      BackupSource backupSetInfo, String destination, BlockingHandoff writer,
                      Counter config, AppConfigContext appConfigContext, String profilePath)
  {
    super(fileList, event, backupSetInfo, destination, writer, config,
          appConfigContext, profilePath);
    this.backupSetInfo = backupSetInfo;
    this.sourceList = fileList;
    // The block size is the byte budget of one request. Each batch starts from it minus the
    // request's own total size.
    this.sizeLimit = backupSetInfo.getBlockSize();
    this.event = event;
    this.writer = writer;
    // Requires a non-null server configuration, because its user name and password are read here
    // without a check.
    this.userName = appConfigContext.getServerConfig().getUserName();
    this.password = appConfigContext.getServerConfig().getPassword();
    this.backupSetName = backupSetInfo.getSessionId();
    this.destination = destination;
    this.config = config;
  }

  // the following methods are differant for each file type:
  protected final void generateNewFiles() throws NoSuchPaddingException,
      IOException, IllegalAccessException,
      InstantiationException,
      InterruptedException, NoSuchMethodException,
      InvocationTargetException, InvalidKeyException,
      NoSuchAlgorithmException, AppException
  {
    // The instance built from empty strings and zero serves only to obtain its runtime Class,
    // which the called method uses to create the real requests.
    Class newFileType = new NewFileBackupSet("", "", "", "", 0,
                                             getSessionContext()).getClass();
    generateNewFileRequests(newFileType);
  }

  protected final void generateUpdatedFiles() throws IllegalAccessException,
      InstantiationException,
      InterruptedException,
      NoSuchMethodException,
      InvocationTargetException
  {
    Class updatedFileType = new UpdatedFileEntry2("", "", "", "", 0,
                                                getSessionContext()).getClass();
    generateUpdatedFileRequests(updatedFileType);
  }

  protected final void generateDeletedFiles() throws ClassNotFoundException,
      IllegalAccessException,
      InstantiationException,
      InterruptedException,
      NoSuchMethodException,
      InvocationTargetException
  {
    Class deletedFileType = new DeletedFileEntry("", "", "", "", 0,
                                                getSessionContext()).getClass();
    generateDeletedFileRequests(deletedFileType);
  }

  protected final void generateMovedFiles() throws ClassNotFoundException,
      IllegalAccessException,
      InstantiationException,
      InterruptedException,
      NoSuchMethodException,
      InvocationTargetException
  {
    Class movedFileType = new MovedFileLogFile("", "", "", "", 0,
                                               getSessionContext()).getClass();
    generateMovedFileRequests(movedFileType);
  }

  protected final void generateExtraFiles() throws ClassNotFoundException,
      IllegalAccessException,
      InstantiationException,
      InterruptedException,
      NoSuchMethodException,
      InvocationTargetException
  {
    Class unchangedFileType = new CopyFileItem("", "", "", "", 0,
                                               getSessionContext()).getClass();
    // Unlike the other steps, unchanged files are batched by copyFilesWithRetry in this class.
    copyFilesWithRetry(unchangedFileType);
  }
 protected final void copyFilesWithRetry (Class copyFileItem)
               throws ClassNotFoundException, IllegalAccessException,
               InstantiationException, InterruptedException,
               NoSuchMethodException, InvocationTargetException
{
  String localPath = "Current";

  String nuDest = this.destination;
  event.addListener(listener);
  try {
    if (isCancelled()) {
      return; // user canceled backup operation
    }
    else {

      // The request class needs a public constructor taking four Strings, an int and exactly the
      // session context's runtime class. Reflection unboxes the Integer passed below for the int
      // parameter.
      Constructor copyFileItemConstructor
          = copyFileItem.getConstructor(Class.forName("java.lang.String"),
                                   Class.forName("java.lang.String"),
                                   Class.forName("java.lang.String"),
                                   Class.forName("java.lang.String"),
                                   int.class,
                                   getSessionContext().getClass());

      LotusBackupRequest lbr = null;
      // make the first file list request:
      lbr = (LotusBackupRequest) copyFileItemConstructor.newInstance(userName, password,
          backupSetName, destination, new Integer(this.config.nextSequence()), getSessionContext());

      int filesAdded = 0;
      // fileSize holds the bytes still free in the open request. For example, a 1000 block size
      // and a 100-byte empty request leave 900.
      long fileSize = sizeLimit - lbr.getTotalSize();
        Iterator iter = sourceList.getUnchangedFiles();

      while(iter.hasNext())
      {
        if (isCancelled()) {
          return; // the user canceled backup operation; the open list is not queued
        }

        FileEntry2 fe = (FileEntry2) iter.next();
          String fullPath = fe.getPath();
          String path = fullPath;
          String logEntry = resources.formatString("BS_COPY_FILE_PROCESS", localPath, fullPath,
                                         nuDest,
                                         path);
          event.fireLogInfoEvent(logEntry);

          FileEntryRecord ufio = new FileEntryRecord(destination, localPath,
                                              fullPath, nuDest, path,
                                              "400");
          // A new request starts when the file would overflow the budget or ten files are already
          // in it, but never while the request is empty. So a file larger than the whole budget
          // still gets a request of its own. Example with 900 free and 400-byte files: the first
          // two leave 100, and the third exceeds that and forces a new request.
          if(
              (((long)ufio.getTotalSize() > fileSize) && (filesAdded != 0))
              ||
              ((filesAdded % 10 == 0) && (filesAdded != 0))
            ) // start a new list when the size limit is reached or after every 10 files
          {
            writer.put(lbr); // place the old file list in the queue
            lbr = (LotusBackupRequest)copyFileItemConstructor.newInstance(
                  userName, password, backupSetName, destination,
                  new Integer(this.config.nextSequence()), getSessionContext());
            // and reset the file size limit
            fileSize = sizeLimit - lbr.getTotalSize();
            // Because the count is reset here, filesAdded % 10 == 0 fires only when the count
            // reaches exactly ten.
            filesAdded = 0;

          }
          lbr.addFile(ufio);
          fileSize -= (long)ufio.getTotalSize();
          ++filesAdded;
          ufio.flushPending();
      }

      // The last request is empty only when the iterator yielded no files, since every new request
      // receives the current file at once.
      if(!lbr.hasNoFiles())
      {
        writer.put(lbr); // write the last file list
      }
    }
  } finally {
     // Runs even on cancellation or on a reflection or queue failure, so the listener never stays
     // attached after this method.
     event.removeListener(listener);
  }
}

  // access to private fields
  static final BlockingHandoff getWriter(FileCopyTask fcj) {
    // Lets package classes that hold an instance read its private writer.
    return fcj.writer;
  }

}
