package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class BackupSetRunner5 extends BackupTask
	{

	/**
	 * Both helpers receive this runner and read its state through the static accessors below.
	 */
	private Thread monitorThread = new InterruptMonitor( this );
	private EventListener eventListener = new BackupSetListener( this );
	private ObcRes resources = AppConfigContext.getResources();

	private boolean running = false;
	private volatile boolean cancelled = false;
	private volatile boolean finished = false;
	private Sleeper pendingTasks = new Sleeper();
	private Sleeper finishedTasks = new Sleeper();
	private BlockingHandoff rateLimiter = new BoundedBlockingQueue( 1 );

	private BackupSource backupSet = null;
	private BackupSetEvent event = null;

	/**
	 * Raised to a warning or error status in doBackup when marker files exist in the temp
	 * directory.
	 */
	private String stopReason = "BS_STOP_SUCCESS"; // default to success

	private long backupTime;
	private String backupType;
	private String dateString;
	private AppConfigContext session;
	private long deadline;

	private FileTreeNode3 rootNode;
	private LocalTreeNode remoteTree;
	private Thread treeBuilderThread;
	private File tempDir;

	/**
	 * Creates the runner for the given backup set and registers the event listener.
	 */
	public BackupSetRunner5( AppConfigContext session, String backupSetId, String timestamp, String backupType, BackupSetEvent bevent,
		String rememberedUsername ) throws FileTableException
		{
		super( bevent );
		this.session = session;
		this.backupSet = session.getSession().findBackupSetById( backupSetId );
		event = bevent;
		dateString = timestamp;
		Date backupDate = DateUtil.parseDate( dateString, "yyyy-MM-dd-HH-mm-ss" );
		// An unparsable timestamp falls back to the current time instead of failing construction.
		backupTime = ( backupDate == null ) ? System.currentTimeMillis() : backupDate.getTime();
		this.backupType = backupType;
		stats = new Counter();
		backupProcess = new DatabaseBackupSetTask( backupSet, event, backupType );
		backupDispatcher = new DifferentialBackupJob( backupProcess, bevent, backupSet, timestamp, rateLimiter,
			stats, session, rememberedUsername );
		dispatcherRunnable = new BackupSetDispatcher( bevent, rateLimiter );

		bevent.addListener( eventListener );

		tempDir = getIpcFile( session, backupSet, dateString );
		}

	// BackupSet Backup Stats
	private DifferentialBackupJob backupDispatcher;
	private BackupSetDispatcher dispatcherRunnable;

	private JobLogger logger;

	// Stats Counter
	private Counter stats;
	// Backup Process
	private DatabaseBackupSetTask backupProcess;

	/**
	 * Execute the backup job and send the files to be backed up.
	 */
	public final void run()
		{
		beginSession();
		try
			{
			doBackup();
			}
		catch ( Exception ex )
			{
			ex.printStackTrace();
			event.fireLogErrorEvent( ex );
			}
		finally
			{
			// The listener added in the constructor is removed here, so a runner is meant to run
			// once.
			event.removeListener( eventListener );
			endSession();
			}
		}

	/**
	 * Runs the backup and completes the job afterwards.
	 *
	 */
	private final void doBackup() throws IOException
		{
		enableBackupPrivileges( backupSet );

		// Run lower priority
		Thread.currentThread()
			.setPriority( Thread.MIN_PRIORITY );
		// Deadline is one second after the start.
		deadline = System.currentTimeMillis() + 1000;

		try
			{
			// Show completed with warning if warning file exists
			File warning = new File( tempDir, "warning" );
			// Show completed with error if error file exists
			File error = new File( tempDir, "error" );
			if ( warning.exists())
				{
				stopReason = "BS_STOP_SUCCESS_WITH_WARNING";
				}
			// Checked after the warning file so an error marker wins when both exist.
			if ( error.exists())
				{
				stopReason = "BS_STOP_SUCCESS_WITH_ERROR";
				}

			// Start the monitor thread
			monitorThread.start();

			try
				{
				runDatabaseDump();
				buildTrees();

				// Initialise the Backup Process
				backupProcess.loadFileLists();

				// Compare the file lists
				runBackupDispatch();

				// Start the Backup Dispatcher
				runDispatcher();
				}
			catch ( Exception ex )
				{
				event.fireLogErrorEvent( ex.getMessage());
				}
			finally
				{
				// The process is finished even when a step throws, before the outer cleanup runs.
				backupProcess.saveFileLists();
				}
			}
		finally
			{
			finished = true;

			logEndBackup();

			// The completion message comes from the dispatcher status, not from stopReason.
			String stopMsg = resources.getString( backupDispatcher.getStopStatus());
			event.fireCompletedEvent( stopMsg );

			if ( remoteTree != null )
				remoteTree.flush();

			if ( rootNode != null )
				rootNode.close();

			// The temp tree is removed after the trees are flushed and closed, since they may use
			// files in it.
			if ( tempDir.exists())
				FileUtils.deleteTree( tempDir );

			cleanTempFiles();
			}
		}

	/**
	 * Run the database dump for the specified database.
	 */
	private final void runDatabaseDump()
		{
		if ( cancelled )
			return;

		// Only database backup sets are dumped
		if ( !"DATABASE".equals( backupType ))
			return;

		String storagePath = backupSet.getRemotePath();
		String host = backupSet.getHostName();
		String serverName = backupSet.getServerName();
		String instance = backupSet.getInstanceName();
		String databaseName = backupSet.getDatabaseName();
		backupSet.getRetryCount();
		String backupPath = new File( new File( backupSet.getParentPath()), backupSet.getSessionId()).getAbsolutePath();

		try
			{
				new DatabaseDumper( serverName, instance, databaseName, storagePath, host, backupPath ).deleteStaleTempFiles();
			}
		catch ( Exception e )
			{
			event.fireLogWarnEvent( e.getMessage());
			}
		}

	/**
	 * Builds the collections of Nodes representing the filesystem and cached
	 * data.
	 */
	private final void buildTrees() throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled,
		MSExMessageExpt.UnableToLoadLibrary, IOException, InterruptedException
		{
		if ( cancelled )
			return;

		startTreeBuild();

		setupRemoteTree();

		// wait at most one hour for the tree builder
		treeBuilderThread.join( 3600000L );

		if ( treeBuilderThread.isAlive() )
			throw new IOException( "Remote file tree was not completed in time" );
		}

	/**
	 * Creates the root node and also starts the tree building thread running.
	 */
	private final void startTreeBuild() throws IOException
		{
		CollectorConfig builder = FileTreeNode3.openSource( backupSet.getIpcDir());
		rootNode = new FileTreeNode3( builder, "ROOT" );
		rootNode.open();
		TreeBuilderTask task = new TreeBuilderTask( this );
		treeBuilderThread = new Thread( task, "Remote Tree Builder" );
		treeBuilderThread.start();
		}

	/**
	 * Sets up the remote tree rootNode.
	 */
	private final void setupRemoteTree() throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled,
		MSExMessageExpt.UnableToLoadLibrary, IOException

		{
		if ( cancelled )
			return;

		CollectorConfig builder = LocalTreeNode.createRoot( backupSet.getIpcDir());
		remoteTree = new OracleFileNode( builder, session );
		remoteTree.commit();
		// do scan
		remoteTree = remoteTree.scan( backupSet, event );
		}

	/**
	 * Computes the changes between the built trees.
	 */
	private final void runBackupDispatch() throws IOException
		{
		if ( cancelled )
			return;

		backupProcess.compareFileLists( rootNode, remoteTree );

		// save the merged state of the remote tree
		remoteTree.save();
		// the root tree is no longer needed
		rootNode.delete();

		// hint to garbage collector
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
		}

	/**
	 * Runs the dispatcher task.
	 */
	private final void runDispatcher() throws InterruptedException
		{
		if ( cancelled )
			return;

		Thread dispatcherThread = new Thread( dispatcherRunnable, "Oracle BackupSet Dispatcher: '" + backupSet.getName()
				+ "'" );

		dispatcherThread.start();

		// Gives the dispatcher thread half a second to start before the job begins producing work.
		Thread.sleep( 500 );
		// Passes on the status decided from the marker files.
		backupDispatcher.stopStatus = stopReason;
		backupDispatcher.run();
		dispatcherThread.join();
		}

	/**
	 * Perform initial start session work
	 */
	private final void beginSession()
		{
		running = true;

		logger = new JobLogger( backupSet.getSessionId(), dateString, session );
		logger.startLogging();
		}

	/**
	 * Perform shutdown work for this thread
	 */
	private final void endSession()
		{
		running = false;
		if ( logger != null )
			logger.stop();
		}

	/**
	 * Logs the end time of the backup.
	 */
	private final void logEndBackup()
		{
		BackupProfile profile = session.getSession();

		String backupId = profile.getName();
		String userName = profile.getPath();
		String backupSetId = backupSet.getSessionId();
		String status = backupDispatcher.getStopStatus();

		try
			{
			EndBackupFile2 file = new EndBackupFile2( backupId, userName, backupSetId, dateString,
				stats.nextSequence(), status, session );

			file.handleServerReply(event);

			// Update the backup set last run time
			backupSet.setLastRunTime( System.currentTimeMillis());
			writeConfigFile( session );
			}
		catch ( Exception ex )
			{
			new StringBuffer().append( "[UploadMSSQLCmd.doEndBackup]: Error logging end to server. Exception = '" )
				.append( ex.getMessage()).append( "'" ).toString();

			event.fireLogErrorEvent( ex );
			}
		}

	/**
	 * Clean-up temporary files.
	 */
	protected final void cleanTempFiles()
		{
		// Delete the contents of the session directory if logging is enabled
		if ( backupSet.isLogEnabled())
			{
			File sessionDir = new File( new File( backupSet.getParentPath()), backupSet.getSessionId());
			String[] paths = sessionDir.list();
			for ( int i = 0; paths != null && i < paths.length; i++ )
				{
				File path = new File( sessionDir, paths[i] );
				if ( path.exists())
					{
					FileUtils.deleteTree( path );
					}
				}
			}
	}

	static final BackupSource getBackupSet( BackupSetRunner5 runner5 ) 
		{
		return runner5.backupSet;
		}

	static final BackupSetEvent getEvent( BackupSetRunner5 runner5 ) 
		{
		return runner5.event;
		}

	static final boolean isCancelled( BackupSetRunner5 runner5 ) 
		{
		return runner5.cancelled;
		}

	static final Sleeper getPendingTasks( BackupSetRunner5 runner5 ) 
		{
		return runner5.pendingTasks;
		}

	static final boolean isFinished( BackupSetRunner5 runner5 ) 
		{
		return runner5.finished;
		}

	static final boolean isRunning( BackupSetRunner5 runner5 ) 
		{
		return runner5.running;
		}

	static final JobLogger getLogger( BackupSetRunner5 runner5 ) 
		{
		return runner5.logger;
		}

	/**
	 * Assigns the field and returns the new value, so it can be used inside an expression.
	 */
	static final String setStopReason( BackupSetRunner5 runner5, String newVal ) 
		{
		return runner5.stopReason = newVal;
		}

	static final AppConfigContext getSession( BackupSetRunner5 runner5 ) 
		{
		return runner5.session;
		}

	static final String getDateString( BackupSetRunner5 runner5 ) 
		{
		return runner5.dateString;
		}

	static final String getStopReason( BackupSetRunner5 runner5 ) 
		{
		return runner5.stopReason;
		}

	static final Sleeper getFinishedTasks( BackupSetRunner5 runner5 ) 
		{
		return runner5.finishedTasks;
		}

	/**
	 * Lets helper threads request cancellation; each step checks the flag before starting.
	 */
	static final boolean setCancelled( BackupSetRunner5 runner5, boolean newVal ) 
		{
		return runner5.cancelled = newVal;
		}

	static final ObcRes getResources( BackupSetRunner5 runner5 ) 
		{
		return runner5.resources;
		}

	static final Counter getStats( BackupSetRunner5 runner5 ) 
		{
		return runner5.stats;
		}

	static final FileTreeNode3 getRootNode( BackupSetRunner5 runner5 ) 
		{
		return runner5.rootNode;
		}

	}
