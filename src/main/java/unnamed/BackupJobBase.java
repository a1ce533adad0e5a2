/*
 * Turns the result of a file comparison into batched upload requests for one backup set, and runs
 * as a Runnable. run calls execute, which goes through the comparer's new, updated,
 * permission-changed, moved and deleted entries in that order, then calls an extra-request hook,
 * and fires fireNoMoreRequestEvent at the end in every case. Each pass builds its request objects
 * by reflection from a class it is given, fills them with FileEntryRecords up to blockSize bytes,
 * and hands each finished request to the BlockingHandoff. The new and updated passes share the
 * currentBatch field with addRequest, which streams file data into records and splits large files
 * into numbered parts across requests. The cancelled flag is checked before each pass, for each
 * entry and during reads.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Subclasses change which request classes are used by overriding the generate methods and the
 * empty generateExtraRequests hook.
 */
public class BackupJobBase implements Runnable
{
	/**
	 * The version check compares the major and minor numbers, so "10.10" counts as later than
	 * "10.2".
	 */
	protected static boolean isMacOs102OrLater = SystemInfo.isMacOs102OrLater;
	/**
	 * The constructor adds this listener to event. It is given this job when it is created.
	 */
	private LogListener3 stopListener = new StopStatusListener( this );
	/**
	 * Attached to a fresh EventNotifier for each delta file that generateUpdatedFileRequests
	 * builds.
	 */
	private ProgressListenerBase progressListener = new DeltaDownloadListener( this );
	
	protected static ObcRes resources = AppConfigContext.getResources();
	/** Other name of resources used by the listeners. */
	static ObcRes res = resources;
	
	protected BackupSource backupSetInfo;
	protected String serverName;
	protected String userName;
	protected String sessionId;
	protected String backupSetName;	
	/**
	 * Byte budget for one request. Records are added to a request until its own getTotalSize plus
	 * the sizes of its records would reach this value.
	 */
	protected long blockSize;
	/**
	 * Receives each finished request through put.
	 */
	protected BlockingHandoff handoff;
	protected BackupFileComparer comparer;
	protected BackupSetEvent event;
	/**
	 * Once true, every pass and loop returns or breaks at its next check. A request that is still
	 * being filled is then not handed off.
	 */
	protected boolean cancelled = false;
	/**
	 * Resource key for the job's outcome. It starts as success and is read through getStopStatus
	 * or getStatusKey.
	 */
	public String stopStatus = "BS_STOP_SUCCESS";
	/**
	 * Shared by all passes, so the forced collection on Java 1.3 counts entries from every pass
	 * together.
	 */
	protected int gcCounter = 0;
	
	/**
	 * Request being filled by the new and updated passes. addRequest appends to it and replaces it
	 * with a fresh request each time it hands one off.
	 */
	protected LotusBackupRequest currentBatch;
	/**
	 * Supplies the sequence number for each request's constructor, one number per request created.
	 */
	protected Counter counter;
	protected AppConfigContext context;
	
	/**
	 * Controls delta handling for updated files. "F" sends whole files. An empty value is replaced
	 * by backupSetInfo.getScheduledDay() the first time a delta is attempted. "D" is logged as
	 * differential, and any other value as incremental.
	 */
	private String deltaMode;
	
	/**
	 * Recorded by generateNewFileRequests even when the list turns out to be empty.
	 */
	protected int newFileListSize;
	/**
	 * Reset to 0 at the start of each new-file pass that has entries.
	 */
	protected int fileIndex;
	
	/**
	 * Copies the identity fields from context.getServerConfig(), and the session id and block size
	 * from backupSetInfo, once at construction. Registering stopListener here means every job is
	 * listening on event before run is called.
	 */
	public BackupJobBase( BackupFileComparer comparer, BackupSetEvent event, BackupSource backupSetInfo,
		String backupSetName, BlockingHandoff handoff, Counter counter, AppConfigContext context, String deltaMode )
	{
		this.backupSetInfo = backupSetInfo;
		this.comparer = comparer;
		this.blockSize = backupSetInfo.getBlockSize();
		this.event = event;
		this.handoff = handoff;
		this.context = context;
		this.serverName = context.getServerConfig().getUserId();
		this.userName = context.getServerConfig().getPassword();
		this.sessionId = backupSetInfo.getSessionId();
		this.backupSetName = backupSetName;
		this.counter = counter;
		this.event.addListener( stopListener );
		this.deltaMode = deltaMode;
	}
	
	/**
	 * Thread entry point. Any InterruptedException that reaches this point is printed and reported
	 * as a log error, not rethrown.
	 */
	public final void run()
	{
		try
		{
			execute();
		}
		catch( InterruptedException ex )
		{
			ex.printStackTrace();			
			event.fireLogErrorEvent( ex );
		}
	}
	
	public final String getStopStatus()
	{
		return stopStatus;
	}

	/** Other name of getStopStatus used by the upload tasks. */
	public final String getStatusKey() { return stopStatus; }
	
	protected final boolean isCancelled()
	{
		return cancelled;
	}
	
	/**
	 * An exception in any pass skips all later passes and is logged. The finally block fires the
	 * no-more-requests event whether the passes finish, fail or stop early.
	 */
	private final void execute()
		throws InterruptedException
	{
		try
		{
			generateNewFiles();
			generateUpdatedFiles();
			generatePermissionUpdates();
			generateMovedFiles();
			generateDeletedFiles();
			generateExtraFiles();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			event.fireLogErrorEvent( ex );
		}
		finally
		{
			event.fireNoMoreRequestEvent( "" );
		}	
	}
	
	/**
	 * Creates a throwaway NewFileRequest only to get its class. A subclass can override this to
	 * supply another request class with the same constructor signature.
	 */
	protected void generateNewFiles()
		throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		IOException, InterruptedException, AppException,
		NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	{			
		generateNewFileRequests( ( new NewFileRequest( "", "", "", "", 0, context ) ).getClass() );
	}
	
