/*
 * A BackupJobBase subclass supplies the four kinds of file request: new, updated, deleted and
 * moved. For each kind it builds one throwaway entry object, with empty strings, sequence 0 and
 * the config context, only to pass its Class to the matching generator in the base class. The
 * constructor hands its eight arguments unchanged to BackupJobBase.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class BackupTaskRunner extends BackupJobBase
{
  public BackupTaskRunner(BackupFileComparer comparer, BackupSetEvent event, BackupSource source, String backupSetName, BlockingHandoff handoff, Counter counter, AppConfigContext context, String deltaMode)
  {
        super(comparer, event, source, backupSetName, handoff, counter, context, deltaMode);
  }

  protected final void generateNewFiles()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
  {
        // The object is built only for its class, so each entry type's constructor must accept
        // empty strings and sequence 0 without failing.
        generateNewFileRequests(new NewFileEntry3("", "", "", "", 0, getConfigContext()).getClass());
  }

  protected final void generateUpdatedFiles()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
        generateUpdatedFileRequests(new UpdatedFile("", "", "", "", 0, getConfigContext()).getClass());
  }

  protected final void generateDeletedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, 
                InvocationTargetException
  {
        generateDeletedFileRequests(new DeletedFileItem("", "", "", "", 0, getConfigContext()).getClass());
  }

  protected final void generateMovedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, 
                InvocationTargetException
  {
        generateMovedFileRequests(new MovedFileRecord("", "", "", "", 0, getConfigContext()).getClass());
  }
}
