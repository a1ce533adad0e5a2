/*
 * Reconciles local folders with a remote listing held by a SendHandler. Files that are missing or
 * changed remotely are sent, and remote entries with no local counterpart are deleted unless they
 * are excluded. scan() connects the collector, runs onStart, normalizeAndScan and onFinish, and
 * closes the collector in a finally block once it is connected. normalizeAndScan reduces each
 * included path to its root and scans each root once through the recursive scanDirectory; on
 * Windows or NetWare it also deletes remote roots that are no longer local. The three path
 * collections must be set before scan, and cancel may be called from another thread.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

abstract class FileScanner implements DebugFlags {

    protected LogDispatcher settings;
    protected FileStore source;
    private SendHandler collector;
    /**
     * Holds the thread running scan so that cancel can interrupt it; the field is null outside a
     * scan.
     */
    private volatile Thread scanThread;

    /**
     * Set only when scan returns normally and never reset by a later scan, so an exception leaves
     * it false.
     */
    private boolean completed = false;
    private boolean succeeded = false;
    /**
     * Volatile because cancel writes it from another thread while scanDirectory polls it.
     */
    private volatile boolean cancelled = false;

    /**
     * These collections are iterated without null checks, so each must be set through its setter
     * before scan.
     */
    private Collection includedPaths;
    private Collection includedRoots;
    private Collection excludedPaths;

    protected AbstractFileSet context;

    public FileScanner( AbstractFileSet context,
                        LogDispatcher settings ) {
        this.context = context;
        this.settings = settings;
        this.collector = new SendHandler( context,
                                          settings);
        this.source = context.getOwner().getStore();
    }

    public final void scan() throws IOException {
        // Clears the outcome flags of a previous run; completed keeps its old value.
        succeeded = cancelled = false;
        scanThread = Thread.currentThread();

        // connect sits outside the try blocks: if it throws, no hook runs and close is never
        // called.
        collector.connect();
        try {
            try {
                onStart();
                normalizeAndScan();
                succeeded = true;
            } finally {
                onFinish();
            }
        } finally {
            try {
                collector.close();
            } finally {
                scanThread = null;
            }
        }
        completed = true;
    }

    /**
     * Each included path is reduced to a root: a UNC path becomes \\server\share, a drive path
     * becomes its drive, and a path starting with '/' becomes '/'. Any other path is used as it
     * is. The upper-cased key is what gets scanned.
     */
    protected void normalizeAndScan()
            throws IOException {
        int iShareIdx = 0;
        int iDriveIdx = 0;

        HashSet roots = new HashSet();
        for ( Iterator i = includedPaths.iterator(); i.hasNext(); ) {
            String sPath = (String) i.next();
            if ( sPath.startsWith( "\\\\" ) ) { // UNC path: reduce to \\server\share
                if ( ( iShareIdx = sPath.indexOf( "\\", 2 ) ) == -1
                     || iShareIdx == sPath.length() - 1 ) {
                    // Paths like "\\server" with no share part are skipped.
                    continue; // no share part, skip this path
                }
                // Example: for \\srv\share\dir the first search finds the backslash at index 5 and
                // the second at index 11, so substring(0, 11) gives \\srv\share. For \\srv\share
                // there is no further backslash, so the whole string is kept.
                if ( ( iShareIdx = sPath.indexOf( "\\", iShareIdx + 1 ) ) == -1 ) {
                    iShareIdx = sPath.length(); // the path is the share itself
                }
                if ( debug ) {
                    System.out.println( "sPath: " + sPath );
                    System.out.println( "sPath: " + sPath.length() + " iShareIdx1 " + iShareIdx );
                }
                try {
                    sPath = sPath.substring( 0, iShareIdx ); // exclude the last \
                }
                catch (Exception e) {
                    if ( debug ) {
                        String msg = "iShareIdx=" + iShareIdx + "length=" + sPath.length() + "error:" + e.getMessage();
                        System.out.println( msg );
                        throw new IOException( msg );
                    }
                }
                if ( debug ) {
                    System.out.println( "sPath: " + sPath );
                    System.out.println( "sPath: " + sPath.length() + " iShareIdx2 " + iShareIdx );
                }
            }
            else if ( ( iDriveIdx = sPath.indexOf( ":\\" ) ) != - 1 ) { // Windows path: reduce to the root drive
                if ( debug ) {
                    System.out.println( "sPath: " + sPath );
                    System.out.println( "sPath: " + sPath.length() + " iDriveIdx1 " + iDriveIdx + 2 );
                }
                try {
                    sPath = sPath.substring( 0, iDriveIdx + 2 ); // include :\
                }
                catch (Exception e) {
                    String msg = "iDividIdx-2=" + iDriveIdx + "length=" + sPath.length() + "error:" + e.getMessage();
                    if ( debug ) {
                        System.out.println( msg );
                    }
                    throw new IOException( msg );

                }
                if ( debug ) {
                    System.out.println( "sPath: " + sPath );
                    System.out.println( "sPath length: " + sPath.length() + " iDriveIdx2 " + iDriveIdx + 2 );
                }
            }
            else if ( sPath.charAt( 0 ) == '/' ) {
                sPath = "/";
            }
            // Upper-casing makes c:\ and C:\ the same key, so a root shared by several includes is
            // scanned only once.
            String sKey = sPath.toUpperCase();
            if ( roots.contains( sKey ) ) {
                continue; // do not scan the same root path twice
            }
            roots.add( sKey );
            scanRoot( sKey );
        }

        // Deleting non existing roots:
        if ( SystemInfo.isWindows || SystemInfo.isNetWare ) {
            // A node with an empty name; listRemoteFiles fills its children with the remote
            // top-level entries.
            NamedNode rootNode = new NamedNode( new Vector( 4, 4 ),
                                                "",
                                                false,
                                                0, 0, 0, false );
            collector.listRemoteFiles( "",
                                       rootNode );
            // Any remote root matching a scanned root is kept; for the "\\" node, each share of
            // each server is checked on its own.
            for ( Iterator iLoop = (rootNode != null ? rootNode.children : new Vector(1)).iterator(); iLoop.hasNext(); ) {
                NamedNode remoteRoot = (NamedNode) iLoop.next();
                // A trailing backslash is appended so that drive roots compare in the C:\ form
                // used for the keys. A remote root that decodes to a single backslash becomes two
                // backslashes here.
                String sRemoteRoot = BackupSetXmlHandler.decodePath( remoteRoot.name ) + "\\";
                if ( "\\\\".equals( sRemoteRoot ) ) {
                    // The node named "\\" holds the servers, each server holds its shares.
                    for (Iterator iterator = remoteRoot.children.iterator(); iterator.hasNext(); ) {
                        NamedNode remoteServer = (NamedNode) iterator.next();
                        for (Iterator iterator2 = remoteServer.children.iterator(); iterator2.hasNext(); ) {
                            NamedNode remoteShare = (NamedNode) iterator2.next();
                            String sShare = BackupSetXmlHandler.decodePath( remoteShare.name );
                            // Share names are compared without a trailing backslash, in the same
                            // \\server\share form as the keys built above.
                            if ( roots.contains( sShare.toUpperCase() ) ) {
                                continue;
                            } else {
                                // A remote path that is excluded, lies inside an excluded path, or
                                // lies on the way to one is never deleted.
                                if ( !isInExcludedPaths( sShare ) && !isUnderExcluded( sShare ) ) {
                                    collector.deleteRemoteFile( sShare );
                                }
                            }
                        }
                    }
                } else if ( roots.contains( sRemoteRoot.toUpperCase() ) ) {
                    // still a local root, keep it
                } else if ( !isInExcludedPaths( sRemoteRoot ) && !isUnderExcluded( sRemoteRoot ) ) {
                    collector.deleteRemoteFile( sRemoteRoot );
                }
            }
        }
    }

    public final SendHandler getCollector() {
        return (collector);
    }

    /**
     * Sets the flag that scanDirectory polls, marks the collector interrupted and interrupts the
     * scanning thread. The next flag check in scanDirectory then throws RemoteException, so
     * succeeded stays false.
     */
    public final void cancel() {
        cancelled = true;
        collector.markInterrupted();
        if ( scanThread != null ) {
            scanThread.interrupt();
        }
    }

    protected void onStart()
            throws RemoteException {
    }

    protected void onFinish()
            throws RemoteException {
    }

    /**
     * Called for each file that matches a remote entry, with its absolute path, its local
     * modification time, its local length and the remote entry's lastModified field. A true result
     * means that file is not sent.
     */
    protected abstract boolean needsUpdate( String p, long x, long l, long y );

    /**
     * Each root starts with an unselected node, so scanDirectory always fetches the remote listing
     * for a root.
     */
    protected final void scanRoot( String rootPath )
            throws IOException {
        scanDirectory( rootPath,
                       new NamedNode( new Vector( 64, 64 ), rootPath,
                                      false , 0, 0, 0, false ) );
    }

    /**
     * parent should be a folder.
     */
    protected final void scanDirectory( String folder, NamedNode parent )
            throws IOException {
        if ( cancelled ) {
            throw new RemoteException( "Interrupted!" );
        }
        // A folder that no longer exists is skipped without any change on the remote side.
        File dir = new File( folder );
        if ( dir == null || !dir.exists() ) {
            return;
        }
        File f1 = null;
        // listFiles returns null on an I/O error; such a folder is skipped like a vanished one.
        File[] rawChildren = dir.listFiles();
        if ( rawChildren == null ) {
            return;
        }

        // A null parent means the folder has no remote counterpart. The folder is created remotely
        // and an empty list stands in for its entries, so every child file is sent, child folders
        // also get a null parent, and nothing is deleted.
        if ( parent == null ) {
            collector.makeRemoteDir( folder,
                                     dir.lastModified() );
        }
        else if ( ! parent.selected ) {
            collector.listRemoteFiles( dir.getPath(),
                                       parent );
        }
        Collection directories = (parent != null ? parent.children : new Vector( 1 ));

        loop: for ( int i = 0; rawChildren != null && i < rawChildren.length; i ++ ) {
            if ( cancelled ) {
                throw new RemoteException( "Interrupted!" );
            }
            f1 = rawChildren[ i ];
            // Skipped entries are not removed from the remote list, so a remote copy of one of
            // them is deleted below unless the exclude checks spare it.
            if ( isOutsideSelection( f1.getPath() ) || isUnderExcluded( f1.getPath() ) ) {
                continue; // skip this file
            }

            if ( f1.isDirectory() ) {
                String sChild = f1.getPath();
                // Folders are matched against remote entries by full path, while files below are
                // matched by bare name.
                NamedNode newParent = (parent == null ? null : parent.findByName( sChild ));
                scanDirectory( f1.getPath(),
                               newParent );
                // A matched entry is removed from the list so the delete pass leaves it alone; an
                // entry with hidden set stays in the list.
                for ( Iterator iLoop = directories.iterator(); iLoop.hasNext() && !cancelled; ) {
                    NamedNode remoteNode = (NamedNode) iLoop.next();
                    if ( sChild.equals( remoteNode.name ) ) { // exists on remote, no need to delete anymore
                        if ( !remoteNode.hidden ) {
                            iLoop.remove();
                        }
                        continue loop;
                    }
                }
            }
            else {
                // The first remote entry with the same name decides the outcome; if none matches,
                // the file is sent.
                Iterator iLoop = directories.iterator();
                while ( true ) {
                    if ( !iLoop.hasNext() ) { // not on remote, send it
                        collector.sendFile( f1.getPath() );
                        break;
                    }
                    if ( cancelled ) {
                        throw new RemoteException( "Interrupted!" );
                    }
                    NamedNode remoteFile = (NamedNode) iLoop.next();

                    if ( !f1.getName().equals( remoteFile.name ) ) { // not the same file
                        continue;
                    }
                    try {
                        // An entry with hidden unset is taken as current, and the file is not
                        // sent.
                        if ( !remoteFile.hidden ) {
                            break;
                        }

                        // Example: a local time of 10,000,500 and an offset of 10,000,000 give ms
                        // = 500, which is within the 1000 ms tolerance tested below.
                        long ms = Math.abs( f1.lastModified() - remoteFile.offset );

                        // A true result ends the check for this file without a send.
                        if ( needsUpdate( f1.getAbsolutePath(),
                                          f1.lastModified(),
                                          f1.length(),
                                          remoteFile.lastModified ) ) {
                            break;
                        }
                        // The remote lastModified field is compared with the local length here.
                        // When both tests hold the file is skipped; otherwise it is sent.
                        if ( ms <= 1000 && f1.length() == remoteFile.lastModified ) { // up-to-date
                            break;
                        }
                        collector.sendFile( f1.getPath() );
                    }
                    finally {
                        // Runs on every exit, including each break, so a matched entry never
                        // reaches the delete pass.
                        iLoop.remove();
                    }
                    break;
                }
            }
        }

        // delete the remote entries which were not found locally
        for ( Iterator iLoop = directories.iterator(); iLoop.hasNext(); ) {
            if ( cancelled ) {
                throw new RemoteException( "Interrupted!" );
            }
            NamedNode remoteFile2 = (NamedNode) iLoop.next();
            String delPath = null;
            // An entry with hidden unset holds a full path; any other entry holds a bare name that
            // is joined to this folder.
            if ( ! remoteFile2.hidden ) {
                delPath = remoteFile2.name;
            }
            else {
                StringBuffer sb = new StringBuffer( 256 );
                int iLen = folder.length();
                sb.append( folder );
                char C = FileUtils.getSeparatorChar(folder);
                // Example: C:\Data and a.txt give C:\Data\a.txt, while C:\ gets no second
                // separator.
                if ( iLen > 0 && folder.charAt( iLen - 1 ) != C) {
                    sb.append( C );
                }
                sb.append( remoteFile2.name );
                delPath = sb.toString();
            }
            // filter out excluded paths:
            if ( !isInExcludedPaths( delPath ) && !isUnderExcluded( delPath ) ) {
                collector.deleteRemoteFile( delPath );
            }
        }
    }

    protected final void setIncludedPaths( Collection newIncludedPaths ) {
        this.includedPaths = newIncludedPaths;
    }

    protected final void setIncludedRoots( Collection newIncludedRoots ) {
        this.includedRoots = newIncludedRoots;
    }

    protected final void setExcludedPaths( Collection excludedPaths ) {
        this.excludedPaths = excludedPaths;
    }

    public final boolean isSucceeded() {
        return (succeeded);
    }

    public final String getOutputName() {
        return (collector.getDestinationName());
    }

    /**
     * True when path is a string prefix of some excluded path, meaning the excluded path itself or
     * a folder above it. For example, C:\Data matches an exclusion of C:\Data\tmp.
     */
    private final boolean isInExcludedPaths( final String path ) {
        boolean result = false;
        String base = null;

        for ( Iterator i = excludedPaths.iterator(); i.hasNext(); ) {
            base = (String) i.next();
            if ( startsWithPath( base,
                                 path ) ) {
                result = true;
                break;
            }
        }
        return (result);
    }

    /**
     * True when path equals or lies below an excluded path. After the string prefix test, the File
     * parent chain of path must reach the excluded path, so C:\Data\tmp2 is not under C:\Data\tmp.
     */
    private final boolean isUnderExcluded( final String path ) {
        boolean result = false;
        String excluded;
        File f1 = new File( path );
        File f2 = null;

        for ( Iterator i = excludedPaths.iterator(); i.hasNext(); ) {
            excluded = (String) i.next();
            if ( startsWithPath( path, excluded )
                 && path.length() >= excluded.length() ) {
                f2 = new File( excluded );

                for ( File f3 = f1; f3 != null; f3 = f3.getParentFile() ) {
                    if ( f3.equals( f2 ) ) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return (result);
    }

    /**
     * A path counts as selected if it leads down to an include entry or lies inside one.
     */
    private final boolean isOutsideSelection( final String filePath ) {
        return (!isBelowIncluded( filePath ) && !isCoveredByInclude( filePath ));
    }

    /**
     * True when path is a proper ancestor of some included path or root, checked by walking that
     * entry's parent chain. Folders like this must be walked to reach the selection.
     */
    private final boolean isBelowIncluded( final String path ) {
        String included = null;
        File f1 = new File( path );
        File f2 = null;

        for ( Iterator i = includedPaths.iterator(); i.hasNext(); ) {
            included = (String) i.next();
            if ( startsWithPath( included,
                                 path ) &&
                 included.length() > path.length() ) {

                f2 = new File( included );
                for ( File f3 = f2; f3 != null; f3 = f3.getParentFile() ) {
                    if ( f3.equals( f1 ) ) {
                        return (true);
                    }
                }
            }
        }
        for ( Iterator i = includedRoots.iterator(); i.hasNext(); ) {
            included = (String) i.next();
            if ( startsWithPath( included,
                                 path ) &&
                 included.length() > path.length() ) {

                f2 = new File( included );
                for ( File f3 = f2; f3 != null; f3 = f3.getParentFile() ) {
                    if ( f3.equals( f1 ) ) {
                        return (true);
                    }
                }
            }
        }

        return (false);
    }

    /**
     * The longest include entry that contains path decides the result. An includedPaths entry sets
     * it to true, and a longer includedRoots entry that also covers path sets it back to false.
     * Example: with includedPaths C:\A and includedRoots C:\A\B, C:\A\f gives true but C:\A\B\f
     * gives false.
     */
    private final boolean isCoveredByInclude( final String path ) {
        boolean result = false;
        String base = null;
        String match = "";
        File f1 = new File( path );
        File f2 = null;

        for ( Iterator i = includedPaths.iterator(); i.hasNext(); ) {
            base = (String) i.next();
            if ( startsWithPath( path,
                                 base ) &&
                 path.length() >= base.length() &&
                 match.length() < base.length() ) {
                f2 = new File( base );

                for ( File f3 = f1; f3 != null; f3 = f3.getParentFile() ) {
                    if ( f3.equals( f2 ) ) {
                        result = true;
                        match = base;
                        break;
                    }
                }
            }
        }
        for ( Iterator i = includedRoots.iterator(); i.hasNext(); ) {
            base = (String) i.next();
            if ( startsWithPath( path,
                                 base ) &&
                 path.length() >= base.length() &&
                 match.length() < base.length() ) {
                f2 = new File( base );

                for ( File f3 = f1; f3 != null; f3 = f3.getParentFile() ) {
                    if ( f3.equals( f2 ) ) {
                        result = false;
                        match = base;
                        break;
                    }
                }
            }
        }
        return (result);
    }

    /**
     * Plain prefix test: true when prefix is no longer than path and matches its start. An empty
     * prefix always matches.
     */
    private final static boolean startsWithPath( String path,
                                                 String prefix ) {
        boolean result = false;
        char[] c1 = null;
        char[] c2 = null;
        int length1 = 0;
        int length2 = 0;
        char ch1 = 0;
        char ch2 = 0;

        if ( path != null && prefix != null &&
             prefix.length() <= path.length() ) {
            c1 = path.toCharArray();
            c2 = prefix.toCharArray();
            length1 = path.length();
            length2 = prefix.length();

            result = true;
            for ( int i = 0; i < length1 && i < length2; i ++ ) {
                ch1 = c1[ i ];
                ch2 = c2[ i ];

                // on Windows letters compare case-insensitively
                if ( ch1 != ch2 &&
                     ! ( SystemInfo.isWindows && ( ( ch1 + 32 == ch2 &&
                                                     'A' <= ch1 && ch1 <= 'Z' && 'a' <= ch2 && ch2 <= 'z' ) ||
                                                   ( ch2 + 32 == ch1 &&
                                                     'A' <= ch2 && ch2 <= 'Z' && 'a' <= ch1 && ch1 <= 'z' ) ) ) ) {
                    result = false;
                    break;
                }
            }
        }

        return (result);
    } // end of startsWithPath(...)

}
