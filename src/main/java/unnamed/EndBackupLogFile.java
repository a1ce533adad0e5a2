/*
 * Sends the end-of-backup URL log and checks the server's reply. getUrlPath joins the end-log
 * prefix with the parent's query string. handleServerReply waits 500 ms, opens the stream and
 * reads one line. Anything other than the exact OK reply fires a log error event that carries that
 * line. upload, execute and send only delegate to it.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The URL Log for End Backup
 */
public class EndBackupLogFile extends LotusBackupRequest
{
   private static final String endLogPrefix = PathConstants.LOG_END_DIR + "EndBackup." + "obc";

   public EndBackupLogFile(String username, String password,
                           String backupSet, String jobType, int sequence,
                           String detailsInfo, AppConfigContext context)
   {
      super(username, password, backupSet, jobType, sequence,
            detailsInfo, context);
   }

   public String getUrlPath()
   {
      return endLogPrefix + buildQueryString();
   }

   /** Other names of handleServerReply used by the listeners. */
   public final void upload(BackupSetEvent event) { handleServerReply(event); }
   public final void execute(BackupSetEvent event) { handleServerReply(event); }
   public final void send(BackupSetEvent event) { handleServerReply(event); }

   public final void handleServerReply(BackupSetEvent evt)
   {
      // wait 500 milliseconds before reading the server reply
      new Sleeper().sleep(500L);

      try
      {
         InputStream is = this.openStream();
         BufferedReader br = new BufferedReader(new InputStreamReader(is));
         // Only the first line is compared. An empty reply gives a null line, which also fails the
         // comparison and is reported.
         String line = br.readLine();
         if (!"<Reply><OK/></Reply>".equals(line))
         {
            evt.fireLogErrorEvent(AppConfigContext.getResources().format("BS_LOG_SERVER_ERROR", line));
         }
      }
      catch (IOException e)
      {
         // Retry again
         try
         {
            // On an IOException the read is tried once more, with no further wait. If it fails
            // again, the exception's message is reported instead of a reply line.
            InputStream is = this.openStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = br.readLine();

            if (!"<Reply><OK/></Reply>".equals(line))
            {
               evt.fireLogErrorEvent(AppConfigContext.getResources().format("BS_LOG_SERVER_ERROR", line));
            }
         }
         catch (IOException ioe)
         {
            evt.fireLogErrorEvent(AppConfigContext.getResources().format("BS_LOG_SERVER_ERROR", ioe.getMessage()));
         }
      }
   }

}
