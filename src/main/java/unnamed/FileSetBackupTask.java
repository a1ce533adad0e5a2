/*
 * Works out which files and folders were added, changed or removed between a previous and a
 * current tree listing, and tracks per-user mailbox folders while doing so. compareFileLists
 * drives two recursive walks. classifyNewAndUpdated walks the current tree against the previous
 * listing and fills newFiles. classifyDeleted walks the previous tree against the current one and
 * fills deletedFiles. Folders found only in the current tree are queued in pendingEntries and
 * added to newFiles when a new file under them is recorded. Mailbox maps given through
 * setMailboxState are read and changed in place during the walks, then summarised in log events.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Compares two file trees and collects the new and deleted files and mailboxes.
 */
public class FileSetBackupTask extends BackupFileComparer
{
	/**
	 * Keys are paths; compareFileLists drops any whose last path segment also names a new mailbox,
	 * then logs the rest as existing.
	 */
	private HashMap existingMailboxes   = new HashMap();
	private HashMap newMailboxes    		= new HashMap();
	private HashMap deletedMailboxes 	  = new HashMap();
	/**
	 * Logical path of the latest USER_TYPE folder seen in the current tree; classifyNewAndUpdated
	 * updates it as it descends, and processMailbox tests each new file against it.
	 */
	private String currentUserPath  		= "";
	/**
	 * Only its sign is read here: zero or more lets new mailboxes be recorded, while a negative
	 * value rejects them.
	 */
	private int mailboxQuota						= 0;

	/**
	 * Keys are user paths already known to have a mailbox; processMailbox and recordDeletedMailbox
	 * ignore any user path found here.
	 */
	private HashMap userMailboxes;
	/**
	 * Copies of folders that are new in the current tree, waiting for a new file below them;
	 * emptied each time a new file is recorded.
	 */
	private ArrayList pendingEntries; // of FileEntry2

	/**
	 * Constructor.
	 */
	public FileSetBackupTask( BackupSource bset, BackupSetEvent event ) throws FileTableException
	{
		super( bset, event, false );
		userMailboxes = new HashMap();
		pendingEntries = new ArrayList();
	}

	/**
	 * Compares two sets of files and notes new and removed files and mailboxes.
	 *
	 * @param remoteRoot Previous set of files.
	 * @param remoteTree Current set of files.
	 * @throws IOException If any I/O error occurs.
	 */
	public final void compareFileLists( final BackupSourceNode remoteRoot,
			final BackupSourceNode remoteTree ) throws IOException
			{
		// Removed in the finally block, so the listener stays registered only for this comparison,
		// even when a walk throws or the cancel return is taken.
		this.event.addListener( listener );
		try
		{
			event.fireLogInfoEvent( messages.getString("BS_GETTING_NEW_FILES_LIST"));
			classifyNewAndUpdated( remoteRoot, remoteTree );
			event.fireLogInfoEvent( messages.getString("BS_GOT_NEW_FILES_LIST"));

			event.fireLogInfoEvent( messages.getString("BS_GETTING_DELETED_FILES_LIST"));
			classifyDeleted( remoteRoot, remoteTree );
			event.fireLogInfoEvent( messages.getString("BS_GOT_DELETED_FILES_LIST"));

			// After a cancel the mailbox summary is skipped; the walks themselves return early at
			// each level once cancelled is set.
			if ( cancelled )
				return;

			event.fireLogInfoEvent( messages.format("BS_NO_OF_MAILBOX_REMAIN", new Integer( mailboxQuota )));

			event.fireLogInfoEvent( messages.getString("BS_EXIST_MAILBOX"));
			// calculate existing mailboxes = exist - new
			for ( Iterator it2 = existingMailboxes.keySet().iterator(); it2.hasNext(); )
			{
				// Existing minus new: newMailboxes is keyed by the last path segment, so each
				// existing key is cut down the same way before the lookup. Removal goes through
				// the iterator and changes the map passed to setMailboxState.
				String str = (String) it2.next();
				if ( newMailboxes.containsKey( new File( str ).getName()))
					it2.remove();
			}

			for( Iterator it2 = existingMailboxes.entrySet().iterator(); it2.hasNext(); )
			{
				Map.Entry entry = ( Map.Entry ) it2.next();
				event.fireLogInfoEvent( new File( (String) entry.getKey() ).getName());
			}

			event.fireLogInfoEvent( messages.format("MAIL_NEW_MAILBOX", new Integer( newMailboxes.size())));
			for( Iterator it2 = newMailboxes.entrySet().iterator(); it2.hasNext(); )
			{
				Map.Entry entry = ( Map.Entry ) it2.next();
				event.fireLogInfoEvent( (String)entry.getKey());
			}

			event.fireLogInfoEvent( messages.format("MAIL_DELETE_MAILBOX", new Integer( deletedMailboxes.size())));
			for( Iterator it2 = deletedMailboxes.entrySet().iterator(); it2.hasNext(); )
			{
				Map.Entry entry = ( Map.Entry ) it2.next();
				event.fireLogInfoEvent( new File((String) entry.getKey()).getName());
			}

			event.fireLogInfoEvent( messages.format("MAIL_NEW_MAIL", new Integer(newFileCount)));
			event.fireLogInfoEvent( messages.format("MAIL_DELETE_MAIL", new Integer(deletedFileCount)));

		}
		finally
		{
			this.event.removeListener( this.listener );
		}
			}

