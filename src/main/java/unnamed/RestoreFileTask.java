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
   public String sourcePath;



   public RestoreFileTask(AppConfigContext appContext, String backupSetID, String backupSetPassword, String backupSetName, String restoreDestination, ProgressEventMulticaster progressListener, Dialog parent)
   {
      super(appContext, backupSetName, backupSetID, backupSetPassword, restoreDestination, progressListener, parent);
      sorter = new DateComparator(this);
      fullFileLabel = res.getString("RESTORE_FULL_FILE");
      deltaFileLabel = res.getString("RESTORE_DELTA_FILE");
      restoreTarget = progressListener;
      sourcePath = restoreDestination;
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
