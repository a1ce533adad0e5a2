package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class implements a backup set dispatcher.
 * The requests taken from the handoff queue are sent to the OBS server
 * and their replies are checked.
 * <br><br>
 * 
 */
 
public class BackupSetDispatcher
   implements Runnable
{
   /**
    * The listener to this object events
    */
   private LogListener3 listener = new DispatcherEventListener(this);

   /**
    * The message resources
    */
   private ResourceBundleBase resources = AppConfigContext.getResources();

   /**
    * If TRUE the jobs will not be uploaded to the server side of OBS.
    */
   private volatile boolean aborted = false;

   /**
    * When TRUE the upload cycle was finished.
    */
   private boolean finished = false;

   /**
    * Backup set listener object.
    */
   private BackupSetEvent event = null;

   /**
    * The active sleeper that is used to put the 
    * dispatcher to sleep for a short time.
    */
   private Sleeper sleeper = new Sleeper();

   /**
    * The BlockingHandoff structure that will contain elements
    * that are to be uploaded to the server.
    */
   private BlockingHandoff requestQueue;

   /**
    * The last request.
    */
   private ServerRequest lastRequest = null;

   /**
    * The currently used ServerRequest for dispatching.
    */
   private ServerRequest currentRequest;

   /**
    * The number of connection retries to attempt.
    */
   private int retryCount = 1;

   /**
    * Constructor
    * @param event BackupSetEvent
    * @param bh BlockingHandoff
    */
   public BackupSetDispatcher(BackupSetEvent event, BlockingHandoff bh)
   {
      super();
      this.event = event;
      this.requestQueue = bh;
   }

   /**
    * The thread run loop over the main execution method.
    */
   public final void run()
   {
      dispatchLoop();
   }

   /**
    * The main execution method.
    */
   private final synchronized void dispatchLoop()
   {
      event.addListener(listener);
      try
      {
         while (!finished)
         {
            sleeper.pause(500L);

            if (aborted)
               return;

            this.currentRequest = (ServerRequest) requestQueue.take();
            while (currentRequest != null)
            {
               if (aborted)
                  return;

               sendRequest();

               // dispose the request object
               currentRequest.dispose();

               // move to the next request in the handoff
               this.currentRequest = (ServerRequest) requestQueue.take();
            }
         } // while now done
      }
      catch (Exception e)
      {
         e.printStackTrace();
         String errMsg = Thread.currentThread().getName() + " "
            + e.getMessage();
         event.fireLogErrorEvent(errMsg);
         event.fireInterruptedBySystemEvent(errMsg);
      }
   }

   /**
    * Sends the current request and retries it while the server asks for it.
    */
   private final void sendRequest() throws Exception
   {
      // Retries every 60 s, up to 180 times, about 3 hours, then throws. OK and other errors end
      // the attempt; quota exceeded also sets aborted.
      String reply = "";
      int counter = 0;
      while (!aborted)
      {
         BufferedReader reader = null;
         InputStream in = null;
         try
         {
            in = currentRequest.openStream();
            try
            {
               // read the server reply
               reader = new BufferedReader(new InputStreamReader(in));

               reply = reader.readLine();
               if ("<Reply><OK/></Reply>".equals(reply))
                  return;
               else if ("<Reply><QUOTA_EXCEEDED/></Reply>".equals(reply))
               {
                  aborted = true;
                  reply = resources.getMessage("BS_QUOTA_EXCEEDED");
                  event.fireLogErrorEvent(reply);
                  event.fireInterruptedByQuotaEvent("<Reply><QUOTA_EXCEEDED/></Reply>");
                  event.fireQuotaExceededEvent("<Reply><QUOTA_EXCEEDED/></Reply>");
                  return;
               }
               else if ("<Reply><RETRY/></Reply>".equals(reply))
               {
                  // # of seconds
                  Long retrySeconds = new Long(60);
                  reply = resources.formatMessage("BS_RETRY_SENDING_BLOCK",
                                                              retrySeconds);
                  event.fireLogWarnEvent(reply);
               }
               else
               {
                  // Other replies are logged through getReplyError and the block is skipped
                  // without a retry. An empty message logs nothing.
                  reply = NodeBase.getReplyError(reply);
                  if (!"".equals(reply))
                     event.fireLogErrorEvent(reply);
                  return;
               }
            }
            finally
            {
               // This closes in first and then the reader over it.
               in.close();
               if (reader != null)
                  reader.close();
            }
         }
         catch (IOException ioe)
         {
            reply = resources.formatMessage("BS_RETRY_BLOCK",
                                                        new Long(60), ioe.getMessage());
            event.fireLogWarnEvent(reply);
         }
         catch (Exception e2)
         {
            reply = "[BackupSetDispatcher.sendRequest][UnknownException] Skip uploading current block. Error='"
                  + e2.getMessage() + "'";
            event.fireLogErrorEvent(reply);
            return;
         }

         // verify if this thread is aborted
         if (aborted)
            return;

         counter++;

         // 3 hours
         if (counter > (180L))
         {
            Exception e = new Exception("[BackupSetDispatcher.sendRequest] Maximum retry reached");
            event.fireLogErrorEvent(e);
            throw (e);
         }

         sleeper.pause(60000L);
      }
   }

   // static accessors for the dispatcher state
   static final boolean setAborted(BackupSetDispatcher dispatcher, boolean aborted)
   {
      dispatcher.aborted = aborted;
      return aborted;
   }

   static final Sleeper getSleeper(BackupSetDispatcher dispatcher)
   {
      return dispatcher.sleeper;
   }

   static final boolean setFinished(BackupSetDispatcher dispatcher, boolean finished)
   {
      dispatcher.finished = finished;
      return finished;
   }
}