	/**
	 * find new and updated entries
	 */
	protected void classifyNewAndUpdated( BackupSourceNode remoteRoot,
			BackupSourceNode remoteTree ) throws IOException
			{
		if ( cancelled )
			return;

		// hint to garbage collector
		if ( ( ++gcCounter & 63 ) == 0 )
		{
			// gcCounter is shared by both walks and counts every recursive call, so a collection
			// is requested on every 64th call, when the low six bits wrap to zero.
			System.gc();
			System.runFinalization();
		}
		final Collection localEntries = remoteTree.listEntries();
		// A null previous root or an empty current level means every entry below is new. Passing
		// null down the recursion keeps whole new subtrees in that mode without listing the
		// previous tree again.
		final Collection remoteEntries = remoteRoot == null
				|| localEntries.isEmpty() ? null : remoteRoot.listEntries();

				for( final Iterator localEntryIter = localEntries.iterator(); localEntryIter.hasNext(); )
				{
					final FileEntry2 localEntry = ( FileEntry2 )localEntryIter.next();
					if ( localEntry.isDirectory())            // local entry is directory
					{
						boolean isFound = false;
						LocalTreeNode localTree = new LocalTreeNode(
								remoteTree.getDirectory(), localEntry.getPath());
						final String localPath = localEntry.getPath();
						File lPathFile = new File( localPath ).getParentFile();
						// A USER_TYPE folder that has a parent path starts a new user scope for
						// the files that follow in this walk.
						if( lPathFile != null && "USER_TYPE".equals( localEntry.getType()))
						{
							currentUserPath = localEntry.getLogicalPath();
						}

						if ( remoteEntries == null )    // New folder
						{
							// The folder is only queued here and reaches newFiles through
							// addMatchingChildren once a new file under it is found, so an empty
							// new folder is not added by this walk.
							this.pendingEntries.add( localEntry.copy());
							classifyNewAndUpdated( null, localTree );
						}
						else    // remote entries
						{
							for( final Iterator remoteEntryIter = remoteEntries.iterator(); remoteEntryIter.hasNext(); )
							{   	// look for the same folder in the previous listing
								final FileEntry2 remoteEntry = ( FileEntry2 )remoteEntryIter.next();
								if ( !remoteEntry.isDirectory())
								{
									continue;
								}
								final String remotePath = remoteEntry.getPath();

								// Folders match on exact path only; the first match ends the
								// search, and the walk continues in that pair of subtrees.
								if ( remoteEntry.getPath().equals( localPath ))
								{
									isFound = true;
									/*
									 * if the user folder matches the current user path, record it in userMailboxes.
									 */

									if( lPathFile != null && "USER_TYPE".equals( remoteEntry.getType()))
									{
										// indexOf makes this a substring test, so the previous
										// folder path only has to contain the current user path.
										// Recording the user here makes processMailbox treat that
										// user's files as belonging to an existing mailbox.
										if( remoteEntry.getPath().indexOf( currentUserPath ) != -1)
										{
											userMailboxes.put( currentUserPath, "" );
										}
									}
									final FileTreeNode3 remoteSubTree = new FileTreeNode3(
											remoteRoot.getDirectory(), remotePath );

									classifyNewAndUpdated( remoteSubTree, localTree );
									break;
								}
							}
							// if it cannot be found in the whole loop, it is a new folder
							if( !isFound )
							{
								// No previous folder matched after the full scan, so the folder is
								// handled exactly like the no-previous-listing branch.
								this.pendingEntries.add( localEntry.copy());
								classifyNewAndUpdated( null, localTree);
							}
						}
					}
					else    // localEntry is file
					{
						final String localPath = localEntry.getStandAlonePath();
						// Files compare on stand-alone path plus modification time, so a file
						// whose time changed counts as new. Times are compared as decimal strings,
						// which gives the same result as comparing the long values.
						final String localLastModified = Long.toString( localEntry.getLastModified());

						boolean isFound = false;
						if ( remoteEntries == null )    // New file
						{
							try
							{
								// A quota rejection or any other failure from processMailbox logs
								// a warning and skips this file entirely, leaving pendingEntries
								// untouched for the next file.
								processMailbox( currentUserPath, localEntry );
							}
							catch( Exception e )
							{
								event.fireLogWarnEvent( e.getMessage());
								continue;
							}

							// Queued folders whose paths are whole-segment prefixes of this file's
							// path are added before the file itself. The queue is then emptied
							// whether or not each folder matched.
							addMatchingChildren( pendingEntries, localEntry, this.newFiles );
							pendingEntries.clear();

							newFiles.addEntry( localPath, localEntry.copy());

							++newFileCount;
						}
						else
						{
							for( final Iterator remoteEntryIterator = remoteEntries.iterator(); remoteEntryIterator.hasNext(); )
							{
								final FileEntry2 entry = ( FileEntry2 )remoteEntryIterator.next();
								if ( !entry.isFile())
								{
									continue;
								}
								final String remotePath = entry.getStandAlonePath();
								final String remoteLastModified = Long.toString( entry.getLastModified());
								isFound = ( remotePath.equals( localPath ) && remoteLastModified.equals( localLastModified ));
								if ( isFound )
								{
									break;
								}
							}
							if ( !isFound )
							{
								try
								{
									processMailbox( currentUserPath, localEntry );
								}
								catch( Exception e )
								{
									event.fireLogWarnEvent( e.getMessage());
									continue;
								}

								addMatchingChildren( pendingEntries, localEntry, this.newFiles );
								pendingEntries.clear();

								newFiles.addEntry( localPath, localEntry.copy());
								++newFileCount;
							}
						}
					}
				}
			}

