/*
 * Runs one backup set to completion on the calling thread, using a marker file so that two runs of
 * the same set do not overlap. doBackup may wait for and start a Windows volume snapshot. It then
 * builds the remote file tree on a background thread while local files are scanned, compares the
 * two lists, and hands the result to a dispatcher that shares a small bounded queue with a second
 * thread. When the set's cleanup option is on, an extra local copy under a destination folder is
 * also kept in step. Helper threads and listeners reach private state such as the cancel flag
 * through static accessors.
 */
package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A job is built, then run once; run ends by removing the event listener and stopping the job
 * logger, whatever doBackup throws.
 */
public class BackupSetJob extends BackupTask
{
	/**
	 * Passes an empty mode, which counts as any mode other than "Debug", so comparisons are not
	 * simulated.
	 */
	public BackupSetJob(AppConfigContext aContext, String aConfigFile, BackupSetEvent aEvent, String aClientId)
	{
		this(aContext, aConfigFile, aEvent, aClientId, "");
	}
	
	/**
	 * Order matters here. Instance field initializers have already run after super, so
	 * eventListener and the helper threads exist when the listener is added. initTempPath needs
	 * backupSet and context set first, and BackupJobBase receives the tempPath it creates.
	 * scanSession is still null when passed, so runDispatch supplies the real comparer through
	 * setComparer.
	 */
	public BackupSetJob(AppConfigContext aContext, String aConfigFile, BackupSetEvent aEvent, String aClientId, String aMode) 
	{
		super(aEvent);
        context = aContext;
		backupSet = aContext.getSession().findBackupSetById(aConfigFile);
		backupDir = aContext.getConfigDir();
		event = aEvent;
		statsCollector = new Counter();
		event.addListener(eventListener);
		// Both snapshot flags are read once here and are not refreshed during the run.
		hasShadowCopy = aContext.getSession().findBackupSetById(aConfigFile).isSplitEnabled();
		shadowCopyAllowed = aContext.getSession().isHidden();

		initTempPath();
		dispatchRunner = new BackupJobBase(scanSession, event, backupSet, tempPath, eventQueue, statsCollector, context, aClientId);
		mode = aMode;
	}
	
	/**
	 * Blocks until the backup ends; exceptions are printed and sent as a log error event, not
	 * thrown to the caller.
	 */
	public final void run()
	{
		try
		{
			/* This call will block */
			doBackup();
		}
		catch (Exception e)
		{
			// This is the catch of last resort.
			e.printStackTrace();
			event.fireLogErrorEvent(e);
		}
		finally
		{
			cleanup();
		}
	}

