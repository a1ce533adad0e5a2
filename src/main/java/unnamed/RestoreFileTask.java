package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.util.Comparator;

public class RestoreFileTask extends RestoreTask implements Runnable
{
   protected static final ObcRes res = AppConfigContext.getResources();
   protected ProgressEventMulticaster restoreTarget;
   protected Comparator sorter;
   protected final String fullFileLabel;
   protected final String deltaFileLabel;
   public String initialEncryptKey;



   public RestoreFileTask(AppConfigContext appContext, String loginName, String password, String serverAddress, String encryptKey, ProgressEventMulticaster progressListener, Dialog parent)
   {
      super(appContext, serverAddress, loginName, password, encryptKey, progressListener, parent);
      sorter = new DateComparator(this);
      fullFileLabel = res.getString("RESTORE_FULL_FILE");
      deltaFileLabel = res.getString("RESTORE_DELTA_FILE");
      restoreTarget = progressListener;
      initialEncryptKey = encryptKey;
   }



   public void run()
   {
      try
      {
         restoreFiles();
      }
      catch (Exception e)
      {
         restoreTarget.fireShowStatus(e.getMessage());
      }
   }



   protected void restoreFiles() throws RestoreCancelledException
   {
   }
}
