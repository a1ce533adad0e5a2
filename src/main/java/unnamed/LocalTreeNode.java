/*
 * Builds a stored tree of backup-source entries by walking the selected local directories and
 * recording each directory and file in a shared CollectorConfig table, keyed by parent path. Each
 * node is a light view onto that table: it holds only its own path and metadata, and it adds
 * children by inserting rows under its path. scanWithShadow is the entry point. For each selected
 * directory it links the chain of ancestors up to a synthetic "ROOT" node, then hands off to a
 * per-platform recursive walker that applies the source's filters, adds directory nodes and files,
 * and then descends. A volatile cancelled flag, reset at the start of each scan and settable
 * through setNodeCancelled, lets the walkers stop early.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.util.LinuxFileList;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.MacFileList;
import com.ixdaria.afc.util.MacFileList.MacFile;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WinFileList;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Many node objects can share one CollectorConfig, so the lifecycle methods below act on the whole
 * table rather than on this node's rows alone.
 */
public class LocalTreeNode
    implements BackupSourceNode
{

    public LocalTreeNode(CollectorConfig tree)
    {
        this(tree, "");
    }

    public LocalTreeNode(CollectorConfig tree, String path)
    {
        this(tree, path, 0L);
    }

    public LocalTreeNode(CollectorConfig tree, String path, long lastModified)
    {
        this(tree, path, lastModified, "", "", 0L);
    }

    /**
     * location becomes the OS attribute string returned by getLocation, and name becomes the value
     * returned by getName. visitCount starts at zero, so the first entry added through this node
     * triggers the periodic collection in the add*Entry methods.
     */
    public LocalTreeNode(CollectorConfig tree, String path, long lastModified, String location, String name, 
            long size)
    {
        visitCount = 0;
        cancelled = false;
        this.tree = tree;
        this.path = path;
        this.lastModified = lastModified;
        osAttr = location;
        extra = name;
        this.size = size;
    }

    /**
     * Opens the table backed by the given file under the name "LocalTree", with a BaseFile as the
     * row prototype. createConfig is a plain alias for this method.
     */
    public static CollectorConfig createRoot(File file)
        throws FileTableException
    {
        return new CollectorConfig(file, "LocalTree", new BaseFile(), 14);
    }

    public static CollectorConfig createConfig(File file)
        throws FileTableException
    {
        return createRoot(file);
    }

    public final CollectorConfig getDirectory()
    {
        return tree;
    }

    public final String getPath()
    {
        return path;
    }

    public final void addEntry(FileEntry2 entry)
        throws IOException
    {
        // The entry is stored as a child row of this node's path.
        tree.insert(path, entry);
    }

    public final void addSubset(BackupSourceNode node)
        throws IOException
    {
        // Copies the child node's metadata into a BaseFile row stored under this node's path. The
        // modification time is stored as a decimal string, so 1500L becomes "1500". Location, name
        // and size are carried over unchanged.
        String path = node.getPath();
        String lastModified = Long.toString(node.getLastModified());
        long fileStart = 0L;
        String location = node.getLocation();
        String name = node.getName();
        long size = node.getSize();
        BaseFile file = new BaseFile(path, (short)0, false, true, 0L, lastModified, 0L, fileStart, 0L, 0L, 0L, "", "", "", "", "", "", location, name, size);
        tree.insert(this.path, file);
    }

    /**
     * Scans every child row of this node in a straight line and returns a fresh node for the first
     * row whose path matches exactly and that is a directory entry. It returns null if there is
     * none. The returned node keeps only the path and the modification time, not the location,
     * name or size.
     */
    private final BackupSourceNode findChild(String path)
        throws IOException
    {
        BackupSourceNode node = null;
        Collection entries = tree.getChildren(this.path);
        for(Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            BaseFile file = (BaseFile)iterator.next();
            if(file.getEntryPath().equals(path) && file.isDirectoryEntry())
            {
                node = new LocalTreeNode(tree, path, file.getModifiedTime());
                break;
            }
        }

        return node;
    }

    public final Collection listEntries()
        throws IOException
    {
        return tree.getChildren(path);
    }

    public final void save()
        throws IOException
    {
        flush();
    }

    /**
     * open, prepare, start and init all lead here; finish, release, clear and save lead to flush,
     * as does close.
     */
    public final synchronized void commit()
        throws IOException
    {
        tree.commitTable();
    }

    public final synchronized void flush()
        throws IOException
    {
        tree.flushTable();
    }

    public final void open()
        throws IOException
    {
        commit();
    }

    public final void prepare()
        throws IOException
    {
        commit();
    }

    public final void start()
        throws IOException
    {
        commit();
    }

    public final void init()
        throws IOException
    {
        commit();
    }

    public final void finish()
        throws IOException
    {
        save();
    }

    public final void release()
        throws IOException
    {
        save();
    }

    public final void clear()
        throws IOException
    {
        save();
    }

    public final void close()
        throws IOException
    {
        flush();
    }

    /**
     * Wraps the event in a ShadowCopy and delegates. scanWithShadow itself declares only
     * IOException.
     */
    public LocalTreeNode scan(BackupSource source, BackupSetEvent event)
        throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, IOException
    {
        ShadowCopy shadowCopy = new ShadowCopy(event);
        return scanWithShadow(source, shadowCopy, event);
    }

    public final LocalTreeNode scanWithShadow(BackupSource source, ShadowCopy shadowCopy, BackupSetEvent event)
        throws IOException
    {
        // Shadow paths are used only when the source enables them and the platform flag
        // useShadowCopy is also set.
        boolean useShadow = source.isSplitEnabled();
        // Clearing the flag means a cancellation from an earlier scan does not stop this one.
        cancelled = false;
        SchedulerListener listener = new SchedulerListener(this);
        // The listener is registered before walking starts and removed in the finally block, so it
        // is detached even when the scan throws.
        event.addListener(listener);
        LocalTreeNode root;
        try
        {
            // The synthetic "ROOT" node is the parent of every top-level ancestor and is what the
            // caller gets back.
            root = new LocalTreeNode(tree, "ROOT", 0L);
            List list = source.getParentDirectories();
            // Natural string order puts a parent before its subfolders; for example "C:\a" sorts
            // before "C:\a\b" because a prefix sorts first.
            Collections.sort(list);
            // Cancellation is checked before each selected directory.
            for(int j = 0; j < list.size() && !cancelled; j++)
            {
                String dirPath = (String)list.get(j);
                String name = "";
                File file = new File(dirPath);
                long lastModified = file.lastModified();
                // On Windows the name field carries the drive type of the volume holding the path,
                // as an integer string.
                if(SystemInfo.isWindows)
                    name = Integer.toString(WindowsDriveUtil.getDriveType(getVolumePrefix(dirPath)));
                File sourceFile;
                if(useShadow && useShadowCopy)
                {
                    // The volume path is mapped to its snapshot path. A drive root such as "C:\"
                    // is rebuilt with a separator child so it names the root of the snapshot.
                    String shadowPath = shadowCopy.VolumeToShadowPath(dirPath);
                    if(dirPath.endsWith(":\\"))
                        sourceFile = new File(shadowPath, "\\");
                    else
                        sourceFile = new File(shadowPath);
                    if(!sourceFile.exists())
                    {
                        // The warning shows "original -> snapshot" when the two paths differ, so a
                        // missing snapshot path can be told apart from a missing source. The
                        // directory is then skipped, not treated as an error.
                        String fullPath = dirPath.equals(sourceFile.getPath()) ? dirPath : dirPath + " -> " + sourceFile.getPath();
                        String errMsg = res.getMessage("BS_FILE_DOES_NOT_EXIST", fullPath);
                        event.fireLogWarnEvent(errMsg);
                        event.fireLogServerWarnEvent(errMsg);
                        continue;
                    }
                } else
                {
                    sourceFile = new File(dirPath);
                    if(!sourceFile.exists())
                    {
                        String errMsg = res.getMessage("BS_FILE_DOES_NOT_EXIST", sourceFile.getPath());
                        event.fireLogWarnEvent(errMsg);
                        event.fireLogServerWarnEvent(errMsg);
                        continue;
                    }
                }
                String defaultInfo = "";
                String osInfo = getOsInfo(dirPath);
                LocalTreeNode node = new LocalTreeNode(tree, dirPath, lastModified, osInfo, name, 0L);
                LocalTreeNode child = node;
                // link the selected directory into the tree through all of its ancestors
                while((file = file.getParentFile()) != null) 
                {
                    String parentPath = file.getAbsolutePath();
                    // Ancestors are looked up among the children of this scanning node's own path.
                    // When none is found, a new node is made but not stored yet: it is stored
                    // under its own parent on the next pass, or under ROOT after the loop. For
                    // "C:\a\b" the passes visit "C:\a" and then "C:\".
                    LocalTreeNode parentNode = (LocalTreeNode)findChild(parentPath);
                    String defaultParentInfo = "";
                    String parentInfo = getOsInfo(parentPath);
                    if(parentNode == null)
                        parentNode = new LocalTreeNode(tree, parentPath, file.lastModified(), parentInfo, name, 0L);
                    // Checking before adding keeps selected directories that share ancestors from
                    // inserting the same row twice.
                    if(parentNode.findChild(child.getPath()) == null)
                        parentNode.addSubset(child);
                    child = parentNode;
                }
                // After the loop, child is the filesystem root, such as "C:\" or "/", which is
                // attached to ROOT once.
                if(root.findChild(child.getPath()) == null)
                    root.addSubset(child);
                // Only the Windows branch reads through sourceFile, which is the snapshot path
                // when shadowing applies. The other walkers read the original path.
                File localFile = new File(dirPath);
                // Platform dispatch is tried in order: Windows NT family, Linux, Mac, then the
                // plain java.io.File walker. Each branch uses continue to skip the rest.
                if(SystemInfo.isWindowsNtFamily)
                {
                    NamedEntry2 entry = new NamedEntry2(sourceFile.getAbsolutePath(), sourceFile.isDirectory(), sourceFile.length(), sourceFile.lastModified());
                    scanWinDir(entry, node, source, shadowCopy, event);
                    continue;
                }
                if(SystemInfo.isLinux)
                {
                    FileEntry5 fentry = new FileEntry5(localFile.getAbsolutePath(), localFile.isDirectory(), localFile.length(), localFile.lastModified());
                    scanLinux(fentry, node, source, event);
                    continue;
                }
                if(isMacOs)
                {
                    MacFile macFile = new MacFile(localFile.getAbsolutePath(), localFile.isDirectory(), localFile.length(), localFile.lastModified());
                    scanMac(macFile, node, source, event);
                    continue;
                }
                scanFile(localFile, node, source, event);
            }
            // Runs after the loop ends normally or through cancellation, but not when an exception
            // escapes.
            tree.completeTable();
        }
        finally
        {
            event.removeListener(listener);
        }
        return root;
    }

    /**
     * Recursive Windows walker. When shadowing is on, entry names are snapshot paths. They are
     * translated back to volume paths for filtering, status messages and stored node paths, so the
     * tree records real volume paths while reads go through the snapshot.
     */
    private final void scanWinDir(NamedEntry2 dir, BackupSourceNode parent, BackupSource source, ShadowCopy shadowCopy, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        boolean useShadow = source.isSplitEnabled();
        String dirName = dir.getName();
        String volumePath = useShadow ? shadowCopy.ShadowPathToVolume(dirName) : dirName;
        String msg = res.getMessage("BS_LOCAL_BROWSING_DIR", volumePath);
        event.fireShowLocalCurrentStatus(msg);
        event.fireShowMainWindowStatus(msg);
        ArrayList filters = source.getFilters();
        boolean accepted = FileFilter2.acceptsPath(filters, volumePath);
        boolean included = source.isIncludedInFilters(volumePath);
        boolean pathIncluded = source.hasEntriesBelow(volumePath);
        // A directory is entered if the filters accept it, if it is included, or if any selected
        // entry lies below it. This lets an unselected parent of a selected subfolder still be
        // walked.
        if(!accepted && !included && !pathIncluded)
            return;
        if(dir.isDirectory())
        {
            List list;
            if(useWinAttrs)
                list = windowsUtil.listDirectoryWithOptions(dirName, true, true);
            else
                list = windowsUtil.listDirectory(dirName);
            // Sorting with the shared comparator gives a fixed order for child rows and for the
            // later descent.
            Collections.sort(list, fileComparator);
            // vector collects the subdirectory nodes, and visited collects every accepted entry,
            // files included, in the same order.
            Vector vector = new Vector(10, 10);
            WinFileList visited = new WinFileList();
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                NamedEntry2 entry = (NamedEntry2)iterator.next();
                String entryName = entry.getName();
                String entryPath = useShadow ? shadowCopy.ShadowPathToVolume(entryName) : entryName;
                if(entry.isDirectory())
                {
                    boolean childAccepted = FileFilter2.acceptsPath(filters, entryPath);
                    boolean childIncluded = source.isIncludedInFilters(entryPath);
                    boolean childPathIncluded = source.hasEntriesBelow(entryPath);
                    // Each accepted subdirectory gets its node and row at once, but descent is
                    // deferred until all of this directory's entries are stored.
                    if(childAccepted || childIncluded || childPathIncluded)
                    {
                        // The attribute string joins the fields with no separator: "OS=WINATTR=" +
                        // kind + "SD=" + description.
                        String osInfo = "OS=WINATTR=" + entry.getKind() + "SD=" + entry.getDescription();
                        String extra = "";
                        if(SystemInfo.isWindows)
                            extra = Integer.toString(WindowsDriveUtil.getDriveType(getVolumePrefix(entryPath)));
                        LocalTreeNode child = new LocalTreeNode(tree, entryPath, entry.getTime(), osInfo, extra, 0L);
                        parent.addSubset(child);
                        vector.add(child);
                        visited.add(entry);
                    }
                } else
                if(source.isIncludedInFilters(entryPath))
                {
                    addWinEntry(entry, entryPath, parent, source, event);
                    visited.add(entry);
                }
            }

            // subdirectory nodes were queued in the same order as their entries
            Iterator nodes = vector.iterator();
            // Only directory entries take a node from vector, so the k-th directory pairs with the
            // k-th node. For example, visited [dirA, file1, dirB] with vector [nodeA, nodeB] gives
            // dirA->nodeA, skips file1, and gives dirB->nodeB.
            for(Iterator entries = visited.iterator(); entries.hasNext();)
            {
                NamedEntry2 subDir = (NamedEntry2)entries.next();
                if(subDir.isDirectory() && nodes.hasNext())
                {
                    BackupSourceNode subParent = (BackupSourceNode)nodes.next();
                    scanWinDir(subDir, subParent, source, shadowCopy, event);
                }
            }

        } else
        {
            // A selected path that is not a directory is stored as a single entry under parent,
            // using its volume path.
            addWinEntry(dir, volumePath, parent, source, event);
        }
    }

    /**
     * Fallback walker built on java.io.File. It is used when no native listing utility applies,
     * and it follows the same filter, add-then-descend pattern as the other walkers.
     */
    private void scanFile(File file, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        String absolutePath = file.getAbsolutePath();
        String msg = res.getMessage("BS_LOCAL_BROWSING_DIR", absolutePath);
        event.fireShowLocalCurrentStatus(msg);
        event.fireShowMainWindowStatus(msg);
        ArrayList filters = source.getFilters();
        boolean accepted = FileFilter2.acceptsAny(filters, file);
        boolean fileIncluded = source.isFileIncluded(file);
        boolean dirIncluded = source.isDirectoryIncluded(file);
        if(!accepted && !fileIncluded && !dirIncluded)
            return;
        // The readability check is skipped on NetWare. An unreadable path is logged and skipped
        // rather than failing the scan.
        if(!SystemInfo.isNetWare && !file.canRead())
        {
            String errMsg = res.getMessage("BS_ACCESS_DENIED", absolutePath);
            event.fireLogWarnEvent(errMsg);
            event.fireLogServerWarnEvent(errMsg);
            return;
        }
        if(!SystemInfo.isWindows && FileUtils.isSymbolicLink(file))
        {
            // Outside Windows, a symbolic link is skipped entirely while the source is inactive.
            if(!source.isActive())
                return;
            if(file.isDirectory())
                try
                {
                    String canonical = file.getCanonicalPath();
                    String absolute = file.getAbsolutePath();
                    // A link whose canonical target is already selected is skipped, so the same
                    // data is not walked twice.
                    if(source.isIncludedInFilters(canonical))
                    {
                        String errMsg = res.getMessageWithPair("BS_SYMBOLIC_LINK_ALREADY_SELECTED", absolute, canonical);
                        event.fireLogInfoEvent(errMsg);
                        event.fireLogServerInfoEvent(errMsg);
                        return;
                    }
                    // A link whose path begins with its target points at its own ancestor. For
                    // example, "/home/u/loop" pointing to "/home/u" would otherwise recurse
                    // without end. If canonicalization throws, the link is walked as an ordinary
                    // path.
                    if(absolute.startsWith(canonical))
                    {
                        String errMsg = res.getMessageWithPair("BS_SYMBOLIC_LINK_TO_PARENT", absolute, canonical);
                        event.fireLogInfoEvent(errMsg);
                        event.fireLogServerInfoEvent(errMsg);
                        return;
                    }
                }
                catch(IOException ignored) { }
        }
        if(file.isFile())
        {
            addFileEntry(file, parent, source, event);
        } else
        if(file.isDirectory())
        {
            // listFiles returns null when the directory cannot be listed; the null checks then
            // leave it with no children.
            File files[] = file.listFiles();
            if(files != null)
                Arrays.sort(files, fileComparator);
            Vector vector = new Vector(10, 10);
            for(int i = 0; files != null && i < files.length; i++)
                if(files[i].isFile())
                {
                    if(source.isFileIncluded(files[i]))
                        addFileEntry(files[i], parent, source, event);
                } else
                if(files[i].isDirectory())
                {
                    boolean childAccepted = FileFilter2.acceptsAny(filters, files[i]);
                    boolean childFileIncluded = source.isFileIncluded(files[i]);
                    boolean childDirIncluded = source.isDirectoryIncluded(files[i]);
                    if(childAccepted || childFileIncluded || childDirIncluded)
                    {
                        String childPath = files[i].getAbsolutePath();
                        LocalTreeNode child = new LocalTreeNode(tree, childPath, files[i].lastModified());
                        parent.addSubset(child);
                        vector.add(child);
                    }
                }

            // Each child node serves both as the path to read and as the parent for its own rows.
            for(Iterator iterator = vector.iterator(); iterator.hasNext();)
            {
                LocalTreeNode nextNode = (LocalTreeNode)iterator.next();
                scanFile(new File(nextNode.getPath()), nextNode, source, event);
            }

        } else
        if(fileIncluded && !file.exists())
        {
            String errMsg = res.getMessage("BS_FILE_DOES_NOT_EXIST", absolutePath);
            event.fireLogWarnEvent(errMsg);
            event.fireLogServerWarnEvent(errMsg);
        } else
        if(fileIncluded && !SystemInfo.isLinux && !SystemInfo.isMac)
        {
            String errMsg = "'" + absolutePath + "' " + "is not a file or directory";
            event.fireLogWarnEvent(errMsg);
            event.fireLogServerWarnEvent(errMsg);
        }
    }

    /**
     * Wraps the entry with its volume path, so the stored path is the real location even when the
     * data is read from the snapshot.
     */
    private final void addWinEntry(NamedEntry2 entry, String path, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        // reclaim memory once every 1024 entries during large scans
        if((visitCount++ & 0x3ff) == 0)
        {
            System.gc();
            System.runFinalization();
        }
        MacAwareFile file = new MacAwareFile(entry, path);
        parent.addEntry(file);
    }

    /**
     * Same counting and cancellation check as addWinEntry, for a java.io.File.
     */
    private final void addFileEntry(File file, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        if((visitCount++ & 0x3ff) == 0)
        {
            System.gc();
            System.runFinalization();
        }
        parent.addEntry(new MacAwareFile(file));
    }

    /**
     * Same counting and cancellation check as addWinEntry, for a Linux listing entry.
     */
    private final void addLinuxEntry(FileEntry5 file, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        if((visitCount++ & 0x3ff) == 0)
        {
            System.gc();
            System.runFinalization();
        }
        parent.addEntry(new MacAwareFile(file));
    }

    /**
     * Same counting and cancellation check as addWinEntry, for a Mac listing entry.
     */
    private final void addMacEntry(MacFile file, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        if((visitCount++ & 0x3ff) == 0)
        {
            System.gc();
            System.runFinalization();
        }
        parent.addEntry(new MacAwareFile(file));
    }

    /**
     * The field is volatile, so a walker on another thread sees the change at its next check. A
     * listing loop already running still iterates its list, but each add method then returns
     * early.
     */
    private final void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    /**
     * Decodes an encoded path in three steps. A leading "__" becomes the UNC prefix "\\". A '_' in
     * the second position becomes the drive colon. A trailing ':' gets a backslash. For example,
     * "C_" becomes "C:" and then "C:\", and "__srv\share" becomes "\\srv\share". Null input
     * returns null.
     */
    protected final String toWindowsPath(String encodedPath)
    {
        if(encodedPath == null)
            return null;
        String result = encodedPath;
        if(result.startsWith("__"))
            result = "\\\\" + result.substring(2);
        if(result.length() > 1 && result.charAt(1) == '_')
            result = result.substring(0, 1) + ":" + result.substring(2);
        if(result.endsWith(":"))
            result = result + "\\";
        return result;
    }

    public final Iterator iterateFiles()
    {
        return tree.iterateChildren(path);
    }

    /**
     * Unlike iterateFiles, this does not depend on this node's path: it walks every entry in the
     * table.
     */
    public final Iterator iterateSubsets()
    {
        return tree.iterateAllEntries();
    }

    public final int getFileCount()
    {
        // The count covers the whole table, not just this node's children.
        return tree.countEntries();
    }

    public final String getLocation()
    {
        // The OS attribute string built by getOsInfo or by the walkers, or "" when none was given.
        return osAttr;
    }

    public final String getName()
    {
        // For Windows top-level and ancestor nodes this holds the drive-type string; elsewhere it
        // is usually "".
        return extra;
    }

    public final void setName(String name)
    {
        extra = name;
    }

    public final long getSize()
    {
        return size;
    }

    public final long getLastModified()
    {
        return lastModified;
    }

    /**
     * Linux walker with the same shape as scanWinDir. Entries with the FileEntry5 isCompressed
     * flag set are treated as subdirectories to descend into, and all others as entries.
     */
    private void scanLinux(FileEntry5 dir, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        String dirPath = dir.getPath();
        String msg = res.getMessage("BS_LOCAL_BROWSING_DIR", dirPath);
        event.fireShowLocalCurrentStatus(msg);
        event.fireShowMainWindowStatus(msg);
        ArrayList filters = source.getFilters();
        boolean accepted = FileFilter2.acceptsPath(filters, dirPath);
        boolean included = source.isIncludedInFilters(dirPath);
        boolean pathIncluded = source.hasEntriesBelow(dirPath);
        if(!accepted && !included && !pathIncluded)
            return;
        if(FileUtils.isSymbolicLink(dir))
        {
            if(!source.isActive())
                return;
            // The canonical-target checks run only when the link entry has the isCompressed flag
            // set. Their reasons are the same as in scanFile.
            if(dir.isCompressed())
                try
                {
                    String canonical = dir.getCanonicalPath();
                    String absolute = dir.getAbsolutePath();
                    if(source.isIncludedInFilters(canonical))
                    {
                        String errMsg = res.getMessageWithPair("BS_SYMBOLIC_LINK_ALREADY_SELECTED", absolute, canonical);
                        event.fireLogInfoEvent(errMsg);
                        event.fireLogServerInfoEvent(errMsg);
                        return;
                    }
                    if(absolute.startsWith(canonical))
                    {
                        String errMsg = res.getMessageWithPair("BS_SYMBOLIC_LINK_TO_PARENT", absolute, canonical);
                        event.fireLogInfoEvent(errMsg);
                        event.fireLogServerInfoEvent(errMsg);
                        return;
                    }
                }
                catch(IOException ignored) { }
        }
        if(dir.isCompressed())
        {
            List list;
            list = linuxUtil.listFiles(dirPath);
            Collections.sort(list, fileComparator);
            Vector vector = new Vector(10, 10);
            LinuxFileList visited = new LinuxFileList();
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                FileEntry5 entry = (FileEntry5)iterator.next();
                String entryName = entry.getPath();
                if(entry.isCompressed())
                {
                    boolean childAccepted = FileFilter2.acceptsPath(filters, entryName);
                    boolean childIncluded = source.isIncludedInFilters(entryName);
                    boolean childPathIncluded = source.hasEntriesBelow(entryName);
                    if(childAccepted || childIncluded || childPathIncluded)
                    {
                        // The attribute string uses the keys LINGID, UID and SD, filled from
                        // getMinorVersion, getMajorVersion and getRevision in that order.
                        String osInfo = "OS=LINGID=" + entry.getMinorVersion() + "UID=" + entry.getMajorVersion() + "SD=" + entry.getRevision();
                        LocalTreeNode child = new LocalTreeNode(tree, entryName, entry.getLength(), osInfo, "", 0L);
                        parent.addSubset(child);
                        vector.add(child);
                        visited.add(entry);
                    }
                } else
                if(source.isIncludedInFilters(entryName))
                {
                    addLinuxEntry(entry, parent, source, event);
                    visited.add(entry);
                }
            }

            // Pairs nodes with flagged entries by position, as in scanWinDir.
            Iterator nodes = vector.iterator();
            for(Iterator entries = visited.iterator(); entries.hasNext();)
            {
                FileEntry5 subDir = (FileEntry5)entries.next();
                if(subDir.isCompressed() && nodes.hasNext())
                {
                    BackupSourceNode subParent = (BackupSourceNode)nodes.next();
                    scanLinux(subDir, subParent, source, event);
                }
            }

        } else
        {
            // An unflagged selected path is stored as a single entry under parent.
            addLinuxEntry(dir, parent, source, event);
        }
    }

    /**
     * Mac walker with the same shape as scanWinDir, using isDir to tell subdirectories from files.
     */
    private final void scanMac(MacFile dir, BackupSourceNode parent, BackupSource source, BackupSetEvent event)
        throws IOException
    {
        if(cancelled)
            return;
        String dirPath = dir.getPath();
        String msg = res.getMessage("BS_LOCAL_BROWSING_DIR", dirPath);
        event.fireShowLocalCurrentStatus(msg);
        event.fireShowMainWindowStatus(msg);
        ArrayList filters = source.getFilters();
        boolean accepted = FileFilter2.acceptsPath(filters, dirPath);
        boolean included = source.isIncludedInFilters(dirPath);
        boolean pathIncluded = source.hasEntriesBelow(dirPath);
        if(!accepted && !included && !pathIncluded)
            return;
        // Link handling matches scanFile: the link is skipped when the source is inactive, when
        // its target is already selected, or when it points at an ancestor.
        if(FileUtils.isSymbolicLink(dir))
        {
            if(!source.isActive())
                return;
            if(dir.isDir())
                try
                {
                    String canonical = dir.getCanonicalPath();
                    String absolute = dir.getAbsolutePath();
                    if(source.isIncludedInFilters(canonical))
                    {
                        String errMsg = res.getMessageWithPair("BS_SYMBOLIC_LINK_ALREADY_SELECTED", absolute, canonical);
                        event.fireLogInfoEvent(errMsg);
                        event.fireLogServerInfoEvent(errMsg);
                        return;
                    }
                    if(absolute.startsWith(canonical))
                    {
                        String errMsg = res.getMessageWithPair("BS_SYMBOLIC_LINK_TO_PARENT", absolute, canonical);
                        event.fireLogInfoEvent(errMsg);
                        event.fireLogServerInfoEvent(errMsg);
                        return;
                    }
                }
                catch(IOException ignored) { }
        }
        if(dir.isDir())
        {
            List list = macUtil.listFiles(dirPath);
            Collections.sort(list, fileComparator);
            Vector vector = new Vector(10, 10);
            MacFileList filelist = new MacFileList();
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                MacFile entry = (MacFile)iterator.next();
                String entryPath = entry.getPath();
                if(entry.isDir())
                {
                    boolean childAccepted = FileFilter2.acceptsPath(filters, entryPath);
                    boolean childIncluded = source.isIncludedInFilters(entryPath);
                    boolean childPathIncluded = source.hasEntriesBelow(entryPath);
                    if(childAccepted || childIncluded || childPathIncluded)
                    {
                        // Here the version part comes from SystemInfo.osVersion, while getOsInfo
                        // uses getMacVersion.
                        String osInfo = "OS=MACVERSION=" + SystemInfo.osVersion + "INFO=" + entry.getFileInfo() + "FORK=" + entry.getFileFork();
                        LocalTreeNode child = new LocalTreeNode(tree, entryPath, entry.getLastModified(), osInfo, "", 0L);
                        parent.addSubset(child);
                        vector.add(child);
                        filelist.add(entry);
                    }
                } else
                if(source.isIncludedInFilters(entryPath))
                {
                    addMacEntry(entry, parent, source, event);
                    filelist.add(entry);
                }
            }

            // Pairs nodes with directory entries by position, as in scanWinDir.
            Iterator nodes = vector.iterator();
            for(Iterator entries = filelist.iterator(); entries.hasNext();)
            {
                MacFile subDir = (MacFile)entries.next();
                if(subDir.isDir() && nodes.hasNext())
                {
                    BackupSourceNode subParent = (BackupSourceNode)nodes.next();
                    scanMac(subDir, subParent, source, event);
                }
            }

        } else
        {
            addMacEntry(dir, parent, source, event);
        }
    }

    /**
     * Maps each logical drive to its UNC form and returns the first one that is a prefix of path,
     * or that path is a prefix of. For example, a drive mapped to "\\srv\share" matches
     * "\\srv\share\docs" and returns "\\srv\share". If nothing matches, path is returned
     * unchanged.
     */
    public final String getVolumePrefix(String path)
    {
        String drives[] = WindowsDriveUtil.listLogicalDrives();
        for(int i = 0; i < drives.length; i++)
        {
            String uncPath = WindowsDriveUtil.getUncPath(drives[i]);
            if(path.startsWith(uncPath) || uncPath.startsWith(path))
                return uncPath;
        }

        return path;
    }

    /**
     * The flags are tested from 10.2 upward, so the first true one decides the result, and "" is
     * returned when none is set.
     */
    public final String getMacVersion()
    {
        if(SystemInfo.isMacOs102)
            return "10.2";
        if(SystemInfo.isMacOs103)
            return "10.3";
        if(SystemInfo.isMacOs104)
            return "10.4";
        else
            return "";
    }

    /**
     * Each platform test overwrites info, so if several flags hold, the last one wins. An
     * IOException from any attribute call yields "" instead of a partial string. On other
     * platforms the result is "".
     */
    public String getOsInfo(String path)
    {
        String info = "";
        try
        {
            if(useWinAttrs)
                info = "OS=WINATTR=" + windowsUtil.getFileAttr(path) + "SD=" + windowsUtil.getSecurityDescriptor(path);
            if(SystemInfo.isLinux)
                info = "OS=LINGID=" + linuxUtil.getGUID(path) + "UID=" + linuxUtil.getUID(path) + "SD=" + linuxUtil.getMode(path);
            if(isMacOs)
                info = "OS=MACVERSION=" + getMacVersion() + "INFO=" + macUtil.getFileInfo(path) + "FORK=" + macUtil.getFileFork(path);
        }
        catch(IOException ignored)
        {
            return "";
        }
        return info;
    }

    /**
     * Static package-level access to the private setter, for code that holds a node but is not the
     * node itself.
     */
    static final void setNodeCancelled(LocalTreeNode node, boolean cancelled)
    {
        node.setCancelled(cancelled);
    }

    /**
     * Shared backing table; every node built during a scan points at the same instance.
     */
    private CollectorConfig tree;
    /**
     * Also the key under which this node's children are inserted and looked up.
     */
    private String path;
    private String osAttr;
    private long lastModified;
    private String extra;
    private long size;
    protected int visitCount;
    /**
     * Shadow paths are used only on these two Windows flags, and even then only when the source
     * enables splitting.
     */
    private static final boolean useShadowCopy = SystemInfo.isWindows2003 || SystemInfo.isWindowsXp;
    /**
     * Selects the attribute-aware directory listing and the Windows branch of getOsInfo.
     */
    private static final boolean useWinAttrs = SystemInfo.isWindows2003 || SystemInfo.isWindowsXp || SystemInfo.isWindows2000;
    protected static final Comparator fileComparator = new FileOrderComparator();
    private volatile boolean cancelled;
    /**
     * The Mac version is compared by its numeric major and minor parts, so "10.10" counts as
     * later than "10.2" here.
     */
    protected static boolean isMacOs = SystemInfo.isMacOs102OrLater;
    private static ObcRes res = AppConfigContext.getResources();
    /**
     * Each utility is created only when its platform flag is set. The walker that uses it is
     * reached only under the same flag.
     */
    protected static WindowsUtil windowsUtil = null;
    protected static LinuxUtil linuxUtil = null;
    protected static MacUtil macUtil = null;

    /**
     * This static block must stay after the isMacOs declaration, because static initializers run
     * in textual order and it reads that field.
     */
    static 
    {
        if(SystemInfo.isWindowsNtFamily)
            windowsUtil = new WindowsUtil();
        if(SystemInfo.isLinux)
            linuxUtil = new LinuxUtil();
        if(isMacOs)
            macUtil = new MacUtil();
    }
}