	/**
	 * Directories become zero-length "T" entries. Other files go through addEntryRequest. When the
	 * set is encrypted and the file is larger than the block size limit, they go through
	 * addFileRequest with a checksum temp file, followed by a checksum request for that file.
	 * Failures are logged per file and the loop goes on; only InterruptedException leaves it.
	 */
	protected void generateNewFileRequests( Class newFileClass )
		throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		IOException, InterruptedException, AppException,
		NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	{	
		if ( cancelled ) return;
		
		Iterator files = comparer.getNewFiles();
		newFileListSize = comparer.getNewFileListSize();
		
		if ( !files.hasNext() ) return;
		
		fileIndex = 0;
		
		// getConstructor matches parameter types exactly. The request class must therefore declare
		// a constructor whose last parameter is the runtime class of context.
		Class[] parmClasses = new Class[] {
			String.class,
			String.class,
			String.class,
			String.class,
			int.class,
			context.getClass(),
		};
		
		// The sequence number for the first request is taken here. Each later request created by
		// addRequest takes its own.
		Object[] parmValues = new Object[] {
			serverName,
			userName,
			sessionId,
			backupSetName,
			new Integer( counter.nextSequence() ),
			context,
		};
		
		Constructor newLotusBackupRequest = newFileClass.getConstructor( parmClasses );
		
		currentBatch = (LotusBackupRequest)newLotusBackupRequest.newInstance( parmValues );		

		while ( files.hasNext() )
		{	
			if ( cancelled ) return;
			// On Java 1.3 a collection is forced on every 128th entry: gcCounter values 128, 256
			// and so on have their low seven bits at zero.
			if ( SystemInfo.isJava13 && ( ++gcCounter & 127 ) == 0 ) System.gc();
			FileEntry2 file = (FileEntry2)files.next();
			String filePath = file.getPath();
			String displayFilePath = file.getDisplayPath();

			// add directory entry
			if ( file.isDirectory() )
			{
				// Size 0 and type "T" make addRequest add an entry record without opening the
				// file.
				addEntryRequest( newFileClass, filePath, displayFilePath, "BS_NEW_FILE_PROCESS", "T", 0, 0, "", file.getFileMit(), file.getEntryType(), 0 );
				continue;
			}			
			boolean hasPersistentTempFiles = backupSetInfo.isEncrypted();
			boolean isLargeFile = ( file.getSize() > backupSetInfo.getBlockSizeLimit() && file.getSize() > 0 );
			// Example with a 1 MB limit: a 5 MB file in an encrypted set uses a temp file. The
			// same file in an unencrypted set, or any empty file, goes through addEntryRequest.
			// This test needs the size to be above the limit, while the updated pass accepts a
			// size equal to the limit.
			boolean isTempFile = hasPersistentTempFiles && isLargeFile;
		
			try
			{	
				if ( isTempFile )
				{
					// The temp file is handed to addFileRequest as an output target and then
					// uploaded as a checksum record. The finally block deletes it even if either
					// step fails.
					File tempFile = backupSetInfo.getChecksumTempFile( FileUtils.getFileName( filePath ) );
					
					try
					{
						addFileRequest( newFileClass, filePath, displayFilePath, "BS_NEW_FILE_PROCESS", isTempFile, tempFile, "F", file.getSize(), file.getLastModified(), "", file.getFileMit(), file.getEntryType(), file.getSize() );
						addChecksumRequest( newFileClass, tempFile.getPath(), displayFilePath, tempFile.length(), tempFile.lastModified(), "" );
					}
					finally
					{
						tempFile.delete();
					}
				}
				else
				{
					addEntryRequest( newFileClass, filePath, displayFilePath, "BS_NEW_FILE_PROCESS", "F", file.getSize(), file.getLastModified(), "", file.getFileMit(), file.getEntryType(), file.getSize() );
				}
				
				// Runs only after a successful add and only when not cancelled. deleteTempFile
				// deletes nothing unless logging is on and the backup type is in its list.
				if ( !cancelled ) deleteTempFile( filePath );
			}
			catch ( FileNotFoundException e )
			{
				// A file that vanished after the comparison is logged locally and to the server as
				// information, not as an error, and the pass moves on.
				String logInfo = resources.ey( "BS_FILE_REMOVED_AFTER_BACKUP_STARTED", displayFilePath );			
				event.fireLogInfoEvent( logInfo );
				event.fireLogServerInfoEvent( logInfo );
			}
			catch ( InterruptedException e )
			{
				// Rethrown so that an interruption ends the pass instead of being logged as a
				// per-file error by the catch below.
				throw e;
			}
			catch ( Exception e )
			{
				String errorMsg = resources.fy( "BS_PROCESS_NEW_FILE_ERROR", displayFilePath, e.getMessage() );
				event.fireLogErrorEvent( errorMsg );
			}
		}
		// The last, partly filled request is handed off only if it holds a record. This point is
		// not reached when the loop returned on cancellation.
		if( !currentBatch.hasNoFiles() ) handoff.put( currentBatch );
	}
	