	/**
	 * Classify, find the deleted entries
	 */
	protected void classifyDeleted( final BackupSourceNode remoteRoot,
			final BackupSourceNode remoteTree ) throws IOException
			{
		if ( cancelled )
			return;
		// hint to garbage collector
		if ( ( ++gcCounter & 63 ) == 0 )
		{
			System.gc();
			System.runFinalization();
		}
		// Roles swap here: the previous tree is listed first and searched for in the current one.
		// A null current listing marks the whole previous subtree as deleted.
		final Collection localEntries = remoteRoot.listEntries();
		final Collection remoteEntries = remoteTree == null
				|| localEntries.isEmpty() ? null : remoteTree.listEntries();

				for( final Iterator localEntryIter = localEntries.iterator(); localEntryIter.hasNext(); )
				{	// go over exist entries only, compare with remoteEntries
					final FileEntry2 localEntry = ( FileEntry2 )localEntryIter.next();

					if ( localEntry.isDirectory())        // local entry is directory
					{
						final FileTreeNode3 localTree = new FileTreeNode3(
								remoteRoot.getDirectory(), localEntry.getPath());
						final String localPath = localEntry.getPath();

						if ( remoteEntries == null )    // Deleted folder
						{
							File lPathFile = new File( localPath );
							// A missing network drive root that falls under the selection is
							// skipped with a warning instead of being reported deleted, so nothing
							// below it is recorded as deleted.
							if ( context.isIncludedInFilters( localPath )
									|| context.hasEntriesBelow( localPath )
									|| context.matchesAnyFilter(	lPathFile )	)
							{
								//If this is network drive or UNC path, check if it exist
								if ( isNetworkDriveRoot( localPath ))
								{
									if ( !lPathFile.exists())
									{
										String logMessage = messages.format("BS_SKIPPING_EMPTY_NETWORK_DRIVE", localPath );
										this.event.fireLogWarnEvent( logMessage );
										this.event.fireLogServerWarnEvent( logMessage );

										continue;
									}
								}
							}

							if( lPathFile.getParentFile() != null && "USER_TYPE".equals( localEntry.getType()))
							{
								// recordDeletedMailbox receives the folder path itself as the user
								// path.
								recordDeletedMailbox( localPath, localEntry );
							}
							// The recursion runs before the folder's own addEntry, so children are
							// recorded before their folder. Deleted folders do not increase
							// deletedFileCount.
							classifyDeleted( localTree, null );

							this.deletedFiles.addEntry( localPath, localEntry.copy());
						}
						else    // remote entries
						{
							boolean isFound = false;
							for( final Iterator remoteEntryIter = remoteEntries.iterator(); remoteEntryIter.hasNext(); )
							{
								final FileEntry2 remoteEntry = ( FileEntry2 )remoteEntryIter.next();
								if ( !remoteEntry.isDirectory())
								{
									continue;
								}
								if ( localEntry.getPath().equals( remoteEntry.getPath()))
								{
									isFound = true;
									final LocalTreeNode remoteSubTree = new LocalTreeNode(
											remoteTree.getDirectory(), remoteEntry.getPath());
									classifyDeleted( localTree, remoteSubTree );
									break;
								}
							}
							if ( !isFound )
							{
								File lPathFile = new File ( localPath );
								if ( context.isIncludedInFilters( localPath )
										|| context.hasEntriesBelow( localPath )
										|| context.matchesAnyFilter(	lPathFile )	)
								{
									// If this is network drive or UNC path, check if it exist
									if ( isNetworkDriveRoot( localPath ))
									{
										if ( !lPathFile.exists())
										{
											String logMessage = messages.format("BS_SKIPPING_EMPTY_NETWORK_DRIVE", localPath );
											this.event.fireLogWarnEvent( logMessage );
											this.event.fireLogServerWarnEvent( logMessage );

											continue;
										}
									}
								}

								if( lPathFile.getParentFile() != null && "USER_TYPE".equals( localEntry.getType()))
								{
									recordDeletedMailbox( localPath, localEntry );
								}
								classifyDeleted( localTree, null );

								this.deletedFiles.addEntry( localPath, localEntry.copy());
							}
						}
					}
					else    // localEntry is file
					{
						final String localPath = localEntry.getStandAlonePath();
						if ( remoteEntries == null )    // Deleted file
						{
							// When isDeletionEnabled returns false, missing files are skipped, but
							// missing folders are still recorded.
							if( !isDeletionEnabled())
							{
								continue;
							}
							this.deletedFiles.addEntry( localPath, localEntry.copy());
							++this.deletedFileCount;
						}
						else
						{
							boolean isFound = false;
							for( final Iterator remoteEntryIter = remoteEntries.iterator(); remoteEntryIter.hasNext(); )
							{
								final FileEntry2 entry = ( FileEntry2 )remoteEntryIter.next();
								if ( !entry.isFile())
								{
									continue;
								}
								// Unlike the new-file check, only the path is compared, so a file
								// that still exists with a different time is not recorded as
								// deleted.
								final String remotePath = entry.getStandAlonePath();
								// file time is not checked
								isFound = ( remotePath.equals( localPath ));
								if ( isFound )
								{
									break;
								}
							}
							if ( !isFound )
							{
								if( !isDeletionEnabled())
								{
									continue;
								}
								this.deletedFiles.addEntry( localPath, localEntry.copy());
								++this.deletedFileCount;
							}
						}
					}
				}
			}

