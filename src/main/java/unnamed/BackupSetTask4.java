package unnamed;

import com.ixdaria.afc.microsoft.SystemStateExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.EventListener;

/**
 * BackupSetTask handles the backup of a single backup set: its system state file and the collected local
 * files.
 */
public class BackupSetTask4 extends BackupTask
{
    /* Backup thread model that delegated from this class to separated thread.*/
    private Thread worker = new InterruptMonitor2( this );
    private EventListener backupSetListener = new UiLogListener( this );
    private ObcRes res = AppConfigContext.getResources();
    
    private BackupSource backupSet;
    private boolean stopped = false;
    private boolean completed = false;
    private Sleeper statistics = new Sleeper();
    private String stopStatus = "BS_STOP_SUCCESS";
    private String timestamp;
    private String backupSetName;
    private AppConfigContext context;
    
    private BackupTreeBuilder collector;
    private BackupSetEvent event;
    private File workDir;
    private JobLogger monitor;
    private long startTime;
    private long scheduleTime;
    private LocalBackupTask summaryTask;
    private FileTracker fileTracker;
    
    /**
     * Create a lightweight backup set instance with backup set configuration to carry out a backup task.
     * 
     * @param context Application context.
     * @param backupSetId Backup set id such as backupSet1
     * @param alertRecipient Not used.
     * @param backupSetName Backup set name.
     * @param event Shared event broadcaster among manager, task, and worker.
     * @throws SystemStateExpt.SystemStateNotAvailable 
     */
    public BackupSetTask4( AppConfigContext context,String backupSetId, String alertRecipient, String backupSetName,
        BackupSetEvent event) throws SystemStateExpt.SystemStateNotAvailable
    {
        super( event );

        this.context = context;
        this.backupSet = context.getSession().getBackupSet(backupSetId);
        this.backupSetName = backupSetName;
        this.event = event;
        this.timestamp = getTimestamp();

        Date date = DateUtil.parseDate( this.timestamp, "yyyy-MM-dd-HH-mm-ss" );
        this.startTime = ( date == null ) ? System.currentTimeMillis() : date.getTime();

        File workDir = new File( backupSet.getParentPath(), backupSet.getSessionId() );
        String xmlPath = workDir.getAbsolutePath();
        
        this.fileTracker = new FileTracker( xmlPath, startTime, backupSet, event, context );
        event.addListener( this.backupSetListener );
        initMonitor();

        this.workDir = getIpcFile( context, backupSet, timestamp );
    }

    public final void run()
    {
        try
        {
            doBackup();
        }
        catch ( Exception e )
        {
            event.fireLogErrorEvent( e );
        }
        finally
        {
            cleanup();
        }
    }

    private final void doBackup() throws IOException
    {
        /* Preparing backup*/
        enableBackupPrivileges( this.backupSet );

        Thread.currentThread().setPriority( Thread.MIN_PRIORITY );
        
        try
        {
	        String msg = res.getMessageWithArgs( "BS_START", SystemInfo.osDescription, PathConstants.appInfo);
	        event.fireLogInfoEvent( msg );
	
	        /* Start thread model.*/
	        worker.start();
	        
	        runPreCommands( backupSet.getPreCommands() );
	        
	        try
	        {
	            writeSystemStateFile();
	        }
	        finally
	        {
	        	if(collector != null) {
	        		collector.close();
	        	}
	            
	            runPostCommands( backupSet.getPostCommands() );
	        }
	
	        scheduleTime = System.currentTimeMillis() + 1000L; // add 1 sec. for a tolerance
	        
	        applyCollectTime();
	        
	        collectFiles();
	        reserved();
	        finishBackup();
	        this.completed = true;
        }finally{
        	
            // summaryTask is made only when the backup got that far
            if ( summaryTask != null ) event.fireCompletedEvent( res.getMessage( summaryTask.getStatus() ) );

            if ( collector != null ) collector.close();

            if ( workDir.exists() ) FileUtils.deleteTree( workDir );
        }
    }

    private final void applyCollectTime()
    {
        if ( stopped ) return;

        if ( this.fileTracker != null )
        {
            this.fileTracker.setScheduleTime( this.scheduleTime );
        }
    }

    private final void writeSystemStateFile()
    {
        if ( stopped ) return;
        
        File targetFolder = new File( backupSet.getParentPath(), backupSet.getSessionId() );
        
        String msg = res.getMessageWithArg( "BS_MSEXCHANGE_USING_WORKING_DIR", targetFolder.getAbsolutePath() );
        event.fireLogInfoEvent( msg );
        event.fireLogServerInfoEvent( msg );
        
        String sysStateFileName = "SystemState.bkf";

        String serverName = "localhost";
        try
        {
            serverName = InetAddress.getLocalHost().getHostName().toUpperCase();
        }
        catch ( UnknownHostException e )
        {
        }

        File sysTempFile = new File( targetFolder, serverName + File.separator + sysStateFileName );
        
        backupSystemState( backupSet, sysTempFile.getAbsolutePath(), context );
    }
    
    private final void collectFiles() throws IOException
    {
        collectLocalFiles();
    }
    
    /**
     * Collect files in the backup source and build the local file tree referenced by collector
     * 
     * @throws IOException
     */
    private final void collectLocalFiles() throws IOException
    {
        if ( stopped ) return;
              
        /* collect local files*/
        CollectorConfig collectorConfig = LocalTreeNode.createRoot( backupSet.getIpcDir() );
        this.collector = new BackupTreeBuilder( collectorConfig, context );
        collector.open();

        event.fireLogInfoEvent( res.getMessage( "BS_LOCAL_START_COLLECT_FILES" ) );
        collector = collector.scanTree( this.backupSet, this.event, startTime );
        event.fireLogInfoEvent( res.getMessage( "BS_LOCAL_FINISH_COLLECT_FILES" ) );
    }
    
    private final void reserved()
    {
    }
    
    /**
     * Sets the stop status from the error and warning markers in the job directory and runs the summary
     * task.
     */
    private final void finishBackup()
    {
        if ( stopped ) return;
        
        File error = new File( workDir, "error" );
        File warning = new File( workDir, "warning" );
        
        if ( warning.exists() ) 
        {
            stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
        }
        
        if ( error.exists() ) 
        {        
            stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
        }
        
        this.summaryTask = new LocalBackupTask( collector, this.backupSet, timestamp, backupSetName, event );
        this.summaryTask.setStatus( stopStatus );
        this.summaryTask.run();
    }
    
    private final void initMonitor()
    {
        monitor = new JobLogger( this.backupSet.getSessionId(), this.timestamp, context );
        monitor.startLogging();
    }
    
    private final void cleanup()
    {
        event.removeListener( this.backupSetListener );
        if ( monitor != null ) monitor.stop();
    }

    // Accessors used by the stop-file watcher (InterruptMonitor2)
    final BackupSource getBackupSet() { return backupSet; }
    final BackupSetEvent getEvent() { return event; }
    final Sleeper getStatistics() { return statistics; }
    final boolean isCompleted() { return completed; }
    final boolean isStopped() { return stopped; }

    // Accessors used by the log listener.
    final JobLogger getMonitor() { return monitor; }
    final boolean setStopped(boolean stopped) { return this.stopped = stopped; }
    final String setStopStatus(String stopStatus) { return this.stopStatus = stopStatus; }
}
