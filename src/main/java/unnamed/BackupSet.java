package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Represents the Backup Set.
 * </p>
 */

public class BackupSet
{

	/**
	 * <code>currentLength</code> is the length of the "Current" suffix that may end a timestamped path.
	 */
	final private static int currentLength = "Current".length();

	/**
	 * <code>timestampLength</code> is the length of the timestamp format suffix that may end a timestamped path.
	 */
	final private static int timestampLength = "yyyy-MM-dd-HH-mm-ss".length();

	/**
	 * Restore set name
	 */
	protected String restoreSetName = "RestoreSet";

	/**
	 * Unique stamp for the restore set
	 */
	private			String			sessionStamp	;

	/**
	 * Fingerprint of the restore set, compared with the name of a backup source
	 */
	private			String			fingerprint	;

//start include/exclude path lists
	/**
	 * files/folders to be <b>INCLUDED</b>
	 */
	private ArrayList includePaths;
	/**
	 * files/folders to be <b>EXCLUDED</b>
	 */
	private ArrayList excludePaths;

	private ArrayList ignoredPaths;

	private ArrayList deletedPaths;

	private ArrayList addedPaths;

	private ArrayList changedPaths;
//end include/exclude path lists

	private CipherSettings			pendingEntry = null;

	private ArrayList   fileRoots;

	/** paths scanned */
	private ArrayList	scannedPaths;

	/** paths skipped */
	private ArrayList	skippedPaths;

	private String prefix = "";

	private String lastPath = "";

	private String lastMessage = "";

	private AppConfigContext context;

	private boolean active = false;

	private String description = "";