	/**
	 * Whether files missing from the current listing are recorded as deleted.
	 * Subclasses may override.
	 */
	protected boolean isDeletionEnabled()
	{
		// The default keeps deletion on; an override returning false drops file entries, but not
		// folder entries, from deletedFiles.
		return true;
	}

	/**
	 * check & record mail boxes on user
	 */
	private final void processMailbox( String userPath, FileEntry2 entry ) throws Exception
	{
		// Files met before any USER_TYPE folder has set a user path are never mailbox-checked.
		if( "".equals( userPath ))
		{
			return;
		}
		if( entry.getLogicalPath().startsWith( userPath ))
		{
			// A key scan with the same result as containsKey: users already in userMailboxes have
			// existing mailboxes and are not counted as new.
			for( Iterator it = userMailboxes.entrySet().iterator(); it.hasNext(); )
			{
				String path = (String)( (Map.Entry)( it.next())).getKey();
				if( path.equals( userPath ))
				{
					return;
				}
			}
			// Repeated files for the same user overwrite one entry, since the key is the last
			// segment of the user path; for example, userPath "/users/u1" gives key "u1".
			if( mailboxQuota >= 0 )
			{
				newMailboxes.put( new File( userPath ).getName(), entry.copy());
			}
			else
			{
				// A negative quota deselects the user path and throws; the caller turns that into
				// a warning and skips the file.
				context.removeSelection( userPath );
				throw new Exception( messages.format("BS_PROCESS_MAILBOX_QUOTA_EXCEEDED", userPath ));
			}
		}
	}
	public final void setMailboxState( HashMap userMailboxes, HashMap existingMailboxes, int mailboxQuota )
	{
		// The maps are stored by reference, not copied, so additions to userMailboxes and removals
		// from existingMailboxes during the comparison are visible to the caller. Call this before
		// compareFileLists.
		this.userMailboxes = userMailboxes;
		this.existingMailboxes = existingMailboxes;
		this.mailboxQuota = mailboxQuota;
	}

