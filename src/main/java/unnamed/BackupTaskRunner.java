package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Runs the four stages of a backup job, passing each stage the entry class it should create.
 */
public class BackupTaskRunner extends BackupJobBase
{
  public BackupTaskRunner(Dumper dumper, BackupSetEvent backupevent, BackupSource backupsource, String s, BlockingHandoff handoff, Counter counter, AppConfigContext appconfigcontext, String s1)
  {
        super(dumper, backupevent, backupsource, s, handoff, counter, appconfigcontext, s1);
  }

  protected final void runPrimaryTask()
        throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
  {
        // A throwaway instance is built only to get its runtime class; the empty strings and 0
        // have no meaning beyond that.
        executePrimary(new NewFileEntry3("", "", "", "", 0, getConfigContext()).getClass());
  }

  protected final void runSecondaryTask()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
  {
        executeSecondary(new UpdatedFile("", "", "", "", 0, getConfigContext()).getClass());
  }

  protected final void runTertiaryTask()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, 
                InvocationTargetException
  {
        executeTertiary(new TertiaryFileEntry("", "", "", "", 0, getConfigContext()).getClass());
  }

  protected final void runQuaternaryTask()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, 
                InvocationTargetException
  {
        executeQuaternary(new QuaternaryFileEntry("", "", "", "", 0, getConfigContext()).getClass());
  }
}
