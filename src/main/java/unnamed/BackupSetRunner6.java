/*
 * Runs one backup job for a backup set looked up by name. The constructor fixes the job timestamp
 * and start time, builds the EventDispatcher4 helper, registers the log listener and starts the
 * JobLogger. run() then calls doBackup, which starts the worker thread and runs these steps in
 * order: pre-commands, database preparation, system-state dump, post-commands, local file
 * collection, result reporting and a summary log file. Any exception reaching run() is fired as a
 * log error, and cleanup then detaches the listener and stops the logger. The cancelled,
 * completed, stopStatus and lock fields are shared with the worker thread and log listener through
 * the static accessors at the end.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

public class BackupSetRunner6
extends BackupTask
{
	/**
	 * The worker gets this runner at construction but is only started in doBackup, after the start
	 * message has been logged.
	 */
	private Thread					worker					= new WorkerThread(this);

	private EventListener		eventListener		= new BackupLogListener(this);

	private BackupSource		backupSet;

	private String 					backupSetHome;

	private ObcRes 					res							= AppConfigContext.getResources();

	private AppConfigContext	context;

	private String					backupType;

	private JobLogger				logger;

	/**
	 * prepareDatabase, dumpSystemState, collectLocalFiles and reportResult each return at once
	 * when this is true; only setCancelled changes it.
	 */
	private volatile boolean	cancelled				= false;

	private volatile boolean	completed				= false;

	private Sleeper					lock						= new Sleeper();

	/**
	 * reportResult can replace this default with the warning or error status, setStopStatus can
	 * replace it from outside, and writeLogFile records whatever it holds last.
	 */
	private String					stopStatus			= "BS_STOP_SUCCESS";

	private BackupSetEvent	event;
	
	private long						startTime;
	
	private File						workDir;
	
	private EventDispatcher4 helper;

  private File outputDir;

	private String					timestamp;
	
	private LocalBackupTask		reporter;

  
  private FileCollector collector;

	/**
	 * Creates a new instance BackupSetRunner6.
	 * 
	 * @param context  the application context
	 * @param sName  the name used to look up the backup set
	 * @param backupType  the backup type
	 * @param backupSetHome  the backup set home
	 * @param event  the event
	 * @throws MSExchangeExpt.ExchangeNotInstalled
	 * @throws MSExchangeExpt.UnableToLoadLibrary
	 */
	public BackupSetRunner6( AppConfigContext context, String sName, String backupType, String backupSetHome, BackupSetEvent event )
			throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary
	{
		super(event);
		this.context = context;
		// backupSet is dereferenced right below, so the name must resolve to a set of the session.
		backupSet = context.getSession().getBackupSet( sName );
		this.backupSetHome = backupSetHome;
		this.event = event;
		this.backupType = backupType;

		timestamp = BackupTask.getTimestamp();      
		Date startDate = DateUtil.parseDate(timestamp, "yyyy-MM-dd-HH-mm-ss");
		// If the timestamp does not parse in this pattern, the current clock is used, so startTime
		// is always set; the same timestamp string still names the log file and the output
		// directory.
		startTime = startDate == null ? System.currentTimeMillis() : startDate.getTime();
		
    // The working directory is the set's parent path joined with its session ID; the helper and
    // the system-state file both live under it.
    workDir = new File( backupSet.getParentPath(), backupSet.getSessionId() );
    
		helper = new EventDispatcher4( workDir.getAbsolutePath(), startTime, backupSet, event, context );
		// The listener is attached here, before run is ever called, and removed only in cleanup.
		event.addListener( eventListener );

		initLog();
		// outputDir is where reportResult looks for the warning and error flag files; doBackup
		// deletes it when it ends.
		outputDir = getIpcFile( context, backupSet, timestamp );
	}

	public final void run()
	{
		try
		{
			doBackup();
		}
		catch( Exception e )
		{
			event.fireLogErrorEvent( e );
		}
		finally
		{
			cleanup();
		}
	}

	private final void doBackup()
			throws IOException
	{
		enableBackupPrivileges( backupSet );

		Thread.currentThread().setPriority( Thread.MIN_PRIORITY );

		try
		{
			// Let the user know that we are starting
			String str = res.fy( "BS_START", SystemInfo.osDescription, PathConstants.statusLevel );
			event.fireLogInfoEvent( str );

			// Start the worker thread
			worker.start();

			runPreCommands( backupSet.getPreCommands() );

			// The inner try makes the post-commands run even when database preparation or the
			// system-state dump throws.
			try
			{
				prepareDatabase();
				dumpSystemState();
			}
			finally
			{
				if( collector != null )
					collector.close();
				runPostCommands( backupSet.getPostCommands() );
			}

			collectFiles();

			postProcess();

			reportResult();

			// completed turns true only after reportResult returned without an exception, and
			// before the log file is written.
			completed = true;
			writeLogFile();
		}
		finally
		{
			// reporter is created only in reportResult(), so after a cancel or an earlier exception
			// the job ends without a completion text.
			if( reporter != null ) event.fireCompletedEvent( res.by( reporter.getStatus() ) );

			if( collector != null )
				collector.close();
			
			// outputDir is removed whether the job succeeded, was cancelled or failed.
			if( outputDir.exists() )
			  FileUtils.deleteTree( outputDir );
		}
	}

	private final void prepareDatabase()
	{
		if( cancelled )
			return;

		if( !"DATABASE".equals( backupType ) )
			return;

		if( helper != null )
			helper.prepare( 0 );
	}

	private final void dumpSystemState()
	{
		if( cancelled )
			return;

		String message = res.ey( "BS_MSEXCHANGE_USING_WORKING_DIR", workDir.getAbsolutePath() );
		event.fireLogInfoEvent( message );
		event.fireLogServerInfoEvent( message );

		// A DATABASE job writes the system state to workDir/HOST/SystemState.bkf, HOST being the
		// upper-cased local host name or "localhost" when lookup fails; host "srv1" gives
		// workDir/SRV1/SystemState.bkf. Types other than DATABASE and LOG only log the working
		// directory.
		if( "DATABASE".equals( backupType ) )
		{
			String sysState = "SystemState.bkf";
			String hostName = "localhost";
			try
			{
				hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
			}
			catch( UnknownHostException exc )
			{}
			File sysStateFile = new File( workDir, hostName + File.separator + sysState );

			// Backup system state
			
			runSystemStateBackup( sysStateFile.getAbsolutePath() );
			
			if( helper != null )
				helper.backupDatabase();
		}
		else if( "LOG".equals( backupType ) )
		{
			if( helper != null )
				helper.backupLogs();
		}
	}

	private final void collectFiles()
			throws IOException
	{
  	collectLocalFiles();
	}

	private final void collectLocalFiles()
			throws IOException
	{
		if( cancelled )
			return;

    CollectorConfig sfs = LocalTreeNode.createRoot( backupSet.getIpcDir() );
    collector = new FileCollector( sfs, context );
    collector.open();
		event.fireLogInfoEvent( res.by( "BS_LOCAL_START_COLLECT_FILES" ) );
		// buildTree returns the collector used from here on; that object is what reportResult
		// hands to the reporter and what doBackup closes.
		collector = collector.buildTree( backupSet, event, startTime );
		event.fireLogInfoEvent( res.by( "BS_LOCAL_FINISH_COLLECT_FILES" ) );
	}

  private final void postProcess()
  {

  }

	private final void reportResult()
	{
		if( cancelled )
			return;

		File errorFlag = new File( outputDir, "error" );

		File warningFlag = new File( outputDir, "warning" );

		if( warningFlag.exists() )
			stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";

		// Error is checked after warning, so when both flag files exist the error status wins.
		if( errorFlag.exists() )
			stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";

		// The reporter runs synchronously here; the finally in doBackup then fires the completion
		// event from its status.
		reporter = new LocalBackupTask( collector, backupSet, timestamp, backupSetHome, event );
		reporter.setStatus( stopStatus );
    reporter.run();
	}

	private final void initLog()
	{
		logger = new JobLogger( backupSet.getSessionId(), timestamp, context );
		logger.startLogging();
	}

	/**
	 * Called from the finally in run, so it also runs when doBackup throws.
	 */
	private final void cleanup()
	{
		event.removeListener( eventListener );
		if( logger != null )
			logger.stop();
	}

	private final void runSystemStateBackup( String outputfile )
	{
		// Uncompressed sets skip the system-state backup silently; only the three listed platform
		// names run ntbackup, any other gets a warning.
		if( !backupSet.isCompressed() )
			return;

		if( !PathConstants.platformName.equals( "Windows 2000" ) && !PathConstants.platformName.equals( "Windows XP" ) && !PathConstants.platformName.equals( "Windows 2003" ) )
		{
			String str = res.by( "BS_NO_SYS_STATE_PLATFORM" );
			event.fireLogWarnEvent( str );
			return;
		}

		File sysStateFile = new File( outputfile );

		// An older file at the target path is deleted and its directory created before ntbackup
		// runs with that directory as working directory.
		if( sysStateFile.exists() )
			sysStateFile.delete();
		File ssDir = sysStateFile.getParentFile();
		if( !ssDir.exists() )
			ssDir.mkdirs();

		String cmd[] = new String[]
				{ "ntbackup", "backup", "systemstate", "/F", outputfile };
		String str = res.ey( "BS_SYS_STATE_BACKUP_START", outputfile );
		event.fireLogInfoEvent( str );
		event.fireLogServerInfoEvent( str );
		try
		{
			// Each captured output line goes to both the job log and the server log; I/O or
			// interrupt failures are logged as errors, and the end message is logged in every
			// case.
			Collection l = ProcessRunner.runCommandCapture( cmd, null, ssDir ).getAllItems();
			for( Iterator i = l.iterator(); i.hasNext(); )
			{
				String line = (String) i.next();
				str = res.ey( "BS_SYS_STATE_BACKUP_OUTPUT", line );
				event.fireLogInfoEvent( str );
				event.fireLogServerInfoEvent( str );
			}
		}
		catch( IOException ioe )
		{
			str = res.ey( "BS_SYS_STATE_BACKUP_OUTPUT", ioe.getMessage() );
			event.fireLogErrorEvent( str );
		}
		catch( InterruptedException ie )
		{
			str = res.ey( "BS_SYS_STATE_BACKUP_OUTPUT", ie.getMessage() );
			event.fireLogErrorEvent( str );
		}
		finally
		{
			str = res.by( "BS_SYS_STATE_BACKUP_END" );
			event.fireLogInfoEvent( str );
		}
	}

	private final void writeLogFile()
			throws IOException
	{
		// The log goes to backupSetHome/db/BackupSet/<session ID>/<timestamp>.log; deleteOlderThan
		// is called on that directory with the current time before it is recreated.
		File logDir = new File( backupSetHome + File.separator + "db" + File.separator + "BackupSet" + File.separator + backupSet.getSessionId() );
		FileUtils.deleteOlderThan( logDir, System.currentTimeMillis(), true );

		logDir.mkdirs();

		File log = new File( logDir, timestamp + ".log" );
		// FileWriter replaces any file of the same name; the finally closes the writer even if a
		// write fails.
		BufferedWriter out = new BufferedWriter( new FileWriter( log ) );
		// Writes eight fixed comma-separated lines of time, type, two fields and message; the last
		// line reports stopStatus.
		String str[] = new String[8];
		str[0] = System.currentTimeMillis() + ",info,,0," + res.fy( "BS_START", SystemInfo.osDescription, PathConstants.statusLevel ) + ",";
		str[1] = System.currentTimeMillis() + ",info,,0," + res.by( "BS_PRECMD_START" ) + ",";
		str[2] = System.currentTimeMillis() + ",info,,0," + res.by( "BS_PRECMD_STOP" ) + ",";
		str[3] = System.currentTimeMillis() + ",start,,0,,";
		str[4] = System.currentTimeMillis() + ",info,,0,Seed Load,";
		str[5] = System.currentTimeMillis() + ",info,,0," + res.by( "BS_POSTCMD_START" ) + ",";
		str[6] = System.currentTimeMillis() + ",info,,0," + res.by( "BS_POSTCMD_STOP" ) + ",";
		str[7] = System.currentTimeMillis() + ",info,,0," + stopStatus + ",";

		try
		{
			for( int i = 0; i < str.length; i++ )
			{
				out.write( str[i] );
				out.newLine();
			}
		}
		finally
		{
			out.close();
			out = null;
		}
	}

	// Accessors used by the worker thread and the log listener
	static final BackupSource getBackupSet( BackupSetRunner6 bsr )
	{
		return bsr.backupSet;
	}

	static final BackupSetEvent getEvent( BackupSetRunner6 bsr )
	{
		return bsr.event;
	}

	static final boolean isCancelled( BackupSetRunner6 bsr )
	{
		return bsr.cancelled;
	}

	static final Sleeper getLock( BackupSetRunner6 bsr )
	{
		return bsr.lock;
	}

	static final boolean isCompleted( BackupSetRunner6 bsr )
	{
		return bsr.completed;
	}

	static final JobLogger getLogger( BackupSetRunner6 bsr )
	{
		return bsr.logger;
	}

	/**
	 * Returns the value just assigned, as the assignment expression yields; setCancelled works the
	 * same way.
	 */
	static final String setStopStatus( BackupSetRunner6 bsr, String status )
	{
		return bsr.stopStatus = status;
	}

	static final ObcRes getRes( BackupSetRunner6 bsr )
	{
		return bsr.res;
	}

	static final boolean setCancelled( BackupSetRunner6 bsr, boolean cancelled )
	{
		return bsr.cancelled = cancelled;
	}
}