	private final void recordDeletedMailbox( String userPath, FileEntry2 entry )
	{
		if( "".equals( userPath ))
		{
			return;
		}
		for( Iterator it = userMailboxes.entrySet().iterator(); it.hasNext(); )
		{
			String path = (String)( (Map.Entry)( it.next())).getKey();
			if( path.equals( userPath ))
			{
				return;
			}
		}
		// Keyed by the last path segment like newMailboxes, so compareFileLists logs only that
		// segment.
		deletedMailboxes.put( new File( userPath ).getName(), entry.copy());
	}

	public final void addMatchingChildren( ArrayList entries, FileEntry2 lentry, CollectorConfig destination ) throws IOException
	{
		if ( entries == null)
			return;

		for( int i = 0 ; i < entries.size() ; i++ )
		{
			final FileEntry2 entry = ( FileEntry2 )entries.get( i );
			final String entryPath = entry.getPath();
			// Prefix match on whole path segments: a queued folder "/a/b" does not match a file
			// under "/a/bc".
			final String lpath = lentry.getPath();
			// Worked example: queued "/a/b" matches a file at "/a/b/c.txt" because the character
			// after the prefix is '/'. It also matches "/a/b" itself by length, but fails for
			// "/a/bc/d", where the next character is 'c'. Both the platform separator and '/'
			// count as boundaries.
			if( lpath.startsWith( entryPath ) && ( lpath.length() == entryPath.length() || entryPath.endsWith( File.separator )
					|| lpath.charAt( entryPath.length()) == File.separatorChar || lpath.charAt( entryPath.length()) == '/' ))
			{
				// Each match counts one new directory and adds the queued entry itself, not a
				// copy, under its own path.
				++newDirectoryCount;
				destination.addEntry( entryPath, entry );
			}
		}
	}

	/**
	 * Runs the same two walks as compareFileLists but reports only file counts. The walks still
	 * update newMailboxes and userMailboxes, but no mailbox summary is logged.
	 */
	public final void onComparisonDone( final BackupSourceNode remoteRoot,
			final BackupSourceNode cloudTree ) throws IOException
			{
		this.event.addListener( listener );
		try
		{
			event.fireLogInfoEvent( messages.getString("BS_GETTING_NEW_FILES_LIST"));
			classifyNewAndUpdated( remoteRoot, cloudTree );
			event.fireLogInfoEvent( messages.getString("BS_GOT_NEW_FILES_LIST"));

			event.fireLogInfoEvent( messages.getString("BS_GETTING_DELETED_FILES_LIST"));
			classifyDeleted( remoteRoot, cloudTree );
			event.fireLogInfoEvent( messages.getString("BS_GOT_DELETED_FILES_LIST"));

			if ( cancelled )
				return;

			event.fireLogInfoEvent( messages.format("MAIL_NEW_MAIL", new Integer(newFileCount)));
			event.fireLogInfoEvent( messages.format("MAIL_DELETE_MAIL", new Integer(deletedFileCount)));
		} finally
			{
				this.event.removeListener( this.listener );
			}
			}
}