	protected void generateUpdatedFiles()
		throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		// As in generateNewFiles, the instance exists only to supply the request class.
		generateUpdatedFileRequests( ( new UpdatedFileRequest( "", "", "", "", 0, context ) ).getClass() );
	}
	
	/**
	 * For each changed file this chooses one of three routes: a delta upload, a full upload with a
	 * checksum temp file, or a plain entry. Failures are logged per file, as in the new-file pass.
	 */
	protected final void generateUpdatedFileRequests( Class updatedFileClass )
		throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		if ( cancelled ) return;
		
		Iterator files = comparer.getUpdatedFiles();
		
		if ( !files.hasNext() ) return;
		
		Class[] parmClasses = new Class[] {
			String.class,
			String.class,
			String.class,
			String.class,
			int.class,
			context.getClass(),
		};
		
		Object[] parmValues = new Object[] {
			serverName,
			userName,
			sessionId,
			backupSetName,
			new Integer( counter.nextSequence() ),
			context,
		};
		
		Constructor updatedLotusBackupRequest = updatedFileClass.getConstructor( parmClasses );			
		currentBatch = (LotusBackupRequest)updatedLotusBackupRequest.newInstance( parmValues );	
		
		while ( files.hasNext() )
		{
			if ( cancelled ) return;
			if ( SystemInfo.isJava13 && ( ++gcCounter & 127 ) == 0 ) System.gc();
			
			FileEntry2 file = (FileEntry2)files.next();
			String filePath = file.getPath();
			String displayFilePath = file.getDisplayPath();
			long fileSize = file.getSize();
			
			boolean hasPersistentTempFiles = backupSetInfo.isEncrypted();
			boolean hasDelta = file.hasChecksum();
			boolean isLargeFile = ( fileSize >= backupSetInfo.getBlockSizeLimit() && fileSize > 0 );
			boolean isManyBlocks = ( file.getBlockCount() >= backupSetInfo.getBufferCount() && backupSetInfo.getBufferCount() != -1 );
			// Example: an encrypted set with a 1 MB limit and a buffer count of 1000, and a 4 MB
			// file with a checksum and 300 blocks. The file is large and not over the block count,
			// so isDelta is true. With 1200 blocks, isManyBlocks makes it a full temp-file upload
			// instead. A buffer count of -1 turns the block-count limit off.
			boolean isDelta = hasPersistentTempFiles && !isManyBlocks && hasDelta && isLargeFile;
			boolean isTempFile = hasPersistentTempFiles && isLargeFile;
			boolean isDeltaEnabled = context.getSession().isDeltaEnabled();
			boolean hasDeltaMode = ( "D".equals( deltaMode ) || "I".equals( deltaMode ) );
			
			try
			{
				// If the session has delta turned off, a delta candidate is downgraded to a full
				// temp-file upload with a warning. The two else branches below only log why a
				// large encrypted file gets no delta; they do not change any flags.
				if ( isDelta && isDeltaEnabled == false )
				{
					isDelta = false;
					isTempFile = true;
					String logInfo = resources.by( "BS_DELTA_BLOCK_NOT_ENABLED" );
					event.fireLogWarnEvent( logInfo );
					event.fireLogServerWarnEvent( logInfo );
				}
				else if( hasPersistentTempFiles && isLargeFile && isManyBlocks )
				{
					Object[] msg = { displayFilePath, Integer.toString( backupSetInfo.getBufferCount() ) };
					String logInfo = resources.cy( "BS_DELTA_BLOCK_EXCEEDED_MAX_DELTA", msg );
					event.fireLogInfoEvent( logInfo );
					event.fireLogServerInfoEvent( logInfo );					
				}
				else if( hasPersistentTempFiles && isLargeFile && !hasDelta )
				{
					Object[] msg = { displayFilePath };
					String logInfo = resources.cy( "BS_DELTA_BLOCK_NO_CHECKSUM", msg );
					event.fireLogInfoEvent( logInfo );
					event.fireLogServerInfoEvent( logInfo );
				}
				
				if( isDelta )
				{
					File tempFile = backupSetInfo.getChecksumTempFile( FileUtils.getFileName( filePath ) );
					
					// full delta mode
					if ( "F".equals( deltaMode ) )
					{
						try
						{
							isTempFile = true;
							addFileRequest( updatedFileClass, filePath, displayFilePath, "BS_UPDATED_FILE_PROCESS", isTempFile, tempFile, "F", file.getSize(), file.getLastModified(), "",file.getFileMit(), file.getEntryType(), file.getSize() );
							addChecksumRequest( updatedFileClass, tempFile.getPath(), displayFilePath, tempFile.length(), tempFile.lastModified(), "" );
						}
						finally
						{
							tempFile.delete();
						}
					}
					else
					{
						String errorMessage = "";
						// The outer finally block deletes both deltaFile and tempFile, whatever
						// the outcome.
						File deltaFile = backupSetInfo.getDeltaTempFile( FileUtils.getFileName( filePath ) );
						String deltaFrom = "";
						
						try
						{
							// Assigns the field, so the scheduled-day value is used for this file
							// and for every later file of the job.
							if ( "".equals( deltaMode ) ) deltaMode = backupSetInfo.getScheduledDay(); 						
							
							EventNotifier progNotifier = new EventNotifier();
							progNotifier.addListener( progressListener );
							
							InputStream checkSum = null;
							
							try
							{
								// Both calls send the current deltaMode as the file status. If
								// either fails, checkSum stays null and errorMessage is set, which
								// forces the full-file fallback below.
								deltaFrom = getChecksumInfo( displayFilePath, file.getSourcePath(), deltaMode ).getLocation();
								checkSum = openChecksumStream( displayFilePath, file.getSourcePath(), deltaMode );
							}
							catch( Exception e )
							{
								errorMessage = resources.ey( "BS_DELTA_BLOCK_NO_CHECKSUM", displayFilePath );
							}

							if ( checkSum != null )
							{
								String mode;
								// Only the log label depends on the mode here.
								if ( "D".equals( deltaMode ) )
								{
									mode = resources.by( "DELTA_DIFFERENTIAL" );
								}
								else
								{
									mode = resources.by( "DELTA_INCREMENTAL" );
								}
								String logInfo = resources.fy( "DELTA_GEN_DELTA_FILE", mode, deltaFrom );
								event.fireLogInfoEvent( logInfo );
								event.fireLogServerInfoEvent( logInfo );									
								
								try
								{
									File parentFile = tempFile.getParentFile();
									// Creates missing parent directories so that the
									// FileOutputStream below can open tempFile.
									if ( !parentFile.exists() ) parentFile.mkdirs();
									
									int compression = file.getCompressionLevel();
									// The writer targets tempFile at the file's own compression
									// level. DeltaFileGenerator receives it together with the
									// server's checksum stream and deltaFile, whose length is read
									// afterwards as the delta size.
									BufferSizer writer = new BufferSizer( compression, new DataOutputStream( new FileOutputStream( tempFile ) ) );
									
									new DeltaFileGenerator( writer, progNotifier, filePath, fileSize, displayFilePath, deltaFile, checkSum ).generate();
								}
								catch( DeltaException de )
								{
									// A corrupt delta sets errorMessage. That skips the ratio
									// check and sends the whole file instead. The checksum stream
									// is still closed below.
									errorMessage = resources.ey( "DS_DELTA_CORRUPT", displayFilePath );
								}
								finally
								{
									checkSum.close();
								}
							}
							
							long deltaSize = 0;
							long deltaRatio = 0;
							boolean isDeltaFileSizeWithinLimit = false;
							if ( "".equals( errorMessage ) )
							{
								deltaSize = deltaFile.length();
								// fileSize is above zero here because isDelta requires
								// isLargeFile. Example: a 12 MB delta for a 200 MB file gives
								// 12*100/200 = 6, a whole percentage rounded down.
								deltaRatio = ( deltaSize * 100 ) / fileSize;
								Object[] msg = { DataUtil.formatSizeShort( deltaSize ), DataUtil.formatSizeShort( fileSize ), Long.toString( deltaRatio ) };
								String logInfo = resources.cy( "DB_DELTA_GENERATE_SUMMARY", msg );
								event.fireLogInfoEvent( logInfo );
								event.fireLogServerInfoEvent( logInfo );
								
								// The delta is kept only when its percentage is strictly below
								// getMaxRetention(). With a limit of 6, the example above falls
								// back to a full upload.
								isDeltaFileSizeWithinLimit = deltaRatio < backupSetInfo.getMaxRetention();
							}
							
							if ( isDeltaFileSizeWithinLimit )
							{
								try
								{
									// deltaMode becomes the record type, so addRequest takes the
									// delta file's length as the stream size. deltaFrom fills the
									// parent-job slot. The "DeltaChk" tag makes the checksum
									// record type "CD".
									addDeltaRequest( updatedFileClass, deltaFile.getPath(), displayFilePath, deltaFile.length(), file.getLastModified(), deltaMode, deltaFrom, file.getFileMit(), file.getEntryType(), file.getSize() );
									addChecksumRequest( updatedFileClass, tempFile.getPath(), displayFilePath, tempFile.length(), tempFile.lastModified(), "DeltaChk" );
								}
								finally
								{
									tempFile.delete();
								}
							}
							else
							{
								// no usable delta: fall back to backing up the whole file
								if ( "".equals( errorMessage ) )
								{
									Object[] msg = { displayFilePath, Integer.toString( backupSetInfo.getMaxRetention() ), Long.toString( deltaRatio ) };
									errorMessage = resources.cy( "DB_OVER_DELTA_RATIO", msg );
								}
								event.fireLogInfoEvent( errorMessage );
								event.fireLogServerInfoEvent( errorMessage );
	
								try
								{
									// Failures in this fallback are logged only as warnings, so
									// they never reach the per-file handlers of the outer catch
									// blocks.
									isTempFile = true;
									addFileRequest( updatedFileClass, filePath, displayFilePath, "BS_UPDATED_FILE_PROCESS", isTempFile, tempFile,
										"F", file.getSize(), file.getLastModified(), "", file.getFileMit(), file.getEntryType(), file.getSize() );
									addChecksumRequest( updatedFileClass, tempFile.getPath(), displayFilePath, tempFile.length(), tempFile.lastModified(), "" );
								}
								catch ( Exception e )
								{
									event.fireLogWarnEvent( e.getMessage() );
								}	
							}
						}
						finally
						{
							deltaFile.delete();
							tempFile.delete();
						}						
					}
				}
				else if( isTempFile )
				{
					// A large, non-delta file in an encrypted set, including one downgraded
					// because delta is off, is uploaded whole. Its checksum temp file is deleted
					// afterwards in every case.
					File tempFile = backupSetInfo.getChecksumTempFile( FileUtils.getFileName( filePath ) );
					
					try
					{
						addFileRequest( updatedFileClass, filePath, displayFilePath, "BS_UPDATED_FILE_PROCESS", isTempFile, tempFile, "F",
							file.getSize(), file.getLastModified(), "", file.getFileMit(), file.getEntryType(), file.getSize() );
						addChecksumRequest( updatedFileClass, tempFile.getPath(), displayFilePath, tempFile.length(), tempFile.lastModified(), "" );					
					}
					finally
					{
						tempFile.delete();
					}
				}
				else
				{
					// Files at or below the limit, and every file in an unencrypted set, are sent
					// as a plain "F" entry.
					addEntryRequest( updatedFileClass, filePath, displayFilePath, "BS_UPDATED_FILE_PROCESS", "F", file.getSize(), file.getLastModified(), "", file.getFileMit(), file.getEntryType(), file.getSize() );
				}
				if ( !cancelled ) deleteTempFile( filePath );
			}
			catch ( FileNotFoundException e )
			{
				String logInfo = resources.ey( "BS_FILE_REMOVED_AFTER_BACKUP_STARTED", displayFilePath );			
				event.fireLogInfoEvent( logInfo );
				event.fireLogServerInfoEvent( logInfo );
			}
			catch ( InterruptedException e )
			{
				throw e;
			}
			catch ( Exception e )
			{
				String errorMsg = resources.fy( "BS_PROCESS_UPDATED_FILE_ERROR", displayFilePath, e.getMessage() );
				event.fireLogErrorEvent( errorMsg );
			}
		}	
		// Same final hand-off as in the new-file pass, also skipped after cancellation.
		if( !currentBatch.hasNoFiles() ) handoff.put( currentBatch );
	}
	
	protected void generateDeletedFiles()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		// The DeletedFileLog2 instance only supplies the class for generateDeletedFileRequests.
		generateDeletedFileRequests( ( new DeletedFileLog2( "", "", "", "", 0, context ) ).getClass() );
	}
	
	/**
	 * Deleted entries carry no file data. Each one becomes a small FileEntryRecord, "T" for
	 * directories and "F" otherwise, and is logged by kind, with a separate message when the entry
	 * has a mail id.
	 */
	protected final void generateDeletedFileRequests( Class deletedFileClass )
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{			
		if ( cancelled ) return;
		
		Iterator files = comparer.getDeletedFiles();		
		if ( !files.hasNext() ) return;		
		Class[] parmClasses = {
			String.class,
			String.class,
			String.class,
			String.class,
			int.class,
			context.getClass(),
		};
		
		Object[] parmValues = new Object[] {
			serverName,
			userName,
			sessionId,
			backupSetName,
			new Integer( counter.nextSequence() ),
			context,
		};
		
		Constructor newFileBackupRequest = deletedFileClass.getConstructor( parmClasses );
		LotusBackupRequest deleteFileRequest = (LotusBackupRequest)newFileBackupRequest.newInstance( parmValues );
		
		int currentBatchSize = 0;
		// Budget left in the current request: blockSize minus the request's own size, then reduced
		// by each record added.
		long adjustedBatchSize = blockSize - deleteFileRequest.getTotalSize();
		
		while ( files.hasNext() )
		{	
			if ( cancelled ) return;
			if ( SystemInfo.isJava13 && ( ++gcCounter & 127 ) == 0 ) System.gc();
			FileEntry2 file = (FileEntry2)files.next();
			String filePath = file.getDisplayPath();
			String fileType = "F";
			String logInfo = resources.ey( "BS_DELETED_FILE_PROCESS", filePath );
			
			// add directory entry
			if ( file.isDirectory() )
			{
				fileType = "T";
				logInfo = resources.ey( "BS_DELETED_DIRECTORY_PROCESS", filePath );
			}
			if ( !"".equals( file.getMailId() ) ) logInfo = resources.ey( "BS_DELETED_MAIL_PROCESS", filePath );
			event.fireLogInfoEvent( logInfo );
			
			long lastModified = file.getLastModified();
			FileEntryRecord record = new FileEntryRecord( filePath, backupSetName, lastModified, "400", fileType );
			// start a new request when the record does not fit or the batch is full
			if ( ( record.getSize() > adjustedBatchSize || currentBatchSize % 25 == 0 ) && currentBatchSize != 0 )
			{
				// A new request is started when 25 records are already held or when a record is
				// larger than the remaining budget. With blockSize 1000, overhead 100 and 300-byte
				// records, the fourth record finds 0 bytes left and opens request two. An empty
				// request accepts any record, even one larger than the budget.
				handoff.put( deleteFileRequest );				
				// Each new request takes a fresh sequence number. The varargs newInstance call
				// passes the same six values as parmValues.
				deleteFileRequest = (LotusBackupRequest)newFileBackupRequest.newInstance( serverName, userName, sessionId, backupSetName, new Integer( counter.nextSequence() ), context );
				currentBatchSize = 0;
				adjustedBatchSize = blockSize - deleteFileRequest.getTotalSize();				
			}
			deleteFileRequest.addFile( record );
			adjustedBatchSize -= record.getSize();
			currentBatchSize++;
		}	
		// Hands off the last request if it holds any record.
		if ( !deleteFileRequest.hasNoFiles() ) handoff.put( deleteFileRequest );
	}
	
	protected void generateMovedFiles()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		// The MovedFileEntry instance only supplies the class for generateMovedFileRequests.
		generateMovedFileRequests( ( new MovedFileEntry( "", "", "", "", 0, context ) ).getClass() );
	}
	
	/**
	 * Works like the deleted pass, but with at most 10 records per request. Each record stores the
	 * display path, the new path from getNewPath, and the entry's attribute size.
	 */
	protected final void generateMovedFileRequests( Class movedFileClass )
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{					
		if ( cancelled ) return;		
		Iterator files = comparer.getMovedFiles();		
		if ( !files.hasNext() ) return;
		
		Class[] parmClasses = {
			String.class,
			String.class,
			String.class,
			String.class,
			int.class,
			context.getClass(),
		};

		Constructor newFileBackupRequest = movedFileClass.getConstructor( parmClasses );
		LotusBackupRequest movedFileRequest = (LotusBackupRequest)newFileBackupRequest.newInstance( serverName, userName, sessionId, backupSetName, new Integer( counter.nextSequence() ), context );
		
		int currentBatchSize = 0;
		long adjustedBatchSize = blockSize - movedFileRequest.getTotalSize();
			
		while ( files.hasNext() )
		{	
			if ( cancelled ) return;
			if ( SystemInfo.isJava13 && ( ++gcCounter & 127 ) == 0 ) System.gc();
			FileEntry2 file = (FileEntry2)files.next();
			String filePath = file.getDisplayPath();
			String destDir = file.getNewPath();
			String fileMit = file.getFileMit();
			String entryType = file.getEntryType();
			long attributeSize = file.getAttributeSize();
			String logMsg = resources.fy( "BS_MOVED_FILE_PROCESS", filePath, destDir );
			
			if ( !"".equals( file.getMailId() ) ) logMsg = resources.fy( "BS_MOVED_FILE_PROCESS", filePath, destDir );
			event.fireLogInfoEvent( logMsg );
			
			long lastModified = file.getLastModified();
			FileEntryRecord record = new FileEntryRecord( backupSetName, filePath, destDir, lastModified, "400", fileMit, entryType, attributeSize );
			// Example: records 1 to 10 go into the first request and the 11th starts a new one,
			// unless the byte budget runs out first.
			if ( ( record.getSize() > adjustedBatchSize || currentBatchSize % 10 == 0 ) && currentBatchSize != 0 )
			{
				handoff.put( movedFileRequest );				
				movedFileRequest = (LotusBackupRequest)newFileBackupRequest.newInstance( serverName, userName, sessionId, backupSetName, new Integer( counter.nextSequence() ), context );
				currentBatchSize = 0;
				adjustedBatchSize = blockSize - movedFileRequest.getTotalSize();
			}
			movedFileRequest.addFile( record );
			adjustedBatchSize -= record.getSize();
			currentBatchSize++;			
		}	
		if ( !movedFileRequest.hasNoFiles() ) handoff.put( movedFileRequest );
	}
	
	protected void generateExtraFiles()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		// CopyFileLog supplies the class passed to the extra-request hook.
		generateExtraRequests( ( new CopyFileLog( "", "", "", "", 0, context ) ).getClass() );		
	}
	
	/**
	 * Empty in this class, so the extra pass sends nothing unless a subclass overrides it.
	 */
	protected void generateExtraRequests( Class extraRequestClass )
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		
	}
	
	/**
	 * Uploads a checksum temp file with useChecksumStream set, so addRequest reads it through a
	 * ChecksumInputStream with fixed compression flags. The "DeltaChk" tag gives record type "CD",
	 * and any other tag gives "C".
	 */
	private final void addChecksumRequest( Class requestClass, String sourceFile, String destFile, long sourceFileSize, long lastModified, String tag )
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException,
		NoSuchAlgorithmException, InvalidKeyException, AppException
	{
		final String tempFileExtractionTag = "DeltaChk";

		if ( tempFileExtractionTag.equals( tag ) ) // for delta block checksum file
		{
			addRequest( requestClass, sourceFile, destFile, "BS_CHECKSUM_FILE_PROCESS", false, null, "CD", false, true, sourceFileSize, lastModified, "","","",sourceFileSize );
		}
		else
		{
			addRequest( requestClass, sourceFile, destFile, "BS_CHECKSUM_FILE_PROCESS", false, null, "C", false, true, sourceFileSize, lastModified, "","","",sourceFileSize );
		}		
	}
	
	
	/**
	 * Sends the generated delta file as a plain read, with deltaMode as the record type and
	 * deltaFrom in the parent-job slot.
	 */
	private final void addDeltaRequest( Class requestClass, String filePath, String displayFilePath, long fileSize, long lastModified, String deltaMode, String deltaFrom, String fileMit, String entryType, long attributeSize )
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException,
		NoSuchAlgorithmException, InvalidKeyException, AppException
	{			
		addRequest( requestClass, filePath, displayFilePath, "BS_DELTA_FILE_PROCESS", false, null, deltaMode, false, false, fileSize, lastModified, deltaFrom, fileMit, entryType, attributeSize );
	}	
	
	/**
	 * Plain request with no temp file. Record type "T" adds a directory entry; any other type
	 * streams the file through backupSetInfo.openInputStream.
	 */
	private final void addEntryRequest( Class requestClass, String filePath, String displayFilePath, String logKey, String recordType, long fileSize, long lastModified, String parentBackupJob, String fileMit, String entryType, long attributeSize )
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException,
		NoSuchAlgorithmException, InvalidKeyException, AppException
	{			
		addRequest( requestClass, filePath, displayFilePath, logKey, false, null, recordType, false, false, fileSize, lastModified, parentBackupJob, fileMit, entryType, attributeSize );
	}
	
	/**
	 * Passes hasTempFile through, so addRequest opens an output stream on tempFile while reading
	 * the source. With false it behaves like addEntryRequest.
	 */
	private final void addFileRequest( Class requestClass, String filePath, String displayFilePath, String resString, boolean hasTempFile, File tempFile, String recordType, long fileSize, long lastModified, String parentBackupJob, String fileMit, String entryType, long attributeSize )
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException,
		NoSuchAlgorithmException, InvalidKeyException, AppException
	{			
		addRequest( requestClass, filePath, displayFilePath, resString, hasTempFile, tempFile, recordType, false, false, fileSize, lastModified, parentBackupJob, fileMit, entryType, attributeSize );		
	}
	
	/**
	 * Streams one file into records in currentBatch. The file is split into parts 1, 2, 3 and so
	 * on whenever the next chunk would reach the batch's remaining budget. Each full batch is
	 * handed off and replaced. Returns at once if cancelled.
	 */
	private final void addRequest( Class requestClass, String filePath, String displayFilePath, String resString, boolean isTempFile, File tempFile, String recordType, boolean useCheckedReader, boolean useChecksumStream, long fileSize, long lastModified, String parentBackupJob, String fileMit, String entryType, long attributeSize )
		throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException,
		NoSuchAlgorithmException, InvalidKeyException, AppException
	{
		if ( cancelled ) return;
		DataOutputStream dataOutput = null;
		ChecksumReader reader = null;
		
		int bytesRead = 0;
		long streamSize=0;
		
		// Part numbers start at 1 and grow by one each time the file spills into a new request.
		long currentPart = 1;
		// Stays -1 unless the temp-file path allocates blocks.
		int blockNum = -1;
		long adjustedBlockSize = blockSize - currentBatch.getTotalSize();
		// For "D" and "I" the path is the generated delta file, so its size on disk is recorded as
		// the stream size; for every other record type the caller's size is used.
		if( "D".equals( recordType ) || "I".equals( recordType ) )
		{
			streamSize = new File( filePath ).length();
		}
		else
		{
			streamSize = fileSize;
		}
		// Short reads are gathered in this 8192-byte buffer until it is full, and only then
		// appended to the record.
		byte[] buffer = new byte[8192];
		
		Class[] parmClasses = new Class[] { String.class, String.class, String.class, String.class, int.class, context.getClass() };
		
		// Used to create follow-on requests when a batch fills. The same exact-type lookup rule
		// applies.
		Constructor constructor = requestClass.getConstructor( parmClasses );
		
		try
		{
			if ( "T".equals( recordType ) ) // add a directory
			{
				FileEntryRecord record = new FileEntryRecord( displayFilePath, backupSetName, 0, "0", "400", currentPart, 0, recordType, -1, parentBackupJob, fileMit, entryType, 0 );
				String logInfo = resources.ey( "BS_NEW_DIR_PROCESS", displayFilePath );
				event.fireLogInfoEvent( logInfo );
				// A directory record that does not fit moves to a fresh request. If the current
				// request is empty, the record is added to it anyway.
				if ( record.getSize() > adjustedBlockSize && !currentBatch.hasNoFiles() )
				{
					handoff.put( currentBatch );
					currentBatch = (LotusBackupRequest )constructor.newInstance( serverName, userName, sessionId, backupSetName, new Integer( counter.nextSequence() ), context );
					adjustedBlockSize = blockSize - currentBatch.getTotalSize();
				}
				currentBatch.addFile( record );
				adjustedBlockSize -= record.getSize();
				return;
			}		
			else if( isTempFile )
			{				
				int threadCount = backupSetInfo.getThreadCount();
				// The thread count sizes a BufferSizer whose block allocation for fileSize is
				// stored in each record as blockNum.
				blockNum = new BufferSizer( threadCount ).allocateBlocks( fileSize ); 
				
				File parentFile = tempFile.getParentFile();
				if ( parentFile != null && !parentFile.exists() ) parentFile.mkdirs();
				dataOutput = new DataOutputStream( new FileOutputStream( tempFile ) );
				
				if ( useCheckedReader )
				{
					reader = new CheckedProgressReader( filePath, fileSize );
				}
				else if( useChecksumStream )
				{
					reader = new ChecksumInputStream( filePath, fileSize );
				}
				else
				{	
					// The backup set's reader is given the temp file's output stream and the block
					// count.
					reader = backupSetInfo.openOutputStream( filePath, fileSize, dataOutput, blockNum );
				}
			}
			else
			{
				if ( useCheckedReader )
				{
					reader = new CheckedProgressReader( filePath, fileSize );
				}
				else if( useChecksumStream )
				{
					reader = new ChecksumInputStream( filePath, fileSize );
				}
				else
				{
					reader = backupSetInfo.openInputStream( filePath, fileSize );
				}
			}
			
			// The checked and checksum readers use fixed flag strings. Ordinary reads take the
			// backup set's compression settings as flags.
			String compression;
			if ( useCheckedReader )
			{
				compression = "0";
			}
			else if( useChecksumStream )
			{
				compression = "8193";
			}
			else
			{	
				compression = backupSetInfo.getSettings().toFlags();
			}
		
			FileEntryRecord record = new FileEntryRecord( displayFilePath, backupSetName, lastModified, compression, "400", currentPart, streamSize, recordType, blockNum, parentBackupJob, fileMit, entryType, attributeSize  );
			adjustedBlockSize = blockSize - currentBatch.getTotalSize();
	
			int offset = 0;
			int adjustedBufferSize = 8192;
								
			while(true)
			{	
				// At end of stream, the bytes still in the buffer are appended, the reader's byte
				// count and checksum are stored, and the record joins currentBatch without a
				// hand-off. The next file can therefore share the same request.
				if ( ( bytesRead = reader.readBytes( buffer, offset, adjustedBufferSize ) ) == -1 ) // no more data available, finish backup
				{
					float completePercent  = reader.getProgress();
					String logInfo = resources.fy( resString, new Float( completePercent ), displayFilePath );
					event.fireLogInfoEvent( logInfo );
					record.appendData( buffer, 0, offset );
					Long compressedSize = new Long( reader.getBytesRead() );
					record.setCompressedSize( compressedSize.longValue() );
					record.setChecksum( reader.getChecksum() );
					currentBatch.addFile( record );
					break;
				}
				else if ( cancelled )
				{
					// The current part's record is dropped and not added to currentBatch.
					break;
				}
				else if( bytesRead == 0 )
				{
					// A zero-length read is retried without changing offset or budget.
					continue;
				}
				else if ( SystemInfo.isJava13 && ( currentPart & 127 ) == 0 ) System.gc();
				
				// Example with 20000 bytes of budget and full 8192-byte reads: the first two
				// chunks are appended, leaving 3616. The third chunk reaches the limit, so part 1
				// keeps 16384 bytes and part 2 starts with the third chunk.
				if ( offset + bytesRead < adjustedBlockSize )
				{
					if( bytesRead < adjustedBufferSize )
					{
						// A short read keeps its bytes in the buffer. offset advances, and the
						// next read asks only for the space left; a 3000-byte read leaves room for
						// 5192.
						offset += bytesRead;
						adjustedBufferSize -= bytesRead;
					}
					else
					{
						// The buffer is full: all of it goes into the record and the budget drops
						// by the same amount.
						record.appendData( buffer, 0, offset + bytesRead );
						adjustedBlockSize -= offset + bytesRead;
						offset = 0;
						adjustedBufferSize = 8192;
					}
				}
				else // block is too big for the current request, create new part
				{	
					// Progress is logged and the record so far closes the current request. The
					// buffered bytes then start the next part in a new request with a new sequence
					// number.
					float completePercent  = reader.getProgress();
					String logInfo = resources.fy( resString, new Float( completePercent ), displayFilePath );
					event.fireLogInfoEvent( logInfo );
					currentBatch.addFile( record );
					handoff.put( currentBatch );
					currentBatch = (LotusBackupRequest )constructor.newInstance( serverName, userName, sessionId, backupSetName, new Integer( counter.nextSequence() ), context );					
				
					currentPart++;
					
					record = new FileEntryRecord( displayFilePath, backupSetName, lastModified, compression, "400", currentPart, streamSize, recordType, blockNum, parentBackupJob, fileMit, entryType, attributeSize );
					record.appendData( buffer, 0, offset + bytesRead );
					adjustedBlockSize = blockSize - currentBatch.getTotalSize();
					offset = 0;
					adjustedBufferSize = 8192;
				}		
			}			
		}
		finally
		{
			// Runs on every exit, including exceptions, so the reader and the temp output are
			// closed whenever they were opened.
			if ( reader != null )
			{
				reader.closeStream();
			}
			if ( dataOutput != null )
			{
				dataOutput.close();
			}
		}		
	}
	
	/**
	 * Asks the server for the stored checksums of displayFile under the "Current" label with
	 * fileStatus, and returns the reply wrapped in a ReplyStream. Any failure, checked or not,
	 * becomes an IOException with the DELTA_CHK_ERROR message. The caller closes the stream.
	 */
	private final InputStream openChecksumStream(String displayFile, String sourceFile, String fileStatus )
		throws IOException
	{
		ServerRequest request = new ChecksumCommand(serverName, userName, sessionId, "Current", displayFile, 1, context, fileStatus );
		try
		{
			return new ReplyStream( request.openStream() );
		}
		catch ( Exception e )
		{
			throw new IOException( resources.ey( "DELTA_CHK_ERROR", e.getMessage() ) );
		}
	}
	
	protected final AppConfigContext getContext()
	{
		return context;
	}

	/** Other names of getContext used by the subclasses. */
	protected final AppConfigContext getConfigContext() { return context; }
	protected final AppConfigContext getSessionContext() { return context; }
	protected final AppConfigContext createSequence() { return context; }
			
	/**
	 * Takes the type from the backupSetInfo field and compares it with seven fixed backup type
	 * names. Any other type returns false.
	 */
	protected final boolean isTempFileType( BackupSource backupSetInfo )
	{
		return "Oracle Database Server".equals( this.backupSetInfo.getBackupType() ) ||
			"Lotus Domino".equals( this.backupSetInfo.getBackupType() ) ||
			"Lotus Notes".equals( this.backupSetInfo.getBackupType() ) ||
			"Microsoft Exchange Server".equals( this.backupSetInfo.getBackupType() ) ||
			"Microsoft SQL Server".equals( this.backupSetInfo.getBackupType() ) ||
			"MySQL".equals( this.backupSetInfo.getBackupType() ) ||
			"System State".equals( this.backupSetInfo.getBackupType() );
	}

	/**
	 * Deletes the source path itself, so it is called only after the file's data has gone into
	 * requests. Both conditions must hold; otherwise nothing is deleted or logged.
	 */
	protected final void deleteTempFile( String filePath )
	{
		if ( backupSetInfo.isLogEnabled() && isTempFileType( backupSetInfo ) )
		{
			String logInfo = resources.ey( "BS_DELETE_TEMP_FILE", filePath );
			event.fireLogInfoEvent( logInfo );
			new File( filePath ).delete(); // delete if it is a temp file
		}
	}
	
	/**
	 * Replaces the source of the entry lists. A pass that is already running keeps the iterator it
	 * took.
	 */
	public final void setComparer( BackupFileComparer comparer )
	{
		this.comparer = comparer;
	}
	
	/**
	 * Sends a ChecksumInfoCommand in the same way as openChecksumStream, parses the reply and
	 * closes it in every case. Any failure is rethrown as an IOException with the DELTA_CHK_ERROR
	 * message.
	 */
	private final CheckSumInfo getChecksumInfo(String displayFile, String sourceFile, String fileStatus )
		throws IOException
	{
		ServerRequest request = new ChecksumInfoCommand(serverName, userName, sessionId, "Current", displayFile, 1, context, fileStatus );
		InputStream reply = null;
		try
		{
			reply = request.openStream();
			return parseChecksumInfo( reply );
		}
		catch ( Exception e )
		{
			throw new IOException( resources.ey( "DELTA_CHK_ERROR", e.getMessage() ) );
		}
		finally
		{
			if ( reply != null ) reply.close();
		}
	}
	
	/**
	 * Reads only the first child of the parsed root. That child must be tagged "F", and its "J"
	 * attribute becomes the CheckSumInfo. A root with no children makes nextElement throw
	 * NoSuchElementException, which getChecksumInfo turns into an IOException.
	 */
	private final CheckSumInfo parseChecksumInfo( InputStream source )
		throws IOException, AppException
	{
		XmlDecoder decoder = new XmlDecoder();	
		XmlNode parent = XmlDecoderBase.parse( source );
		
		Enumeration cElements = parent.getChildren();		
		XmlNode childNode = (XmlNode)cElements.nextElement();
			
		String tagName = childNode.getTag();
		if ( !"F".equals( tagName ) ) throw new IOException( "[ChecksumInfo.add] Tag='" + tagName + "' encountered." );
		
		String checksum = childNode.getAttribute( "J" );
		return new CheckSumInfo( checksum );		
	}	
	
	protected final void generatePermissionUpdates()
		throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		// UpdatePermissionTask's constructor takes an extra String, so its class needs the
		// seven-parameter lookup below.
		generatePermissionRequests( ( new UpdatePermissionTask( "", "", "", "", 0, "", context ) ).getClass() );		
	}
	
	/**
	 * Sends metadata-only records with at most 5 per request, or fewer when the byte budget runs
	 * out. When SystemInfo.isMac is true they are logged as resource updates. The extra String
	 * constructor argument is always an empty string.
	 */
	protected final void generatePermissionRequests( Class permissionClass )
		throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException,
		InterruptedException
	{
		if ( cancelled ) return;		
		Iterator files = comparer.getPermissionFiles();
		if ( !files.hasNext() ) return;
		
		Class[] parmClasses = new Class[] {
			String.class,
			String.class,
			String.class,
			String.class,
			int.class,			
			String.class,
			context.getClass(),
		};
		
		Object[] parmValues = new Object[] {
			serverName,
			userName,
			sessionId,
			backupSetName,
			new Integer( counter.nextSequence() ),
			"",
			context,
		};
		
		Constructor newFileBackupRequest = permissionClass.getConstructor( parmClasses );
		LotusBackupRequest permissionRequest = (LotusBackupRequest)newFileBackupRequest.newInstance( parmValues );
		
		int currentBatchSize = 0;
		long adjustedBatchSize = blockSize - permissionRequest.getTotalSize();
			
		while ( files.hasNext() )
		{	
			if ( cancelled ) return;
			if ( SystemInfo.isJava13 && ( ++gcCounter & 127 ) == 0 ) System.gc();
			FileEntry2 file = (FileEntry2)files.next();
			String fileMit = file.getFileMit();
			long lastModified = file.getLastModified();
			String fileType;
			if (file.isDirectory()) fileType = "T";
				else fileType = "F";
			
			String entryType = file.getEntryType();
			long attributeSize = file.getAttributeSize();
			String displayFilePath = file.getDisplayPath();
			
			String logMsg = resources.ey( "BS_UPDATED_PERMISSION_PROCESS", displayFilePath );
			if ( SystemInfo.isMac ) logMsg = resources.ey( "BS_UPDATED_RESOURCE_PROCESS", displayFilePath );
			event.fireLogInfoEvent( logMsg );
			FileEntryRecord record = new FileEntryRecord( backupSetName, fileMit, fileType, displayFilePath, lastModified, entryType, attributeSize );
			// Example: records 1 to 5 fill the first request and the 6th opens the next.
			if ( ( record.getSize() > adjustedBatchSize || currentBatchSize % 5 == 0 ) && currentBatchSize != 0 )
			{
				handoff.put( permissionRequest );				
				permissionRequest = (LotusBackupRequest)newFileBackupRequest.newInstance( serverName, userName, sessionId, backupSetName, new Integer( counter.nextSequence() ), "", context );
				currentBatchSize = 0;
				adjustedBatchSize = blockSize - permissionRequest.getTotalSize();
			}
			permissionRequest.addFile( record );
			adjustedBatchSize -= record.getSize();
			currentBatchSize++;
		}	
		if ( !permissionRequest.hasNoFiles() ) handoff.put( permissionRequest );
	}
}
