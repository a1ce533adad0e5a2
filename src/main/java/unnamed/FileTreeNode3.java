package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * A node of the server-side file tree, the backup set's files as the server lists them. Like the
 * local tree it is kept in a CollectorConfig, each entry under the path of its parent node; the
 * "ROOT" node holds the top folders. The root node fills the table from the server's file list.
 */
public class FileTreeNode3
    implements BackupSourceNode
{

    public FileTreeNode3(CollectorConfig tree, String path)
    {
        this.tree = tree;
        this.path = path;
        location = "";
        name = "";
    }

    /**
     * The table of the remote tree, "RemoteTree" in the given directory.
     */
    public static CollectorConfig createRoot(File dir)
        throws FileTableException
    {
        return new CollectorConfig(dir, "RemoteTree", new BaseFile(), 14);
    }

    public static CollectorConfig createCollectorConfig(File dir)
        throws FileTableException
    {
        return createRoot(dir);
    }

    public static CollectorConfig createConfig(File dir)
        throws FileTableException
    {
        return createRoot(dir);
    }

    public static CollectorConfig createRemoteRoot(File dir)
        throws FileTableException
    {
        return createRoot(dir);
    }

    public static CollectorConfig openRoot(File dir)
        throws FileTableException
    {
        return createRoot(dir);
    }

    public static CollectorConfig openSource(File dir)
        throws FileTableException
    {
        return createRoot(dir);
    }

    /**
     * Opens the table, empty, so the file list can be loaded into it.
     */
    public final void open()
        throws IOException
    {
        tree.open();
    }

    public final void openTree()
        throws IOException
    {
        open();
    }

    public final void initialize()
        throws IOException
    {
        open();
    }

    public final void startBuild()
        throws IOException
    {
        open();
    }

    public final void load()
        throws IOException
    {
        open();
    }

    public final void loadTree()
        throws IOException
    {
        open();
    }

    public final void loadChildren()
        throws IOException
    {
        open();
    }

    /**
     * Fills the tree from a file list reply, below this node. The table is emptied first, so a
     * list that failed half way can be loaded again.
     */
    public final void load(InputStream in)
        throws IOException
    {
        tree.reset();
        lastPath = null;
        lastFolderName = null;
        drEntry = false;
        addedFolders = new HashSet();
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new RemoteFileListHandler(this, this));
        }
        catch(SAXException e)
        {
            throw new IOException(e.getMessage());
        }
        catch(ParserConfigurationException e)
        {
            throw new IOException(e.getMessage());
        }
        tree.sync();
    }

    public final void loadFrom(InputStream in)
        throws IOException
    {
        load(in);
    }

    public final void parse(InputStream in)
        throws IOException
    {
        load(in);
    }

    public final void restore(InputStream in)
        throws IOException
    {
        load(in);
    }

    /**
     * Writes the tree to its files and closes them.
     */
    public final void save()
        throws IOException
    {
        tree.flush();
    }

    public final void persist()
        throws IOException
    {
        save();
    }

    /**
     * Closes the tree and deletes its files.
     */
    public final void close()
        throws IOException
    {
        tree.close();
    }

    public final void closeTree()
        throws IOException
    {
        close();
    }

    public final void release()
        throws IOException
    {
        close();
    }

    public final void releaseTree()
        throws IOException
    {
        close();
    }

    public final void releaseChildren()
        throws IOException
    {
        close();
    }

    public final void clearTree()
        throws IOException
    {
        close();
    }

    public final void delete()
        throws IOException
    {
        close();
    }

    public final void dispose()
        throws IOException
    {
        close();
    }

    public final void finish()
        throws IOException
    {
        close();
    }

    public final void finishBuild()
        throws IOException
    {
        close();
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
        tree.insert(path, entry);
    }

    public final void addFile(ParsedFileRecord record)
        throws IOException
    {
        addEntry(record);
    }

    /**
     * Adds the folder as a directory entry of this node, with the permission string, entry type
     * and modification time of the list. Folders added while a list loads are remembered, so the
     * folder a DR element has added is not added again by its D element.
     */
    public final void addFolder(FileTreeNode3 folder, String permission, String entryType, String lastModified)
        throws IOException
    {
        addEntry(new BaseFile(folder.getPath(), (short)0, false, true, 0L, lastModified, 0L, 0L, 0L, 0L, 0L, "", "", "", "", "", "", permission, entryType, 0L));
        if(addedFolders != null)
        {
            addedFolders.add(folder.getPath());
            folder.addedFolders = addedFolders;
        }
    }

    /**
     * A child node is stored as a directory entry under this node's path, as in the local tree.
     */
    public final void addSubset(BackupSourceNode node)
        throws IOException
    {
        String lastModified = Long.toString(node.getLastModified());
        addEntry(new BaseFile(node.getPath(), (short)0, false, true, 0L, lastModified, 0L, 0L, 0L, 0L, 0L, "", "", "", "", "", "", node.getLocation(), node.getName(), node.getSize()));
    }

    public final Collection listEntries()
        throws IOException
    {
        return tree.getChildren(path);
    }

    public final Iterator iterateFiles()
    {
        return tree.iterateChildren(path);
    }

    public final Iterator iterateSubsets()
    {
        return tree.iterateAllEntries();
    }

    public final int getFileCount()
    {
        return tree.countEntries();
    }

    public final String getLocation()
    {
        return location;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final long getSize()
    {
        return size;
    }

    public final long getLastModified()
    {
        return lastModified;
    }

    static final void setLastPath(FileTreeNode3 node, String path)
    {
        node.lastPath = path;
    }

    static final void markDrEntry(FileTreeNode3 node, boolean drEntry)
    {
        node.drEntry = drEntry;
    }

    static final CollectorConfig getSource(FileTreeNode3 node)
    {
        return node.tree;
    }

    static final void setLastFolderName(FileTreeNode3 node, String name)
    {
        node.lastFolderName = name;
    }

    /**
     * True when the list has DR elements and the folder named last is already in the tree.
     */
    static final boolean skipsFolderAdd(FileTreeNode3 node)
    {
        return node.drEntry && node.addedFolders != null && node.addedFolders.contains(node.lastFolderName);
    }

    private final CollectorConfig tree;
    private final String path;
    private String location;
    private String name;
    private long size;
    private long lastModified;
    /**
     * Path of the last file read from the list.
     */
    private String lastPath;
    private String lastFolderName;
    /**
     * Set once the list has shown a DR element.
     */
    private boolean drEntry;
    /**
     * Paths of the folders added while a list loads, shared by the nodes of that list.
     */
    private Set addedFolders;
}