	/**
	 * The early return taken when another run is active also makes the finally block return at
	 * once, so that run's IPC folder, scanners and completion event are left alone. Every other
	 * path, including exceptions and cancellation, flushes and closes the scanners, finishes any
	 * snapshot, logs the end and fires the completed event with the dispatcher's stop status.
	 */
	private final void doBackup() throws IOException, InterruptedException
	{
		shadowCopy = new ShadowCopy(event);
		// Privileges are enabled only on Windows outside the 9x line, the same test that sets
		// shadowCopyEnabled.
		if (SystemInfo.isWindows && !SystemInfo.isWindows9x)
		{
		    enableBackupPrivileges(backupSet);
		}
		// Set the priority of this thread to the lowest possible.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		String computerNameLabel = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
		String startBackupMessage = resources.getMessage("BS_START", computerNameLabel, PathConstants.startedBy);
		event.fireLogInfoEvent(startBackupMessage);
        event.fireLogServerInfoEvent(startBackupMessage);
		
	    // The marker is configDir/ipc/BackupSet/<session id>/running; this method only reads its
	    // timestamp.
	    File ipcDir = new File(backupDir, ipcBackupSetDir);
	    File ipcBSDir = new File(ipcDir, backupSet.getSessionId());
	    File runningFile = new File(ipcBSDir, "running");
	    boolean otherRunActive = false;

		// A marker counts as live for 300000 ms: one modified 200 seconds ago stops this run, one
		// modified 400 seconds ago is ignored and the run goes on.
		try
		{
			// Another run of this backup set touched its marker file within the last five minutes
			if (runningFile.exists()
					&& (runningFile.lastModified() > System.currentTimeMillis() - 300 * 1000))
				
			{
				Sleeper sleeper = new Sleeper();
				sleeper.sleep(1000);
				event.fireInterruptedByRunning("BS_STILL_RUNNING");
				otherRunActive = true;
				
				return;
			}
			else {
				// ipcThread is started only when this run proceeds, and at most once per job,
				// since a Thread cannot be restarted.
				ipcThread.start();
				
				// Pre-backup commands run before any scanning. The post-backup commands run
				// exactly once whether the block finishes or throws, because the catch runs them
				// before rethrowing.
				this.runPreBackupCommands(backupSet.getPreBackupCommands());
				// Set only when a cancel is seen during the snapshot wait, so the run is not
				// marked completed even though the post commands still run.
				boolean stoppedWhileWaiting = false;
				try {
					// Leaving this labeled block with break skips scanning, comparison and
					// dispatch but still reaches the post-backup commands.
					backup:
					{
						// Snapshots are tried only on these two Windows versions; everywhere else
						// the scan reads live paths.
						boolean readWriteSupport = SystemInfo.isWindows2003 || SystemInfo.isWindowsXp;

						// If the set asks for a snapshot but the session does not allow one, only
						// a warning is logged and the backup goes on without it.
						if(hasShadowCopy && !shadowCopyAllowed && readWriteSupport) {
							String shadowCopyMessage = resources.getMessage("SC_PAID_TO_ENABLE");
							event.fireLogWarnEvent(shadowCopyMessage);
						}

						if(hasShadowCopy && shadowCopyAllowed && readWriteSupport) {
							// Another snapshot's marker is rootDir/ipc/ShadowCopy/running and uses
							// the same 300000 ms rule as the backup set marker.
							File shadowCopyDir = new File(context.getRootDir(), "ipc" + File.separator + "ShadowCopy");
							File vssRunningfile = new File(shadowCopyDir,"running");
						
							if(ShadowCopy.libraryLoaded)
							{
								// No snapshot is made when the library did not load, when the set
								// has no parent directories, or when none of them maps to a usable
								// volume.
								Collection volumeList = backupSet.getParentDirectories();
								if(volumeList.size() != 0)
								{
									ArrayList listBackup = this.getSnapshotVolumes(volumeList);
									if(listBackup.size() !=0)
									{
										// Wait while another snapshot set is in progress
										while(true) {
											if (cancelled) {
												stoppedWhileWaiting = true;
												break backup;
											}
											if (vssRunningfile.exists() && (vssRunningfile.lastModified() > System.currentTimeMillis() - 300 * 1000)) {
												event.fireLogWarnEvent(resources.getMessage("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
												event.fireLogWarnEvent(resources.getMessage("SC_WAITING"));											
												
												Sleeper sleeper = new Sleeper();
												sleeper.sleep(60000);
											}
											else {
												break;
											}
										}
										
										// The monitor thread starts before the snapshot is
										// requested. getVolumeShadowName receives the
										// two-character drive names from getSnapshotVolumes and
										// the mode.
										shadowCopyThread.start();
										
										event.fireStartSnapShotEvent("");
										BaseFile.prepareForSnapshot();
			
										shadowCopy.getVolumeShadowName(listBackup,mode);							
									}						
								}							
							}				
						}
						
						// With cleanup on, the extra-copy scan and its actions run while the
						// remote tree is still being built. On both branches the builder thread is
						// joined before comparison, so the comparer sees a finished remote tree.
						if(backupSet.getCleanup().isEnabled())
						{
							buildRemoteTree();
							scanLocalFiles();
							scanExtraLocalFiles();
							processExtraFiles();
									
							// treeBuilderThread stays null when buildRemoteTree returned early
							// because of a cancel.
							if (treeBuilderThread != null)
							{
								treeBuilderThread.join();
							}
						}				
						else {
							buildRemoteTree();
							scanLocalFiles();

							if (treeBuilderThread != null)
								treeBuilderThread.join();
						}
		
						// Compare the lists
						boolean simulated;
						// Only the exact mode "Debug" turns on simulation; processExtraFiles
						// repeats the same rule.
						if ("Debug".equals(mode))
						{					
							simulated = true;
						}
						else
						{
							simulated = false;					
						}
						
						// loadFileLists must come before comparison. saveFileLists sits in the
						// finally, so the lists are written even when comparison or dispatch
						// throws.
						scanSession = new BackupFileComparer(backupSet, event, simulated);
						
						//	Read the existing attributes if they exist
						scanSession.loadFileLists();
		
						try
						{
					        finishScan();
							runDispatch();
				        }
						finally
						{
							scanSession.saveFileLists();
						}
					}
	
				} catch (Throwable th) {
					this.runPostBackupCommands(backupSet.getPostBackupCommands());
					throw th;
				}
				
				this.runPostBackupCommands(backupSet.getPostBackupCommands());
				// A cancel seen during the snapshot wait keeps completed false; a cancel seen at a
				// later step makes those steps return early, and this line is still reached.
				if (!stoppedWhileWaiting)
					completed = true;
			}
			
		}
		finally
		{
			// ShadowCopy is created before the marker check, so shadowCopy is never null below.
			if (otherRunActive)
				return;
			// Has an effect only on Linux and Mac, where it sets mode 777 recursively on the whole
			// ipc folder, not just this set's subfolder.
			chmodRecursive(ipcDir.getAbsolutePath());
			
		    if(localScanner != null) localScanner.flush();
			if(remoteTree != null) remoteTree.close();
			if (extraScanner != null) extraScanner.flush();

			// Tells the snapshot code that the backup is over, but only when a snapshot was
			// actually created.
			if (shadowCopy.IsSnapShotCreated())
			{
				shadowCopy.SetBackupfinish(true);
			}
			logBackupEnd();
			// The stop status is a resource key; the completed event carries its resolved message.
			String retMsg = resources.getMessage(dispatchRunner.getStopStatus());
            if ("BS_STOP_SUCCESS".equals(retMsg))
            {
            }            
			event.fireCompletedEvent(retMsg);
		}
	}

	/**
	 * Creates and initializes the tree store under the set's IPC directory, then fills it on a
	 * separate thread through RemoteFileDownloader. Callers must join treeBuilderThread before
	 * they read remoteTree.
	 */
	private final void buildRemoteTree() throws IOException
	{
		if (cancelled)
			return;
		
		CollectorConfig cfg = FileTreeNode3.createCollectorConfig(backupSet.getIpcDir());
		remoteTree = new FileTreeNode3(cfg, "ROOT");
		remoteTree.initialize();
		RemoteFileDownloader downloader = new RemoteFileDownloader(this);
		treeBuilderThread = new Thread(downloader, "Remote Tree Builder");
		treeBuilderThread.start();
	}

	/**
	 * localScanner is replaced by the node that scanWithShadow returns; the committed node is only
	 * its starting point. Passing shadowCopy lets the scan use snapshot paths when a snapshot
	 * exists.
	 */
	private final void scanLocalFiles() throws IOException
	{
		if (cancelled)
			return;

		CollectorConfig cfg = LocalTreeNode.createConfig(backupSet.getIpcDir());
		localScanner = new LocalTreeNode(cfg);
		localScanner.commit();
		event.fireLogInfoEvent(resources.getMessage("BS_START_READ_LOCAL_FILES"));
		localScanner = localScanner.scanWithShadow(backupSet, shadowCopy, event);
		event.fireLogInfoEvent(resources.getMessage("BS_FINISH_READ_LOCAL_FILES"));
	}

	/**
	 * Follows the same steps as scanLocalFiles for the extra-copy tree; the cast relies on scan
	 * returning an ExtraFileScanner.
	 */
	private final void scanExtraLocalFiles() throws IOException
	{
		if (cancelled)
			return;
		
		event.fireLogInfoEvent(resources.getMessage("BS_EXTRA_LOCAL_BEGIN"));
		
		CollectorConfig cfg = ExtraFileScanner.createConfig(backupSet.getIpcDir());
		extraScanner = new ExtraFileScanner(cfg);
		extraScanner.commit();
		event.fireLogInfoEvent(resources.getMessage("BS_EXTRA_LOCAL_START_READING_FILES"));
		extraScanner = (ExtraFileScanner) extraScanner.scan(backupSet, event);
		event.fireLogInfoEvent(resources.getMessage("BS_EXTRA_LOCAL_FINISH_READING_FILES"));
	}

	/**
	 * A comparison failure of any kind is rethrown as an IOException that keeps the original as
	 * its cause. Both trees are saved only after a successful comparison, and then garbage
	 * collection and finalization are requested before dispatch begins.
	 */
	private final void finishScan() throws IOException
	{
		if (cancelled)
			return;

		try
        {
            scanSession.compareFileLists(remoteTree, localScanner);
        }
		catch (Exception ex)
		{
		    ex.printStackTrace();      
		    IOException ioe = new IOException(ex.getMessage());
		    ioe.initCause(ex);
		    throw ioe;
		}
		localScanner.save();
		remoteTree.persist();
		
		System.gc();
        System.gc();
        System.gc();
        System.runFinalization();
	}

	/**
	 * The dispatcher thread starts first, then after a 500 ms pause dispatchRunner runs on the
	 * calling thread. Both hold eventQueue, which has capacity 2. The method returns only after
	 * dispatchRunner.run and the dispatcher thread have both ended.
	 */
	private final void runDispatch() throws InterruptedException
	{
		if (cancelled)
			return;
		
		BackupSetDispatcher dispatchRunnable = new BackupSetDispatcher(event, eventQueue);
		Thread dispatcherThread = new Thread(
			dispatchRunnable,
			"[Thread][BackupSet Dispatcher][" + backupSet.getName() + "]");
		dispatcherThread.start();
		Thread.sleep(500);

		dispatchRunner.setComparer(scanSession);		
		dispatchRunner.run();

		dispatcherThread.join();
	}

	/**
	 * Compares the extra-copy tree with the local scan, saves the extra tree and applies the
	 * resulting actions. The session's lists are saved in the finally even if an action throws.
	 */
	private final void processExtraFiles() throws IOException
	{
		if (cancelled)
			return;		
		
		// Compare the lists
		boolean simulated;
		if ("Debug".equals(mode))
			{
			simulated = true;
			}
		else
		{
			simulated = false;		
		}
		
		extraSession = new ExtraScanSession(backupSet, event, simulated);
		extraSession.loadFileLists();
		try
		{
			extraSession.compareFileLists(extraScanner, localScanner);
			extraScanner.save();

			processExtraFileActions();

			event.fireLogInfoEvent(resources.getMessage("BS_EXTRA_LOCAL_END") );
		}
		finally
		{
			extraSession.saveFileLists();
		}
	}
	
	/**
	 * Works in five passes: new, updated, permission changes, moved, deleted. A cancel stops the
	 * method at the next entry, and the later passes do not run. A failing entry is logged and the
	 * loop moves on. A file's remote name is toRemotePath(destination, local path) plus ".zip" or
	 * ".nozip", chosen by useZip; directories use the bare path.
	 */
	private final void processExtraFileActions()
	{
		String remoteRoot = backupSet.getCleanup().getDestination();
        boolean useZip = backupSet.getCleanup().isZipEnabled();

		// New Files
		Iterator newFiles = extraSession.getNewFiles();
		while (newFiles.hasNext())
		{
			if (cancelled)
				return;

			FileEntry2 entry = (FileEntry2)newFiles.next();
			String filePath = entry.getPath();
            // When the set asks for a snapshot, content and timestamp are read through the shadow
            // path, while the remote name still comes from the original path.
            String checkOnFilePath = hasShadowCopy?shadowCopy.VolumeToShadowPath(filePath):filePath;

			File file = new File(checkOnFilePath);
			String remoteFilePath = ExtraFileScanner.toRemotePath(remoteRoot, filePath); 

			// Create directory
			if (entry.isDirectory())
			{
				try
				{
					ensureDirectory(entry, new File(remoteFilePath));
				}
				catch (Throwable t)
				{
					event.fireLogErrorEvent(resources.getMessage("BS_EXTRA_LOCAL_PROCESS_NEW_FILE_ERROR", filePath, remoteFilePath, t.getMessage()));
				}
				// A directory is only created and given its permissions; it gets no content or
				// suffix.
				continue;
			}

			// Create file
			try
			{
				if (useZip)
				{
					remoteFilePath += ".zip";
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", filePath, remoteFilePath);
					event.fireLogInfoEvent(infoMessage);

					FileUtils.zipFile(checkOnFilePath, remoteFilePath, entry.getZipOptions(), isWindowsNtFamily);

					// File.lastModified returns 0 when the file cannot be read, and in that case
					// the copy keeps its own timestamp.
					long lastModifiedTime = file.lastModified();
					if (lastModifiedTime > 0)
					{
						File remoteFile = new File(remoteFilePath);
						remoteFile.setLastModified(lastModifiedTime);
					}
					applyFilePermissions(entry.getPermission(), new File(remoteFilePath));
				}
				else
				{
					remoteFilePath += ".nozip";
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", filePath, remoteFilePath);
					event.fireLogInfoEvent(infoMessage);

					FileUtils.copyFile(checkOnFilePath, remoteFilePath, isWindowsNtFamily);

					long lastModifiedTime = file.lastModified();
					if (lastModifiedTime > 0)
					{
						File remoteFile = new File(remoteFilePath);
						remoteFile.setLastModified(lastModifiedTime);
					}
					applyFilePermissions(entry.getPermission(), new File(remoteFilePath));
				}
			}
			catch (Throwable t)
			{
				String errorMessage = resources.getMessage("BS_EXTRA_LOCAL_PROCESS_NEW_FILE_ERROR", filePath, remoteFilePath, t.getMessage());
				event.fireLogErrorEvent(errorMessage);
			}				
		}

		// Updated Files
		Iterator updatedFiles = extraSession.getUpdatedFiles();
		// Handled the same way as new files; only the message keys differ.
		while (updatedFiles.hasNext())
		{
			if (cancelled)
				return;

			FileEntry2 entry = (FileEntry2)updatedFiles.next();
			String filePath = entry.getPath();
            String checkOnFilePath = hasShadowCopy?shadowCopy.VolumeToShadowPath(filePath):filePath;
            
			File file = new File(checkOnFilePath);
			String remoteFilePath = ExtraFileScanner.toRemotePath(remoteRoot, filePath); 

			// Create directory
			if (entry.isDirectory())
			{
				try
				{
					ensureDirectory(entry, new File(remoteFilePath));
				}
				catch (Throwable t)
				{
				}
				continue;
			}

			// Create file
			try
			{
				if (useZip)
				{
					remoteFilePath += ".zip";
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS", filePath, remoteFilePath);
					event.fireLogInfoEvent(infoMessage);

					FileUtils.zipFile(checkOnFilePath, remoteFilePath, entry.getZipOptions(), isWindowsNtFamily);

					long lastModifiedTime = file.lastModified();
					if (lastModifiedTime > 0)
					{
						File remoteFile = new File(remoteFilePath);
						remoteFile.setLastModified(lastModifiedTime);
					}
					applyFilePermissions(entry.getPermission(), new File(remoteFilePath));
				}
				else
				{
					remoteFilePath += ".nozip";
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_UPDATED_FILE_PROCESS", filePath, remoteFilePath);
					event.fireLogInfoEvent(infoMessage);
	
					FileUtils.copyFile(checkOnFilePath, remoteFilePath, isWindowsNtFamily);

					long lastModifiedTime = file.lastModified();
					if (lastModifiedTime > 0)
					{
						File remoteFile = new File(remoteFilePath);
						remoteFile.setLastModified(lastModifiedTime);
					}
					applyFilePermissions(entry.getPermission(), new File(remoteFilePath));
				}
			}
			catch (Throwable t)
			{
				String errorMessage = resources.getMessage("BS_EXTRA_LOCAL_PROCESS_UPDATED_FILE_ERROR", filePath, remoteFilePath, t.getMessage());
				event.fireLogErrorEvent(errorMessage);
			}				
		}

		// File Permission changed
		Iterator permissionFiles = extraSession.getPermissionFiles();
		while (permissionFiles.hasNext())
		{
			if (cancelled)
				return;

			FileEntry2 entry = (FileEntry2)permissionFiles.next();
			
			// Changes only the remote copy's permissions; for files, the suffix follows the
			// current useZip setting.
			String permission = entry.getPermission();
			String filePath = entry.getPath();			
			String remoteFilePath = ExtraFileScanner.toRemotePath(remoteRoot, filePath); 

			// Change the file permission for the existing file
			if (entry.isFile())
			{
				if (useZip)
					remoteFilePath += ".zip";
				else
					remoteFilePath += ".nozip";
			}
			
			try
			{
				String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_UPDATED_PERMISSION_PROCESS", remoteFilePath);
				// On Mac only the log text differs; applyFilePermissions acts only for WIN or LIN
				// strings.
				if(SystemInfo.isMac)
					infoMessage = resources.getMessage("BS_EXTRA_LOCAL_UPDATED_RESOURCE_PROCESS", remoteFilePath);

				event.fireLogInfoEvent(infoMessage);
				
				applyFilePermissions(permission,new File(remoteFilePath));
			}
			catch (Throwable t)
			{
				String errorMessage = resources.getMessage("BS_EXTRA_LOCAL_PROCESS_UPDATED_FILE_ERROR", filePath, remoteFilePath, t.getMessage());
				event.fireLogErrorEvent(errorMessage);
			}				
		}
		
		// File moved/renamed
		Iterator movedFiles = extraSession.getMovedFiles();
		// Tries to rename the .zip copy first; when that renameTo returns false or throws, it
		// tries the .nozip copy. A success skips the second try through continue.
		while (movedFiles.hasNext())
		{
			if (cancelled)
				return;
			
			FileEntry2 entry = (FileEntry2)movedFiles.next();
			String fromFilePath = entry.getPath();			
			String toFilePath = entry.getNewPath();
			String fromRemotePath = ExtraFileScanner.toRemotePath(remoteRoot, fromFilePath);
			String toRemotePath = ExtraFileScanner.toRemotePath(remoteRoot, toFilePath);
			
			// Moved or renamed directory
			if (entry.isDirectory())
			{
				try
				{
					ensureDirectory(entry, new File(toRemotePath));
				}
				catch (Throwable t)
				{
				}
				continue;
			}

			File fromRemoteZip = new File(fromRemotePath + ".zip");
			File toRemoteZip = new File(toRemotePath + ".zip");

			File fromParent = fromRemoteZip.getParentFile();
			File toParent = toRemoteZip.getParentFile();
			
			if (toParent != null)
			{
				// Destination folders are created first, because renameTo does not create missing
				// parents.
				toParent.mkdirs();
			}
			
			try
			{
				if (fromRemoteZip.renameTo(toRemoteZip))
				{
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS", fromRemoteZip.getAbsolutePath(), toRemoteZip.getAbsolutePath());
					event.fireLogInfoEvent(infoMessage);
					
					// Receives the old path once the move has succeeded; the entry's permissions
					// then go to the new file.
					FileUtils.deleteParentDirectories(fromRemoteZip);
					                
					applyFilePermissions(entry.getPermission(), toRemoteZip);
					continue;
				}
			}
			catch (Throwable t)
			{
				String errorMessage = resources.getMessage("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR", fromRemoteZip.getPath(), toRemoteZip.getPath(), t.getMessage());
				event.fireLogErrorEvent(errorMessage);
			}

			// No .zip file was moved, try the .nozip file
			File fromRemoteNoZip = new File(fromRemotePath + ".nozip");
			File toRemoteNoZip = new File(toRemotePath + ".nozip");
			
			try
			{
				if (fromRemoteNoZip.renameTo(toRemoteNoZip))
				{
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_MOVED_FILE_PROCESS", fromRemoteNoZip.getAbsolutePath(), toRemoteNoZip.getAbsolutePath());
					event.fireLogInfoEvent(infoMessage);
					
					FileUtils.deleteParentDirectories(fromRemoteNoZip);
					                
					applyFilePermissions(entry.getPermission(), toRemoteNoZip);
				}
			}
			catch (Throwable t)
			{
				String errorMessage = resources.getMessage("BS_EXTRA_LOCAL_PROCESS_MOVED_FILE_ERROR", fromRemoteNoZip.getPath(), toRemoteNoZip.getPath(), t.getMessage());
				event.fireLogErrorEvent(errorMessage);
			}				
		}		

		// Delete files and directory
		Iterator deletedFiles = extraSession.getDeletedFiles();
		// Directories are removed as a whole tree. For a file, .nozip is tried only when deleting
		// .zip fails, and nothing is logged when neither exists.
		while (deletedFiles.hasNext())
		{
			if (cancelled)
				return;

			FileEntry2 entry = (FileEntry2)deletedFiles.next();
			String filePath = entry.getPath();			
			String remoteFilePath = ExtraFileScanner.toRemotePath(remoteRoot, filePath); 
			File remoteFile = new File(remoteFilePath);
			File parentDir = remoteFile.getParentFile();
			
			try
			{
				if (entry.isDirectory())
				{
					String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", remoteFilePath);
					event.fireLogInfoEvent(infoMessage);

					FileUtils.deleteTreeByPath(remoteFilePath);
				}
				else
				{
					boolean zipSuccess = (new File(remoteFilePath + ".zip")).delete();
					if (zipSuccess)
					{
						String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", remoteFilePath + ".zip");
						event.fireLogInfoEvent(infoMessage);
					}
					else
					{
						boolean nozipSuccess = (new File(remoteFilePath + ".nozip")).delete();
						if (nozipSuccess)
						{
							String infoMessage = resources.getMessage("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", remoteFilePath + ".nozip");
							event.fireLogInfoEvent(infoMessage);
						}
					}
				}
			}
			catch (Exception ex)
			{
				String errorMessage = resources.getMessage("BS_EXTRA_LOCAL_PROCESS_DELETED_FILE_ERROR", remoteFilePath, ex.getMessage());
				event.fireLogErrorEvent(errorMessage);				
			}
		}
	}

	/**
	 * tempPath is a timestamp from BackupTask.getTimestamp and is passed with the session id to
	 * JobLogger. Logging starts here, while the job is being built, before run is called.
	 */
	private final void initTempPath()
	{
		tempPath = BackupTask.getTimestamp();
		cleaner = new JobLogger(backupSet.getSessionId(), tempPath, context);
		cleaner.startLogging();
	}

	/**
	 * Detaches the listener added in the constructor and stops the logger started by initTempPath.
	 */
	private final void cleanup()
	{
		event.removeListener(eventListener);
		if (cleaner != null) cleaner.stop();
	}

	/**
	 * The end record carries the next sequence number from statsCollector and the raw stop-status
	 * key. The last run time is stamped and the config file rewritten only when handleServerReply
	 * returns normally; otherwise the exception goes to the event's error log.
	 */
	private final void logBackupEnd()
	{
	    BackupProfile profile = context.getSession();
	    String profileName = profile.getName();
	    String profilePath = profile.getPath();
	    
	    String message = dispatchRunner.getStopStatus();
	        
	    String sessionId = backupSet.getSessionId();
	    try
	    {
	        new EndBackupLogFile(profileName, profilePath, sessionId, tempPath, statsCollector.nextSequence(), message, context).handleServerReply(event);
	        backupSet.setLastRunTime(System.currentTimeMillis());
	        writeConfigFile(context);
	    }
	    catch (Exception e)
	    {
	        String logMessage = "[BackupSetCmd.doEndBackup]: Error logging end to server. Exception = '" + e.getMessage() + "'";
	        event.fireLogErrorEvent(e);
	    }
	}

	/**
	 * Maps each source path to the drive that holds it and returns the two-character names of the
	 * drives that pass the drive-type check. Several sources on one drive give one entry, because
	 * map keys remove duplicates. A source that matches no drive adds nothing.
	 */
	public final ArrayList getSnapshotVolumes(Collection aSourceName)
	{
		ArrayList listBackup = new ArrayList();
		HashMap volumeSet = new HashMap();
		boolean isExisted = false;		
		String[] tempDriveList = WindowsDriveUtil.listLogicalDrives();
		
		Iterator iterator = aSourceName.iterator();
	    while (iterator.hasNext())
	    {
	    	String tempUNCPath = "";
	    	String tempSourcePath = (String)iterator.next();
	    	
	    	// The drives are tested in the order they are listed. The first drive wins whose UNC
	    	// path is a prefix of the source, or has the source as a prefix.
	    	for (int i=0; i<tempDriveList.length; i++)
	    	{
	    		tempUNCPath = WindowsDriveUtil.getUncPath(tempDriveList[i]);
	    		
	    		if (tempSourcePath.startsWith(tempUNCPath)
	    				||  tempUNCPath.startsWith(tempSourcePath))
	    		{
	    			isExisted = true;
	    			break;
	    		}
	    	}
	    	if (isExisted)
	    	{
	    		volumeSet.put(tempUNCPath, "");
	    	}
	    	isExisted = false;
	    }
	    
        Set volumes = volumeSet.entrySet();
        Iterator volumeItr = volumes.iterator();
        while (volumeItr.hasNext())
        {
        	Map.Entry tempVolumes = (Map.Entry) volumeItr.next();
            String volumeName = (String)tempVolumes.getKey();
            // Only volumes of drive type 3 go into the list; the rest are logged with SC_VOL_ERROR
            // and skipped. The first two characters are kept, so a key C:\ becomes C:.
            if (WindowsDriveUtil.getDriveType(volumeName) == 3)
            {
            	listBackup.add(volumeName.substring(0, 2));
            }
            else
            {
                String messageTag = "SC_VOL_ERROR";
                String messageExtra =  volumeName;
                String message = resources.getMessage(messageTag, messageExtra);
                event.fireLogWarnEvent(message);             
            }        	
        }		
		return listBackup;		
	}		
	
	/**
	 * Creates any missing folders, then applies the permission string even when the folder already
	 * existed.
	 */
	public final void ensureDirectory(FileEntry2 aEntry, File aFile)
	{
		if (!aFile.exists())
		{
			aFile.mkdirs();
		}
		applyFilePermissions(aEntry.getPermission(), aFile);
	}		
	
	/**
	 * Characters 3 to 5 of the permission string choose the branch: WIN, LIN, or any other value,
	 * which does nothing. A string shorter than six characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public final void applyFilePermissions(String aPermission,File aFile)
	{
		String osPermission = aPermission.substring(3,3+3);
		if("WIN".equals(osPermission)) {
			if(shadowCopyEnabled) {
					String winAtt = null;
					String winPermission = null;
					// The attribute is the text between ATTR= and SD=, parsed as a decimal int, or
					// 0 when it is empty; the descriptor is everything after SD=. ATTR= must come
					// before SD=, or substring throws.
					winAtt = aPermission.substring(aPermission.indexOf("ATTR=")+5,aPermission.indexOf("SD="));
					winPermission = aPermission.substring(aPermission.indexOf("SD=")+3,aPermission.length());
					
					int fileAtt = 0;
					if(winAtt != null && !"".equals(winAtt)) {
						fileAtt = Integer.parseInt(winAtt);
					}
					// A volume root only gets its security descriptor, not the file attributes
					if(isVolumeRoot(aFile.getAbsolutePath())) {
						windowsUtil.setSecuredFileAttr(aFile.getAbsolutePath(), winPermission);
					}
					else {						
						windowsUtil.setFileAttrWithSecurityDescriptor(aFile.getAbsolutePath(), winPermission, fileAtt);
					}
			}
		}
		else if("LIN".equals(osPermission)) {
				String linPermission = null;
				if(SystemInfo.isLinux) {
					// The fields must appear in the order GID=, UID=, SD=. For a string ending
					// GID=20UID=501SD=644, the values are gid 20, uid 501 and mode 644; the mode
					// is parsed as a decimal int, not octal.
					String linGid = aPermission.substring(aPermission.indexOf("GID=")+4,aPermission.indexOf("UID="));
					int gid = 0;
					if(linGid != null && !"".equals(linGid)) {
						gid = Integer.parseInt(linGid);
					}
				
					String linUid = aPermission.substring(aPermission.indexOf("UID=")+4,aPermission.indexOf("SD="));
					int uid = 0;
					if(linUid != null && !"".equals(linUid)) {
						uid = Integer.parseInt(linUid);
					}
					
					linPermission = aPermission.substring(aPermission.indexOf("SD=")+3,aPermission.length());
					int iLinPermission = 0;
					if(linPermission != null && !"".equals(linPermission)) {
						iLinPermission = Integer.parseInt(linPermission);
					}
					linuxUtil.setFileModePermission(aFile.getAbsolutePath(), uid, gid, iLinPermission);
				}
			}		
	}
	  
  /**
   * Checks whether the given path names the root of a logical drive.
   * @param driverPath path to check
   */
  public final boolean isVolumeRoot(String driverPath)
  {
	  
	    // Only the last path component is compared, and it must equal one of the logical drive
	    // strings exactly.
	    File driverDir = new File(driverPath);
        String driverName = driverDir.getName();
                              
        // In debug mode a drive root is named like "C_"
        if(AppConfigContext.debug) {
        	if (driverName.length() == 2 && driverName.charAt(1)=='_') {
        		// For example, D_ becomes D:\ and counts as a root if D:\ is in the drive list.
        		driverName = driverName.substring(0,1) + ":\\";
        	}
        }
    	
    	String []tempDriveList = WindowsDriveUtil.listLogicalDrives();
    	for (int i=0; i<tempDriveList.length; i++) {
    		if(driverName.equals(tempDriveList[i])) {
    			return true;
    		}
    	}
    	return false;
  }

    /**
     * Blocks until chmod exits; on systems other than Linux and Mac nothing runs.
     */
    public final void chmodRecursive(String directory) throws IOException, InterruptedException
    {
        if (SystemInfo.isLinux || SystemInfo.isMac)
        {
            String[] cmd = new String[4];
            cmd[0] = "/bin/chmod";
            cmd[1] = "-R"; 
            cmd[2] = "777";
            cmd[3] = directory;
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
        }

	}	
    	
	private static final boolean               isWindowsNtFamily         = SystemInfo.isWindowsNtFamily;

	private BackupSource backupSet;
	private BackupSetEvent event;
	/**
	 * Written through setCancelled by other classes. The methods here read it only as they start
	 * and once per extra-copy entry.
	 */
	private boolean cancelled = false;
	private boolean completed = false;
	private boolean hasShadowCopy;								//	Not Thread safe
	private boolean shadowCopyAllowed;							//	Not Thread safe

	/**
	 * Exposed through accessors; the waits in doBackup create their own Sleepers instead.
	 */
	private Sleeper sleeper = new Sleeper();
	private Sleeper dispatchSleeper = new Sleeper();
	/**
	 * Shared by dispatchRunner and the BackupSetDispatcher thread; it holds at most 2 items.
	 */
	private BlockingHandoff eventQueue = new BoundedBlockingQueue(2);
	
	/**
	 * Set in the static block only on the NT family or on Linux, and null elsewhere.
	 * applyFilePermissions reaches each one only under its own OS check.
	 */
	protected static WindowsUtil windowsUtil = null;
	protected static LinuxUtil	linuxUtil = null;
	
	private File backupDir;
	private String tempPath;

	private ObcRes resources = AppConfigContext.getResources();

	private BackupFileComparer scanSession;
	private BackupFileComparer extraSession;
	private LocalTreeNode localScanner;
	private FileTreeNode3 remoteTree;
	private ExtraFileScanner extraScanner;
	private AppConfigContext context;
	private Thread treeBuilderThread;


	private BackupJobBase dispatchRunner;

	/**
	 * Controls whether WIN permission strings are applied at all.
	 */
	private static final boolean shadowCopyEnabled = SystemInfo.isWindows && !SystemInfo.isWindows9x;
	private Counter statsCollector;
	protected static boolean modernOs = SystemInfo.isMacOs102OrLater;
	/**
	 * Relative to backupDir.
	 */
	private static final String ipcBackupSetDir 	= "ipc" + File.separator + "BackupSet";
	private ShadowCopy shadowCopy;
	private String mode;
	
	private JobLogger cleaner;
	private String[][] volumeTable = {null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};	
	/**
	 * Created with each job; each one receives the job itself and reaches its state through the
	 * static accessors below.
	 */
	private Thread ipcThread = new IpcThread(this, "[Thread][ipcThread]");
	private Thread shadowCopyThread = new ShadowCopyMonitor(this, "[Thread][ShadowCopy]");
	private EventListener eventListener = new BackupSetListener2(this);

	static {
		if (SystemInfo.isWindowsNtFamily)
			windowsUtil = new WindowsUtil();
		if (SystemInfo.isLinux)
			linuxUtil = new LinuxUtil();
	}

	/**
	 * These accessors let same-package helpers read private job state. setCancelled is the only
	 * one that writes, and it returns the value it assigned.
	 */
	static final BackupSource getBackupSet(BackupSetJob job) {
		return job.backupSet;
	}

	static final BackupSetEvent getEvent(BackupSetJob job) {
		return job.event;
	}

	static final boolean isCancelled(BackupSetJob job) {
		return job.cancelled;
	}

	static final Sleeper getSleeper(BackupSetJob job) {
		return job.sleeper;
	}

	static final boolean isCompleted(BackupSetJob job) {
		return job.completed;
	}

	static final AppConfigContext getContext(BackupSetJob job) {
		return job.context;
	}

	static final JobLogger getCleaner(BackupSetJob job) {
		return job.cleaner;
	}

	static final String getTempPath(BackupSetJob job) {
		return job.tempPath;
	}

	static final Sleeper getDispatchSleeper(BackupSetJob job) {
		return job.dispatchSleeper;
	}

	/**
	 * The new value takes effect at the next check of cancelled; a step that is already past its
	 * check is not interrupted here.
	 */
	static final boolean setCancelled(BackupSetJob job, boolean value) {
		return job.cancelled = value;
	}

	static final ObcRes getResources(BackupSetJob job) {
		return job.resources;
	}

	static final ShadowCopy getShadowCopy(BackupSetJob job) {
		return job.shadowCopy;
	}

	static final Counter getStatsCollector(BackupSetJob job) {
		return job.statsCollector;
	}

	static final FileTreeNode3 getRemoteTree(BackupSetJob job) {
		return job.remoteTree;
	}
}
