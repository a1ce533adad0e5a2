/*
 * Runs one backup job for a backup set on the local machine. The constructor resolves the set, a
 * start time and a working directory, and creates an EventDispatcher4 helper when a selected path
 * starts with the Exchange prefix. run() starts a JobLogger and attaches a log listener, then
 * runBackup() does the work in order: log the start, start the status thread, ask the server to
 * open a backup log, run the pre-backup commands, back up the data, and run the post-backup
 * commands. The stopped, finished and timer fields are shared with other classes through the
 * static accessors at the end, and runBackup always wakes the timer when it ends.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;

/*
 * <p>Runs an Exchange backup: starts the backup log on the server and backs up 
 * the <code>SystemState</code> data or the transaction logs.
 */
public class ExchangePreparation extends BackupTask
{
    /**
     * Started once in runBackup, after the start message is logged; it is given this task, so it
     * can read the task's state through the static accessors below.
     */
    private Thread      runner          = new StatusThread(this);
    private EventListener eventListener = new LogEventHandler(this);
    private ObcRes      resources       = AppConfigContext.getResources();
    private boolean     stopped         = false;
    private boolean     finished        = false;
    /**
     * Woken in runBackup's finally block, so anything sleeping on it (reachable through timerOf)
     * is released however the backup ends.
     */
    private Sleeper     timer           = new Sleeper();
    /**
     * Supplies the sequence value passed with each start-backup-log request.
     */
    private Counter     clientConfig    = new Counter();
    
    private BackupSource        backupSet;
    private BackupSetEvent            event;
    private String                  timestamp;
    private String                  backupType;
    private JobLogger                 monitor;
    private long                    startTime;
    /**
     * Stays null unless a selected path starts with the Exchange prefix; backupData skips the
     * database and transaction-log steps when it is null.
     */
    private EventDispatcher4          exchangeHelper  = null;
    private File                    workingDir;
    private AppConfigContext                  application;
    private File                    resultFile;

    public ExchangePreparation
		( 
			AppConfigContext        application,
			String             backupSetName,
			String             timestamp,
			String             backupType,
			BackupSetEvent     event 
		)
        throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary
    {
        super( event );
        this.application = application;
        this.backupSet   = application.getSession().getBackupSet( backupSetName );
        this.event       = event;
        this.backupType  = backupType;
        this.timestamp   = timestamp;
        
        // A timestamp that does not match the pattern makes parseDate return null, and the start
        // time then falls back to the current clock.
        Date d = DateUtil.parseDate( timestamp, "yyyy-MM-dd-HH-mm-ss" );
        this.startTime = (d == null)? System.currentTimeMillis() : d.getTime();


        // The working directory is the set's parent path plus its session id, so each session gets
        // its own folder.
        this.workingDir = new File( this.backupSet.getParentPath(), this.backupSet.getSessionId() );

        // The break below ensures at most one helper is created, however many selected paths match
        // the prefix.
        for ( String path : (ArrayList<String>) this.backupSet.getSelectedPaths() ) {
            if ( path != null && path.startsWith( "Microsoft Exchange Server" )) {
            	this.exchangeHelper = new EventDispatcher4( this.workingDir.getAbsolutePath(),
                        this.startTime,
                        this.backupSet,
                        this.event, this.application );
                break;
            }
        }
        
        // Resolved once here and exposed only through resultFileOf.
        this.resultFile = getIpcFile( application,  backupSet, timestamp );
    }
    
    public final void run()
    {
        // The monitor is started outside the try block, so an exception here escapes run() before
        // the listener is added.
        startMonitor(); 
        event.addListener( eventListener );

        try {
            runBackup();
		}
        catch( Exception e )
        {
            event.fireLogErrorEvent( e );
		}
        finally
        {
        	// The listener is removed and the monitor stopped even when runBackup throws; such
        	// errors are reported as log-error events and are not rethrown.
        	event.removeListener( eventListener );
			stopMonitor();
		}
    }
    
	/*
	 * Logs the start of the backup, starts the backup log on the server and 
	 * backs up the data between the pre- and post-backup commands.
	 */
    private final void runBackup() throws InterruptedException
    {        
        enableBackupPrivileges( backupSet );

        // Lowers the priority of the running thread for the whole backup, including the pre- and
        // post-backup commands.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
 
        try
        {
            String hostStr = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
            String str     = resources.formatMessage("BS_START", hostStr, PathConstants.productInfo);
            event.fireLogInfoEvent( str );
	        event.fireLogServerInfoEvent( str );

			runner.start();

            // Waits half a second after starting the status thread before contacting the server.
            Thread.sleep(500);
            startBackupLog();
            runPreBackupCommands( backupSet.getPreBackupCommands() );

            // The post-backup commands run even if backupData throws, but finished is then left
            // false because the exception skips the next step.
            try {
            	backupData();
            }
            finally {
                runPostBackupCommands( backupSet.getPostBackupCommands() );
            }
                
            finished = true;
        }
        finally {
			// Runs on every exit path, including an InterruptedException from the sleep above.
			timer.wakeUp();
        }
    }
    