	public final String getDescription()
	{
		return description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * This is the root path of the timestamps.
	 *  <p>
	 *  If this field is not empty, the paths end with a timestamp suffix (or Current)
	 *  which is stripped before paths are compared.
	 *  </p>
	 */
	public String rootPath = "";

	public final String getRootPath()
	{
		return rootPath;
	}

	public final void setRootPath(String rootPath)
	{
		this.rootPath = rootPath;
	}

	public BackupSet(AppConfigContext context)
	{
		this.context = context;

		sessionStamp = Long.toString(System.currentTimeMillis());
		fingerprint		= ""                               ;

		includePaths	= new ArrayList()                  ;
		excludePaths	= new ArrayList()                  ;
		ignoredPaths    = new ArrayList()				   ;
		deletedPaths	= new ArrayList()				   ;
		addedPaths		= new ArrayList()			       ;
		changedPaths	= new ArrayList()				   ;

		fileRoots		= new ArrayList()				   ;

		//scanPaths
		scannedPaths	= new ArrayList()				   ;
		skippedPaths	= new ArrayList()				   ;

	}

	/** included files/folders */
	public final ArrayList  getIncludePaths()
	{
		return includePaths;
	}

	/** excluded files/folders */
	public final ArrayList getExcludePaths()
	{
		return excludePaths;
	}

	/**
	 * Compares this object to the specified object.
	 * The result is <code>true</code> if and only if the argument is
	 * a <code>BackupSource</code> whose name equals the fingerprint of this object.
	 *
	 * @return Does the fingerprint of this BackupSet equal the argument's name,
     *		   <code>false</code>,otherwise.
     * @param   obj   the object to compare this <code>BackupSet</code> against.
	 */
	public final boolean equals(Object obj)
	{
		if ( !(obj instanceof BackupSource) )
			return false;

		BackupSource reference = (BackupSource) obj;

		return fingerprint.equals( reference.getName() );
	}

	/**
	 * Returns the list of the topmost paths
	 *
	 * @return the topmost paths
	 */
	public final ArrayList getTopLevelPaths()
	{
		ArrayList result = new ArrayList(10);
		String stripPath = null;

		boolean foundFirst = includePaths.isEmpty() ? false : true;

		if( foundFirst )
		{
			stripPath = stripTimestampSuffix( (String) includePaths.get(0) );
		}

		while( foundFirst && stripPath != null )
		{
			result.add( stripPath );

			stripPath = FileUtils.getParentPathPlatform( stripPath );

		}

		for( int i = 1; i < includePaths.size(); i++ )
		{
			stripPath = stripTimestampSuffix( (String) includePaths.get(i) );

			for( int j = 0; j < result.size(); j++ )
			{
				String testAgainst = (String) result.get(j);

				if( !stripPath.startsWith( (String) result.get( result.size() - 1) ) )
				{
					result.add( stripPath );

					return result;
				}
				else if( !stripPath.startsWith( testAgainst ) )
				{
					result.remove(j--);
				}
			}

		}

		//optimize
		for ( int i = 0; i < result.size(); i++ )
		{
			String parent= (String) result.get(i);

			// Always compares against the second entry until a single entry is left
			for ( int j = 1; j < result.size(); j = 1 )
			{
				String child= (String) result.get(j);

				if( ( parent.length() > child.length() ) )
				{
					result.remove(j);
				}
				else
				{
					result.remove(i);
				}
			}

		}

		return result;
	}

	/**
	 * Determines if the given path is a parent of a selected path.
	 *
	 * @param path The filename in question
	 *
	 * @return <code>true</code> if the file has children selected
	 */
	public final boolean isPathSelected(String path)
	{
		String useTimeStampPath = "".equals(rootPath) ? path : stripTimestampSuffix(path);

		File useTimeStampFile = new File(useTimeStampPath);

		for (int i = 0; i < includePaths.size(); i++)
		{
			String testPath = "".equals(rootPath) ? (String) includePaths.get(i) : stripTimestampSuffix( (String) includePaths.get(i) );

			if ( pathStartsWith( testPath, useTimeStampPath ) && testPath.length() > useTimeStampPath.length() )
			{
				File testFile = new File(testPath);
				File pathFile = testFile;

				while (pathFile != null)
				{
					if (pathFile.equals(useTimeStampFile))
					{
						return true;
					}
					pathFile = pathFile.getParentFile();
				}
			}
		}

		for (int i = 0; i < excludePaths.size(); i++)
		{
			String testPath = "".equals(rootPath) ? (String) excludePaths.get(i) : stripTimestampSuffix( (String) excludePaths.get(i) );

			if ( pathStartsWith( testPath, useTimeStampPath ) && testPath.length() > useTimeStampPath.length() )
			{
				File testFile = new File(testPath);
				File pathFile = testFile;

				while (pathFile != null)
				{
					if (pathFile.equals(useTimeStampFile))
					{
						return true;
					}
					pathFile = pathFile.getParentFile();
				}
			}
		}

		return false;
	}

	/**
	 * Checks if a file is included.  If the file was explicitly included, this still returns true.
	 *
	 * @param path The filename to check
	 *
	 * @return <code>true</code> if the file has been included, <code>false</code> if it has been excluded
	 */
	public final boolean isPathIncluded(String path)
	{
		String useTimeStampPath = "".equals(rootPath) ? path : stripTimestampSuffix(path);

		File useTimeStampFile = new File(useTimeStampPath);

		int status = FileFilter2.evaluateList(fileRoots, useTimeStampFile);

		if (status == FileFilter2.FILE_SHOULD_INCLUDE)
		{
			return true;
		}
		else if (status == FileFilter2.FILE_SHOULD_EXCLUDE)
		{
			return false;
		}

		String	greatestMatch = "";
		boolean included  = false;

		// Loop through each fileroot and find the longest matching entry,
		// then determine if we are including or excluding it.
		for (int i = 0; i < includePaths.size(); i++)
		{
			String testPath = "".equals(rootPath) ? (String) includePaths.get(i) : stripTimestampSuffix( (String) includePaths.get(i));

			if ( pathStartsWith( useTimeStampPath, testPath )&&
				 ( useTimeStampPath.length() >= testPath.length() ) &&
				 ( greatestMatch.length() < testPath.length() ) )
			{
				File testFile = new File(testPath);
				File pathFile = useTimeStampFile;

				while (pathFile != null)
				{
					if (pathFile.equals(testFile))
					{
						greatestMatch = testPath;
						included      = true;
						break;
					}
					pathFile = pathFile.getParentFile();
				}
			}
		}

		for (int i = 0; i < excludePaths.size(); i++)
		{
			String testPath = "".equals(rootPath) ? (String) excludePaths.get(i) : stripTimestampSuffix( (String) excludePaths.get(i) );

			if ( pathStartsWith( useTimeStampPath, testPath ) &&
				 ( useTimeStampPath.length() >= testPath.length() ) &&
				 ( greatestMatch.length() < testPath.length() ) )
			{
				File testFile = new File(testPath);
				File pathFile = useTimeStampFile;

				while (pathFile != null)
				{
					if (pathFile.equals(testFile))
					{
						greatestMatch = testPath;
						included      = false;
						break;
					}

					pathFile = pathFile.getParentFile();
				}
			}
		}

		return included;
	}

	/**
	 * Includes the given file by toggling it as often as its current state requires.
	 *
	 * @param path       The pathname to include
	 *
	 * @throws IOException, AppException, FileTableException
	 */
	public final void includePath(String path) throws IOException, AppException, FileTableException
	{
		boolean status = isPathIncluded(path);
		boolean sel    = isPathSelected(path);

		if ( !(!sel &&  status) )
		{
			if ( !(!sel &&  !status) )
			{
				if ( sel &&  !status )
				{
					togglePath(path);
					togglePath(path);
				}
				else if ( sel &&  status )
				{
					togglePath(path);
					togglePath(path);
					togglePath(path);
				}
			}
			else
			{
				togglePath(path);
			};
		};

	}


	public final void excludePath(String path) throws IOException, AppException, FileTableException
	{
		boolean status = isPathIncluded(path);
		boolean sel    = isPathSelected(path);

		if ( !(!sel && !status) )
		{
			if ( !(!sel && status) )
			{
				if ( sel && !status)
				{
					togglePath(path);
				}
				else if ( sel &&  status )
				{
					togglePath(path);
					boolean status2 = isPathIncluded(path);
					boolean sel2    = isPathSelected(path);

					if ( sel2 &&  !status2 )
					{
						togglePath(path);
					}
				}
			}
			else
			{
				togglePath(path);
			}
		}

	}

	/**
	 * Intelligently toggles a path from included to excluded and visa-versa
	 *
	 * @param path A pathname to toggle
	 */
	public final void togglePath(String path) throws IOException, AppException, FileTableException
	{
		if ( "".equals(rootPath) )
		{
			toggleLocalPath(path);
		}
		else
		{
			toggleRemotePath(path);
		}
	}

	/**
	 * Intelligently toggles a path from included to excluded and visa-versa
	 *
	 *
	 * @throws IOException, AppException, FileTableException
	 */
	private final void toggleLocalPath(String path) throws IOException, AppException, FileTableException
	{
		if (!isPathAllowed(path))
		{
			return;
		}

		File   pathFile    = new File(path);
		String comparePath = true == AppConfigContext.debug ? path.toLowerCase() : path;

		boolean isIncluded     = isPathIncluded(path);
		boolean isRowSelected  = isPathSelected(path);

		if ( !(isRowSelected || isIncluded) )
		{
			int myForIndex = 0;

			// See if this file has been previously unselected
			for (int i = 0; i < excludePaths.size(); i++)
			{
				String testPath = (String) excludePaths.get(i);

				testPath = true == AppConfigContext.debug ? testPath.toLowerCase() : testPath;

				if (comparePath.equals(testPath))
				{
					// Previously unselected file, being reselected
					excludePaths.remove(i);
					return;
				}
			}
			// Not previously unselected, include it explicitly
			includePaths.add(path);
		}
		else
		{
			// File is included, but has no selected children
			if ( !(isRowSelected || !isIncluded) )
			{
				int pseudoIndex = includePaths.indexOf(path);

				// Explicitly included? Drop the entry
				if (pseudoIndex != -1)
				{
					includePaths.remove(pseudoIndex);
				}
				else
				{
					// Implicitly included, exclude it explicitly
					excludePaths.add(path);
				}
			}
			else
			{
				// File has selected children, but is not included
				if ( !(!isRowSelected || isIncluded) )
				{
					for (int j = 0; j < includePaths.size(); j++)
					{
						String cmpPath = (String) includePaths.get(j);

						if ( pathStartsWith( cmpPath, comparePath ) && cmpPath.length() >= comparePath.length() )
						{
							File testFile = new File(cmpPath);

							if ( pathFile.equals(testFile) ||
									 pathFile.getParentFile() == null ||
									 testFile.getParentFile() == null ||
									 !pathFile.getParentFile().equals(testFile.getParentFile()) )
							{
								includePaths.remove(j);
								j--;
							}
						}
					}

					for (int j = 0; j < excludePaths.size(); j++)
					{
						String cmpPath = (String) excludePaths.get(j);

						if ( pathStartsWith( cmpPath, comparePath ) && cmpPath.length() >= comparePath.length() )
						{
							File testFile = new File(cmpPath);

							if ( pathFile.equals(testFile) ||
									 pathFile.getParentFile() == null ||
									 testFile.getParentFile() == null ||
									 !pathFile.getParentFile().equals(testFile.getParentFile()) )
							{
								excludePaths.remove(j);
								j--;
							}
						}
					}

					if (isPathIncluded(path))
					{
						excludePaths.add(path);
					}

					return;
				}
				else
				{
					// File was selected and included, being deselected
					if ( isRowSelected && isIncluded )
					{
						List pathList = new Vector(10, 100);

						collectFiles(pathList, path, 0, -1 /* infinite recursion */, "ALL");

						for ( Iterator i = pathList.iterator(); i.hasNext(); )
						{
							CheckSumInfo info= ( CheckSumInfo ) i.next();

							String testPath = info.getLabel();
							String permission= info.getLocation();
							String fingerPrint= info.getState();
							String owner= info.getOwner();

							int pseudoIndex= excludePaths.indexOf( testPath + owner + permission + fingerPrint );

							// Just deselected, but implicitly included?  Explicitly include children
							if (pseudoIndex != -1)
							{
								excludePaths.remove(pseudoIndex);
							}
							else
							{
								includePaths.add( testPath + owner + permission + fingerPrint );
							}
						}

						String parentRoot = findCoveringRoot(path);

						if (parentRoot.length() == path.length())
						{	// removes ancestor deselection
							includePaths.remove(path);
						}
						else
						{
							excludePaths.add(path);
						}

						return;
					}
				}
			}
		}
	}

	/**
	 * Intelligently toggles a path from included to excluded and visa-versa
	 *
	 *
	 * @throws IOException, AppException, FileTableException
	 */
	private final void toggleRemotePath(String path) throws IOException, AppException, FileTableException
	{
		String stripPath = stripTimestampSuffix(path);

		File   stripPathFile    = new File(stripPath);
		new File(path);
		String comparePath = true == AppConfigContext.debug ? stripPath.toLowerCase() : stripPath;

		boolean isIncluded     = isPathIncluded(path);
		boolean isRowSelected  = isPathSelected(path);

		if ( !(isRowSelected || isIncluded) )
		{
			int myForIndex = 0;

			// See if this file has been previously unselected
			for (int i = 0; i < excludePaths.size(); i++)
			{
				String testPath = stripTimestampSuffix( (String) excludePaths.get(i) );

				testPath = true == AppConfigContext.debug ? testPath.toLowerCase() : testPath;

				if (comparePath.equals(testPath))
				{
					// Previously unselected file, being reselected
					excludePaths.remove(i);
					return;
				}
			}
			// Not previously unselected, include it explicitly
			includePaths.add(path);
		}
		else
		{
			// File is included, but has no selected children
			if ( !(isRowSelected || !isIncluded) )
			{
				int pseudoIndex = includePaths.indexOf(path);

				// Explicitly included? Drop the entry
				if (pseudoIndex != -1)
				{
					includePaths.remove(pseudoIndex);
				}
				else
				{
					// Implicitly included, exclude it explicitly
					excludePaths.add(path);
				}
			}
			else
			{
				// File has selected children, but is not included
				if ( !(!isRowSelected || isIncluded) )
				{
					for (int j = 0; j < includePaths.size(); j++)
					{
						String cmpPath = stripTimestampSuffix( (String) includePaths.get(j) );

						if ( pathStartsWith( cmpPath, comparePath ) && cmpPath.length() >= comparePath.length() )
						{
							File testFile = new File(cmpPath);

							if ( stripPathFile.equals(testFile) ||
									 stripPathFile.getParentFile() == null ||
									 testFile.getParentFile() == null ||
									 !stripPathFile.getParentFile().equals(testFile.getParentFile()) )
							{
								includePaths.remove(j);
								j--;
							}
						}
					}

					for (int j = 0; j < excludePaths.size(); j++)
					{
						String cmpPath = stripTimestampSuffix( (String) excludePaths.get(j) );

						if ( pathStartsWith( cmpPath, comparePath ) && cmpPath.length() >= comparePath.length() )
						{
							File testFile = new File(cmpPath);

							if ( stripPathFile.equals(testFile) ||
									 stripPathFile.getParentFile() == null ||
									 testFile.getParentFile() == null ||
									 !stripPathFile.getParentFile().equals(testFile.getParentFile()) )
							{
								excludePaths.remove(j);
								j--;
							}
						}
					}

					if (isPathIncluded(path))
					{
						excludePaths.add(path);
					}

					return;
				}
				else
				{
					// File was selected and included, being deselected
					if ( isRowSelected && isIncluded )
					{
						List pathList = new Vector(10, 100);

						collectFiles(pathList, stripPath, 0, -1 /* infinite recursion */, "ALL");

						for ( Iterator i = pathList.iterator(); i.hasNext(); )
						{
							CheckSumInfo info= ( CheckSumInfo ) i.next();

							String testPath = info.getLabel();
							String permission= info.getLocation();
							String owner= info.getOwner();
							String fingerPrint= info.getState();

							int pseudoIndex= excludePaths.indexOf( testPath + owner + permission + fingerPrint );

							// Just deselected, but implicitly included?  Explicitly include children
							if (pseudoIndex != -1)
							{
								excludePaths.remove(pseudoIndex);
							}
							else
							{
								includePaths.add( testPath + owner + permission + fingerPrint );
							}
						}

						String parentRoot = findParentRoot(path);

						if ( parentRoot.length() == stripPath.length() )
						{	// removes ancestor deselection
							includePaths.remove(path);
						}
						else
						{
							excludePaths.add(path);
						}

						return;
					}
				}
			}
		}
	}

	/**
	 * Removes the trailing character and the timestamp (or Current) suffix from a path.
	 */
	final private String stripTimestampSuffix(String path)
	{
		path = path.substring( 0, (path.length()-1) );

		String stripPath = path;

		try
		{
			stripPath = path.endsWith("Current") ? path.substring( 0, (path.length() - currentLength) ).trim() : path.substring( 0, (path.length() - timestampLength) ).trim();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return stripPath;
	}

	/**
	 * Same as findCoveringRoot(String), but compares the paths without their timestamp suffix.
	 *
	 * @param path The pathname to compare to the fileroots
	 * @return The greatest matching filename or an empty filename.
	 */
	private final String findParentRoot(String path)
	{
		String stripPath = stripTimestampSuffix(path);

		File          compPath = new File(stripPath);
		String  greatestMatch    = "";

			//check if valid
			if( !isPathIncluded(path) )
			{
				return "";
			}

		for (int i = 0; i < includePaths.size(); i++)
		{
			String cmpPath = stripTimestampSuffix( (String) includePaths.get(i) );

			if ( pathStartsWith( stripPath, cmpPath ) && stripPath.length() >= cmpPath.length() && greatestMatch.length() < cmpPath.length() )
			{
				File cp = new File(cmpPath);

				// Take the entry unless it is a sibling of the path
				if ( compPath.equals(cp) || compPath.getParentFile() == null || cp.getParentFile() == null ||
					!compPath.getParentFile().equals(cp.getParentFile()) )
				{
					greatestMatch = cmpPath;
				}
			}
		}

		return greatestMatch;
	}

	/**
	 * Finds the longest included path matching the given pathname, ignoring siblings.
	 *
	 * @param path The pathname to compare to the fileroots
	 * @return The greatest matching filename or an empty filename.
	 */
	private final String findCoveringRoot(String path)
	{
		File          compPath = new File(path);
		String  greatestMatch    = "";

			//check if valid
			if( !isPathIncluded(path) )
			{
				return "";
			}

		for (int i = 0; i < includePaths.size(); i++)
		{
			String cmpPath = (String) includePaths.get(i);

			if ( pathStartsWith( path, cmpPath ) && path.length() >= cmpPath.length() && greatestMatch.length() < cmpPath.length() )
			{
				File cp = new File(cmpPath);

				// Take the entry unless it is a sibling of the path
				if ( compPath.equals(cp) || compPath.getParentFile() == null || cp.getParentFile() == null ||
					!compPath.getParentFile().equals(cp.getParentFile()) )
				{
					greatestMatch = cmpPath;
				}
			}
		}

		return greatestMatch;
	}

	/**
	 * Returns the fingerprint of this BackupSet
	 * @return fingerprint
	 */
	public final String toString()
	{
		return fingerprint;
	}

	/** Prefix test, ignoring case when <code>AppConfigContext.debug</code> is set */
	private final boolean pathStartsWith(String path, String startWith)
	{
		if( AppConfigContext.debug )
		{
			return path.toLowerCase().startsWith( startWith.toLowerCase() );
		}

		return path.startsWith( startWith );

	}

	/**
	 *	Utility method to collect the backed up files below a path
	 */
	protected final int collectFiles(List pathList, String path, int checksumLength, int recurseDepth, String filter)
	   throws IOException, AppException, FileTableException
	{
		return new RestoreClient(context, this, new ProgressEventMulticaster()).listBackupFiles(pathList, path, rootPath, checksumLength, recurseDepth, filter);
	}

	/**
	 * Checks if a path may be selected given the other selected paths.  ie. You may not select a file with the
	 * same name, but in another timestamp.
	 *
	 * @param path The pathname in question
	 * @return <code>true</code> The explicitly selected root(s) are allowed to be selected, <code>false</code>
	 * The root path is not allowed to be selected.
	 */
	public final boolean isPathAllowed(String path)
	{
		String stripPath = "".equals(rootPath) ? path : stripTimestampSuffix(path);

		new File(stripPath);

		for (int i = 0; i < includePaths.size(); i++)
		{
			String testPathFile = (String) includePaths.get(i);

			if (testPathFile.equals(path))
			{
				return true;
			}
			if (("".equals(rootPath) ? testPathFile : stripTimestampSuffix(testPathFile)).equals(stripPath))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Gets the File Object for the state file
	 *
	 * @return File object to status file
	 */
	public final File getStateFile()
	{
		File			directory = context.getConfigDir()                   ;
		File		  ipcDir    = new File( directory, "ipc" )        ;
		File		  ipcDir2    = new File( ipcDir, restoreSetName )      ;

		return  new File( ipcDir2, sessionStamp ) ;
	}

	/**
	 * Comment for backup set
	 */
	protected String comment = "";

	public final String getComment()
	{
		return comment;
	}

	public final void setComment(String comment)
	{
		this.comment = comment;
	}
}
