package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

/**
 * Provides for the execution and tracking of backup jobs.
 */

public
class LotusDominoBackupTask
extends BackupTask
{
	// event tracking
	private
	Thread	monitorThread	=	new MonitorThread(this);
	private
	EventListener	eventListener	=	new LogEventListener3(this);

	// constants
	private
	ObcRes	res	=	AppConfigContext.getResources();

	// flags
	private
	boolean	running	=	false;		// reporter is running
	private
	boolean	cancelled	=	false;		// backup is cancelled
	private
	boolean	finished	=	false;		// backup is finished

	// for file tree walking
	private
	Sleeper	primaryQueue	=	new Sleeper();
	private
	Sleeper	secondaryQueue	=	new Sleeper();

	private
	BlockingHandoff	logger	=	new BoundedBlockingQueue(1);	// log queue for reporting thread

	// information for backup process
	private
	FileTreeNode3	remoteTree;			// remote file tree

	private
	FileCollector	backupPlan;		// local file tree

	private
	BackupSource	backupSet;		// backup set
	private
	BackupSetEvent	event;			// event generator for backup set

	private
	Counter	statistics;			// backup statistics

	private
	DatabaseSet	dataSession;		// file table

	private
	String	backupDate;				// backup date

	private
	long	timestampMillis;

	private
	String	backupType;				// backup type

	private
	JobLogger	reporter;			// reporting thread

	private
	Thread	treeBuilderThread;		// remote tree builder thread

	private
	BackupJobBase	dispatcher;		// backup job dispatch thread

	private
	BackupSetDispatcher	eventPump;

	private
	PathResolver	recorder;

	private
	String	stopStatus	=	"BS_STOP_SUCCESS";

	private
	AppConfigContext	context;

	private
	long	nextUpdateTime;

	private
	File	outputDir;				// backup temp path

	/**
	 * Creates a new LotusDominoBackupTask instance.
	 *
	 *	@param	context				app context
	 *	@param	backupSetId			bset session id
	 *	@param	backupDate			backup timestamp
	 *	@param	backupType			bset backup type
	 *	@param	event				bset event generator
	 *	@param	job					value passed on to the backup job
	 */

	public
	LotusDominoBackupTask(AppConfigContext context, String backupSetId, String backupDate, String backupType, BackupSetEvent event, String job)
	throws LotusBackupDefaults, FileTableException, BackupException
	{
		// The base class is built from the same event generator that this task listens on and
		// fires through.
		super(event);

		this.context	=	context;

		this.backupSet	=	context.getSession().findBackupSetById(backupSetId);

		this.event	=	event;

		// get backup information
		this.backupDate		=	backupDate;

		Date	date				=	DateUtil.parseDate(backupDate, "yyyy-MM-dd-HH-mm-ss");
		// An unparseable or missing backup date falls back to the current time, so timestampMillis
		// is never left unset.
		this.timestampMillis	=	(date == null ? System.currentTimeMillis() : date.getTime());

		this.backupType		=	backupType;

		this.statistics		=	new Counter();

		// create a dataSession for the run
		this.dataSession	=	new DatabaseSet(backupSet, event, backupType);

		// The job shares the logger queue and statistics counter with this task, so its progress
		// reaches the reporter and the end-of-backup request.
		this.dispatcher		=	new BackupTaskRunner(
										dataSession
									,	event
									,	backupSet
									,	backupDate
									,	logger
									,	statistics
									,	context
									,	job
									);

		// The event pump drains the same one-slot logger queue that the backup job fills.
		this.eventPump		=	new BackupSetDispatcher(event, logger);

		File		baseFile	=	new File(backupSet.getParentPath(), backupSet.getSessionId());
		String		username	=	backupSet.getUserName();

		this.recorder			=	new LotusDominoBackup(
										baseFile.getAbsolutePath()
									,	this.timestampMillis
									,	username
									,	backupSet
									,	event
									);

		// The listener is added here and removed only in run(), so a task that is built but never
		// run keeps it attached.
		event.addListener(eventListener);

		// The output directory is resolved after every other field is set, and executeBackup later
		// deletes it.
		this.outputDir	=	getIpcFile(context, backupSet, backupDate);
	}

	/**
	 * Threaded backup job.
	 */

	public final
	void run()
	{
		// start the reporting thread first, in case we want to log errors
		startReporter();

		try
		{
			// Any exception, including one from validateSource, is logged as an error event rather
			// than thrown out of the thread.
			executeBackup();
		}
		catch (Exception e)
		{
			event.fireLogErrorEvent(e);		// log error
		}
		finally
		{
			// The listener is detached before the reporter stops, so events fired after this point
			// do not reach it.
			event.removeListener(eventListener);

			stopReporter();					// stop the reporting thread
		}
	}

	/**
	 *	Performs the main backup operation.
	 */

	private final
	void executeBackup()
	throws IOException
	{
		enableBackupPrivileges(backupSet);

		// set parser and data processor to minimum priority
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		// set first console notify time
		this.nextUpdateTime		=	System.currentTimeMillis() + 1000;

		try
		{
			File errorFile	=	new File(this.outputDir, "error");

			// Marker files left in the output directory set the stop status, and an error marker
			// overrides a warning marker.
			if ((new File(this.outputDir, "warning")).exists())
			{
				this.stopStatus	=	"BS_STOP_SUCCESS_WITH_WARNING";
			}

			if (errorFile.exists())
			{
				this.stopStatus	=	"BS_STOP_SUCCESS_WITH_ERROR";
			}

			// begin the monitoring thread
			monitorThread.start();

			// build trees and filelists
			try
			{
				// record the database backup start
				recordDatabaseStart();

				// build file trees
				buildTrees();

				if ("DATABASE".equals(backupType))
				{
					this.dataSession.setRecordUnchanged(true);
				}

				// load the filelists
				this.dataSession.loadFileLists();

				// apply file selection criteria to the file trees
				applyFileSelection();

				// start the dispatcher
				runDispatcher();
			}
			catch (Exception e)
			{
				// Only the message is logged here, and the outer finally still reports the end of
				// the backup and cleans up.
				event.fireLogErrorEvent(e.getMessage());
			}
			finally
			{
				// File lists are saved even when an earlier step threw, so partial comparison
				// results are kept.
				this.dataSession.saveFileLists();
			}
		}
		finally
		{
			// flag as done
			this.finished	=	true;

			// report end of backup to the server
			reportEndOfBackup();

			// post completed event
			String	msg	=	this.res.getMessage(this.dispatcher.getStopStatus());

			// The completion message comes from the dispatcher's status key, which stays at its
			// initial value if the dispatcher never ran.
			event.fireCompletedEvent(msg);

			// flush the local tree
			if (backupPlan != null)
			{
				backupPlan.flush();
			}

			// remoteTree is null if startRemoteTree was never reached, for example after a cancel.
			if (this.remoteTree != null)
			{
				this.remoteTree.release();
			}

			if ( this.outputDir.exists() )
			{
				FileUtils.deleteTree(this.outputDir);
			}

			// This runs after the output directory is deleted and clears the whole session
			// directory when logging is enabled.
			cleanupBackupFiles();
		}
	}

	/**
	 *	Records the start of the database backup.
	 */

	private final
	void recordDatabaseStart()
	{
		// check for cancelled backup
		if (cancelled)
		{
			return;
		}

		if (!("DATABASE".equals(backupType)))
		{
			return;
		}

		// The backup timestamp is passed as the rotate size, and this only happens for DATABASE
		// backups that were not cancelled.
		this.recorder.setRotateSize(this.timestampMillis);
	}

	/**
	 *	Builds the input file system tree.
	 *
	 *	@throws	IOException		if tree cannot be generated
	 *	@throws	InterruptedException	if interrupted during operation
	 */

	private final
	void buildTrees()
	throws IOException, InterruptedException
	{
		// check for cancelled backup
		if (cancelled)
		{
			return;
		}

		// start building the remote tree
		startRemoteTree();

		// prepare the main tree
		prepareBackupRun();

		// wait for the tree to be built
		treeBuilderThread.join(1000 * 60 * 60);		// one hour

		if (treeBuilderThread.isAlive())
		{
			throw new IOException("Remote file tree was not completed in time");
		}
	}

	/**
	 *	Loads the remote tree root and starts the thread that builds the remote tree.
	 *
	 *	@throws	IOException		if tree cannot be generated
	 */

	private final
	void startRemoteTree()
	throws IOException
	{
		CollectorConfig	src	=	FileTreeNode3.openRoot(backupSet.getIpcDir());

		this.remoteTree	=	new FileTreeNode3(src, "ROOT");

		// The root's children are loaded before the builder thread starts, so the thread begins
		// from a populated root.
		this.remoteTree.loadChildren();

		RemoteFileListTask	rmt	=	new RemoteFileListTask(this);

		this.treeBuilderThread	=	new Thread(rmt, "Remote Tree Builder");
		this.treeBuilderThread.start();
	}

	/**
	 *	Builds the main backup plan tree.
	 *
	 *	@throws	IOException		if tree cannot be generated
	 */

	private final
	void prepareBackupRun()
	throws IOException
	{
		// check for cancelled backup
		if (cancelled)
		{
			return;
		}

		CollectorConfig	src	=	LocalTreeNode.createRoot(backupSet.getIpcDir());

		this.backupPlan	=	new FileCollector(src, this.context);

		this.backupPlan.commit();

		// buildTree returns the collector to use from here on, which replaces the one that was just
		// committed.
		this.backupPlan	=	this.backupPlan.buildTree
							(
								backupSet
							,	event
							,	timestampMillis
							);
	}

	/**
	 *	Performs the file comparison, filtering and selection jobs.
	 *
	 *	@throws	IOException		if tree cannot be generated
	 */

	private final
	void applyFileSelection()
	throws IOException
	{
		// check for cancelled backup
		if (cancelled)
		{
			return;
		}

		// Both trees must be complete at this point, and the remote tree is checked to be
		// after the bounded join.
		dataSession.compareFileLists(remoteTree, backupPlan);

		backupPlan.save();

		// free memory
		remoteTree.releaseChildren();

		// The repeated collection and finalization try to reclaim the released remote-tree
		// children before the dispatcher starts.
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
	}

	/**
	 *	Runs the backup dispatcher job.
	 *
	 *	@throws	InterruptedException	if backup is interrupted
	 */

	private final
	void runDispatcher()
	throws InterruptedException
	{
		// check for cancelled backup
		if (cancelled)
		{
			return;
		}

		// start the details dispatcher and begin backup
		Thread	summaryDispatcher	=	new Thread
										(
											eventPump
										,	"Lotus Domino BackupSet Dispatcher: '" + backupSet.getName() + "'"
										);
		// The summary dispatcher must be running before the backup dispatcher produces events into
		// the shared queue.
		summaryDispatcher.start();

		// wait a bit for startup
		Thread.sleep(500);

		// initiate stop status
		dispatcher.stopStatus	=	stopStatus;

		// run the backup dispatcher
		dispatcher.run();

		// wait for summary dispatcher to finish
		summaryDispatcher.join();
	}

	/**
	 * Starts the dependent reporting thread.
	 */

	private final
	void startReporter()
	{
		// set dispatcher status
		this.running	=	true;

		// start reporter
		this.reporter	=	new JobLogger
							(
								this.backupSet.getSessionId()
							,	this.backupDate
							,	context
							);

		// The reporter starts before anything else in run(), so errors raised during setup can
		// still be logged.
		this.reporter.startLogging();
	}

	/**
	 * Stops the reporting log.
	 */

	private final
	void stopReporter()
	{
		// flag as done
		running		=	false;

		// stop report generator
		if (reporter != null)
		{
			reporter.stop();
		}

		return;
	}

	/**
	 * Signals end of backup process.
	 */

	private final
	void reportEndOfBackup()
	{
		BackupProfile			userSession	=	this.context.getSession();
		String				username		=	userSession.getName();
		String				password		=	userSession.getPath();
		String				bset			=	this.dispatcher.getStopStatus();
		String				otherInfo		=	this.backupSet.getSessionId();
		AlternateEndBackupFile	end;

		try
		{
			end	=	new AlternateEndBackupFile
					(
						username
					,	password
					,	otherInfo
					,	this.backupDate
					,	this.statistics.nextSequence()
					,	bset
					,	this.context
					);

			end.handleServerReply(this.event);

			this.backupSet.setLastRunTime(System.currentTimeMillis());

			// A failure anywhere here is logged and does not stop cleanup, but the last run time
			// is not updated in that case.
			writeConfigFile(this.context);
		}
		catch (Exception e)
		{
			new StringBuffer()
					.append("[UploadLotusDominoCmd.doEndBackup]")
					.append(": Error logging end to server. Exception = '")
					.append(e.getMessage())
					.append("'")
					.toString();

			this.event.fireLogErrorEvent(e);
		}
	}

	/**
	 *	Deletes the temporary backup files generated during the backup process.
	 */

	protected final
	void cleanupBackupFiles()
	{
		// Temporary files are removed only when logging is enabled for the backup set.
		if (this.backupSet.isLogEnabled() == false)
		{
			return;
		}

		// remove everything in the backup set's temporary directory
		File	dir			=	new File(new File(this.backupSet.getParentPath()), this.backupSet.getSessionId());
		String[]	files		=	dir.list();
		File	deleteFile;

		// directory may not exist
		if (files == null)
		{
			return;
		}

		for (int i = 0; i < files.length; i++)
		{
			deleteFile	=	new File(dir, files[i]);

			if (deleteFile.exists())
			{
				FileUtils.deleteTree(deleteFile);
			}
		}
	}

	/**
	 *	Returns the backup set currently being managed.
	 *
	 *	@param	task	current backup job
	 */

	static final
	BackupSource	getBackupSet(LotusDominoBackupTask task)
	{
		return task.backupSet;
	}

	/**
	 *	Returns the event generator for the current backup set.
	 *
	 *	@param	task	current backup job
	 */

	static final
	BackupSetEvent	getEvent(LotusDominoBackupTask task)
	{
		return task.event;
	}

	/**
	 *	Indicates if the current backup has been cancelled by the user.
	 *
	 *	@param	task	current backup job
	 */

	static final
	boolean	isCancelled(LotusDominoBackupTask task)
	{
		return task.cancelled;
	}

	/**
	 *	Returns the primary backup queue.
	 *
	 *	@param	task	current backup job
	 */

	static final
	Sleeper	getPrimaryQueue(LotusDominoBackupTask task)
	{
		return task.primaryQueue;
	}

	/**
	 *	Indicates if current backup is finished.
	 *
	 *	@param	task	current backup job
	 */

	static final
	boolean	isFinished(LotusDominoBackupTask task)
	{
		return task.finished;
	}

	/**
	 *	Indicates if current backup is running.
	 *
	 *	@param	task	current backup job
	 */

	static final
	boolean	isRunning(LotusDominoBackupTask task)
	{
		return task.running;
	}

	/**
	 *	Returns the backup reporter.
	 *
	 *	@param	task	current backup job
	 */

	static final
	JobLogger	getReporter(LotusDominoBackupTask task)
	{
		return task.reporter;
	}

	/**
	 *	Sets the current backup stop status.
	 *
	 *	@param	task	current backup job
	 *	@param	status	backup stop status
	 */

	static final
	String	setStopStatus(LotusDominoBackupTask task, String status)
	{
		// Returns the stored value so callers can assign and test in a single expression.
		task.stopStatus	=	status;
		return task.stopStatus;
	}

	/**
	 *	Returns the agent context associated with the current backup.
	 *
	 *	@param	task	current backup job
	 */

	static final
	AppConfigContext	getContext(LotusDominoBackupTask task)
	{
		return task.context;
	}

	/**
	 *	Returns the date associated with the current backup.
	 *
	 *	@param	task	current backup job
	 */

	static final
	String	getBackupDate(LotusDominoBackupTask task)
	{
		return task.backupDate;
	}

	/**
	 *	Returns the current backup stop status.
	 *
	 *	@param	task	current backup job
	 */

	static final
	String	getStopStatus(LotusDominoBackupTask task)
	{
		return task.stopStatus;
	}

	/**
	 *	Indicates if the backup has been cancelled.
	 *
	 *	@param	task	current backup job
	 *	@param	cancelState	cancel state
	 */

	static final
	boolean	setCancelled(LotusDominoBackupTask task, boolean cancelState)
	{
		task.cancelled	=	cancelState;
		return task.cancelled;
	}

	/**
	 *	Returns the alternate queue.
	 *
	 *	@param	task	current backup job
	 */

	static final
	Sleeper	getSecondaryQueue(LotusDominoBackupTask task)
	{
		return task.secondaryQueue;
	}

	/**
	 *	Returns the resource cache.
	 *
	 *	@param	task	current backup job
	 */

	static final
	ObcRes	getResources(LotusDominoBackupTask task)
	{
		return task.res;
	}

	/**
	 * 	Returns the backup statistics collector
	 *
	 *	@param	task	current backup job
	 */

	static final
	Counter	getStatistics(LotusDominoBackupTask task)
	{
		return task.statistics;
	}

	/**
	 * 	Returns the remote file tree
	 *
	 *	@param	task	current backup job
	 */

	static final
	FileTreeNode3	getRootTree(LotusDominoBackupTask task)
	{
		return task.remoteTree;
	}

	// Instance forms of the accessors above, used by the log listener.
	final BackupSource getBackupSet() { return backupSet; }
	final BackupSetEvent getEvent() { return event; }
	final boolean isRunning() { return running; }
	final JobLogger getReporter() { return reporter; }
	final AppConfigContext getContext() { return context; }
	final String getBackupDate() { return backupDate; }
	final String getStopStatus() { return getStopStatus(this); }
	final String setStopStatus(String status) { return setStopStatus(this, status); }
	final boolean setCancelled(boolean cancelState) { return setCancelled(this, cancelState); }
	final Sleeper getPrimaryQueue() { return primaryQueue; }
	final Sleeper getSecondaryQueue() { return secondaryQueue; }
	final ObcRes getResources() { return res; }
}