    private final void backupData()
    {
        // A stop requested before this point skips the data backup entirely, while the post-backup
        // commands still run.
        if ( stopped ) return;

        String str = resources.getMessage( "BS_MSEXCHANGE_USING_WORKING_DIR", workingDir.getAbsolutePath() );
        event.fireLogInfoEvent( str );
        event.fireLogServerInfoEvent( str );

		// Only "DATABASE" and "LOG" do anything; any other backup type logs the working directory
		// and returns. A "LOG" backup without the helper does nothing.
		if ( "DATABASE".equals(this.backupType) )
		{
            String fileName = "SystemState.bkf";
    		
    		// Falls back to "localhost" when the local host name cannot be resolved; otherwise the
    		// name is upper-cased, so host "srv1" gives workingDir/SRV1/SystemState.bkf.
    		String hostName = "localhost";
    		try {
    			hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
    		}
    		catch (UnknownHostException e) {}
    		
            File  file = new File( this.workingDir, hostName + File.separator + fileName );
            backupSystemState( this.backupSet, file.getAbsolutePath(), this.application );

            // The system state is backed up first, whether or not the helper exists.
            if (this.exchangeHelper != null)
                this.exchangeHelper.backupDatabase();
		}
        else if( "LOG".equals(this.backupType) 
        		&& this.exchangeHelper != null)
        {
            this.exchangeHelper.backupTransactionLogs();
        }
    }
    
    private final void startBackupLog()
    {
		try 
		{
			if( stopped )
				return;
	        Credentials c = application.getServerConfig();
	        String loginName  = c.getUserId();
	        String password   = c.getPassword();
            // The request carries the server user id and password, the session id, the timestamp
            // and the next sequence value; only the first line of the reply is read, and the
            // stream is closed even if that read fails.
            InputStream stream = new StartBackupLogFile(loginName, password, backupSet.getSessionId(), timestamp, clientConfig.nextSequence(), this.application).openStream();
            String outcome;
            try {
                outcome = new BufferedReader( new InputStreamReader( stream ) ).readLine();
            }
            finally {
                stream.close();
            }

            // Any reply other than this exact string, including a null from an empty stream, is
            // turned into an exception whose message is the reply text.
            if ( "<Reply><OK/></Reply>".equals(outcome) )
                return;
                
            throw new Exception( outcome );
		}
        catch( Exception e )
        {
			// Failures are not rethrown: they become an interrupted-by-system event, and runBackup
			// then goes on to the pre-backup commands.
			String str = resources.getMessage( "BS_LOG_START_ERROR", e.getMessage() );
			event.fireInterruptedBySystemEvent( str );
		}
    }
    
    private final void startMonitor()
    {
        monitor = new JobLogger( this.backupSet.getSessionId(), timestamp, this.application );

        monitor.startLogging();
    }
    
    private final void stopMonitor()
	{
        // Does nothing if startMonitor never assigned a monitor.
        if( monitor != null )
            monitor.stop();
    }

    /**
     * Package-level accessors exposing this task's private state to other classes in the package.
     */
    static final BackupSource backupSetOf( ExchangePreparation task )
    {
        return task.backupSet;
    }

    static final BackupSetEvent eventOf( ExchangePreparation task )
    {
        return task.event;
    }

    static final boolean isStopped( ExchangePreparation task )
    {
        return task.stopped;
    }

    static final Sleeper timerOf( ExchangePreparation task )
    {
        return task.timer;
    }

    static final boolean isFinished( ExchangePreparation task )
    {
        return task.finished;
    }

    static final JobLogger monitorOf( ExchangePreparation task )
    {
        return task.monitor;
    }

    static final File resultFileOf( ExchangePreparation task )
    {
        return task.resultFile;
    }

    static final AppConfigContext applicationOf( ExchangePreparation task )
    {
        return task.application;
    }

    static final String timestampOf( ExchangePreparation task )
    {
        return task.timestamp;
    }

    /**
     * Returns the value it was given, so the call can be used inside an expression.
     */
    static final boolean setStopped( ExchangePreparation task, boolean stopped )
    {
        task.stopped = stopped;
        return stopped;
    }
}
