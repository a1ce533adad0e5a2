/*
 * Tree node for a checkable file selection tree. Its children load lazily from the folder listing
 * merged with paths the panel reports below it, and its check states come from the panel's model.
 * Directory nodes get a loading placeholder child, and reloadChildren swaps a node's children for
 * real ones, each with its own placeholder. Folders with over 1000 entries are paged: pagedItems
 * holds them with directories first, 1000 are added at a time, and next and previous page nodes
 * (pageType 1 and 2) rebuild their parent through refreshPageSiblings. The panel is cast to
 * TreeSelectionPanel for its model and enabled flag.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class FileTreeNode2 extends BackupFileNode {

    protected boolean branch;   // is this a branch or leaf node? true = branch, false = leaf
    /**
     * Only the value "SYSTATE" changes behaviour: getCheckState then uses the superclass
     * computation, and reloadChildren leaves the children alone. setStatus ignores null, so status
     * is never null.
     */
    protected String status;

    protected boolean available;   // true = item exists, false = item no longer exist

    protected boolean selectable;

    /**
     * When true, loadChildren adds only the "EntireNetwork" entry of the folder instead of its
     * full listing.
     */
    protected boolean networkRoot;

    protected int pageType;  // 0 = normal node, 1 = next page, 2 = previous page
    /**
     * Count of pagedItems entries added up to the end of the page now shown. For 2500 entries it
     * is 1000 after the first page and 2000 after the second.
     */
    protected int pageOffset;
    /**
     * Number of children after merging the listing with the include paths. Paging is used only
     * when this exceeds 1000.
     */
    protected int totalCount;
    /**
     * The sorted children reordered with all directories before files. It is filled only when
     * paging, and loadNextPage and loadPreviousPage read from it.
     */
    protected Object[] pagedItems;

    /**
     * Owner of the whole tree. Several methods cast it to TreeSelectionPanel, so at runtime it has
     * to be one.
     */
    private final FileSystemTree panel;

    // Constructors --------------------------------------------------------------------

    /**
     * Constructor for the dummy loading node
     */
    public FileTreeNode2(FileSystemTree panel)
    {
        super(panel);
        this.panel = panel;
        selectable = true;
        branch = false;
        status = "";
        available = true;
        networkRoot = false;

        pageType = 0;
        pageOffset = 0;
        totalCount = 0;
        pagedItems = null;
    }

    /**
     * Creates a file node with the specific Object, name, icon, etc.
     */
    public FileTreeNode2(
                              FileSystemTree panel,
                              Object object,
                              Icon icon,
                              String label,
                              boolean isFolder,
                              boolean isCheckable,
                              boolean isSelectable,
                              boolean isBranch)
    {
        super(panel, object, icon, label, isFolder, isCheckable);
        this.panel = panel;
        selectable = true;
        branch = false;
        status = "";
        available = true;
        networkRoot = false;

        pageType = 0;
        pageOffset = 0;
        totalCount = 0;
        pagedItems = null;

        selectable = isSelectable;
        branch = isBranch;
    }

    public FileTreeNode2( FileSystemTree panel, Object object, Icon icon,
                              String label, boolean isFolder)
    {
        // Shorthand for a checkable, selectable leaf node.
        this(panel, object, icon, label, isFolder, true, true, false);
    }

    // Public functions ----------------------------------------------------------------

    public final int getCheckState()
    {
        // SYSTATE nodes skip the path logic and use the superclass computation with false and the
        // model's compressed flag.
        if ("SYSTATE".equals(status))
        {
            return super.computeSelectionState(false, ((TreeSelectionPanel) panel).model.isCompressed());
        }

        if (!getBranch())
        {
            // A leaf node must have a file object associated with it
            return getPathState(getFilePath());
        }

        // If any or all  leaf nodes have a different checkState, then this node is also
        // indeterminate
        // Note: none subitems doesn't result in an indeterminate state
        ArrayList list = collectLeafItems();

        if (list.size() <= 0)
        {
            return 0;
        }

        // Combines the leaf states: start from the first, fold 3 into 2, and switch to 2 at the
        // first leaf that differs, which ends the loop. Leaf states 1, 1, 0 give 2; states 1, 1, 1
        // give 1; a first state of 3 gives 2 at once.
        int checkState = getObjectState(list.get(0));
        if (checkState == 3)
        {
            checkState = 2;
        }

        for (int i = 1; i < list.size() && checkState != 2; i++)
        {
            if (checkState != getObjectState(list.get(i)))
            {
                checkState = 2;
            }
        }

        return checkState;
    }

    public final int getPathState(String path)
    {
        // A null or empty path gives 0. Otherwise the state comes from whether the model has
        // entries below the path and whether the path passes its filters.
        if (path == null || "".equals(path))
        {
            return 0;
        }

        return computeSelectionState(((TreeSelectionPanel) panel).model.hasEntriesBelow(path),
                        ((TreeSelectionPanel) panel).model.isIncludedInFilters(path));
    }

    public final int getObjectState(Object object)
    {
        // Anything but a String, including null, gives 0; collectLeafItems supplies the path
        // strings checked here.
        if (!( object instanceof String )) { return 0; }

        String path = (String) object;
        return getPathState(path);
    }

    public boolean isFileSelected()
    {
        // Branches and nodes without a user object fall back to super.isExpandable(). A File is
        // checked against the model's filters, and a list counts as selected if any File in it
        // passes.
        if (this.userObject == null || branch)
        {
            return super.isExpandable();
        }

        // Restore file lock state
        if (this.userObject instanceof File)
        {
            return isAccessible((File) this.userObject);
        }
        else if (this.userObject instanceof ArrayList)
        {
            // Non-File entries in the list are skipped, so a list holding no File gives false.
            ArrayList files = (ArrayList) this.userObject;
            for (int i = 0; i < files.size(); i++)
            {
                Object object = files.get(i);
                if (object instanceof File && isAccessible((File) object))
                {
                    // At least one selected files is accessible, returns true
                    return true;
                }
            }

            // No selected file is accessible, return false
            return false;
        }

        return super.isExpandable();
    }

    protected final boolean isAccessible(File file)
    {
        // A null file, or an exception from the filter check, falls back to super.isExpandable()
        // instead of propagating.
        if (file != null)
        {
            try
            {
                return((TreeSelectionPanel) panel).model.matchesAnyFilter( file);
            }
            catch (Exception e)
            {
            }
        }

        return super.isExpandable();
    }

    public void reloadChildren()
    {
        if ("SYSTATE".equals(status)) { return; }

        // Children are rebuilt from scratch. Each new child then gets a placeholder, but
        // addLoadingChild adds nothing to children that are not directories.
        removeAllChildren();
        loadChildren();

        Enumeration e = children();
        while (e.hasMoreElements())
        {
            ((FileTreeNode2) e.nextElement()).addLoadingChild();
        }
    }

    protected void loadChildren()
    {
        // Detect Windows Network Neighborhood
        if (getNetworkRoot())
        {
            addNetworkEntries();
            return;
        }

        // Resetting the counters makes a reload start again at the first page.
        totalCount = 0;
        pageOffset = 0;

        Object[] allChildren = listChildren();

        // Merge file system with include file set
        String path = "";
        // Only a File user object supplies a path; otherwise the empty path is passed to
        // getChildPaths.
        if (getUserObject() instanceof File)
        {
            path = ((File) getUserObject()).getAbsolutePath();
        }
        String[] _pathSet_ = panel.getChildPaths(path);
        int pathSetSize = _pathSet_.length;

        // If no sub items from file system and include file set, directly exit
        if (allChildren == null && pathSetSize < 1) return;

        // Copy file system item list
        Object[] copiedChildren = null;
        int count_FS = 0;

        // Add item from include file set
        if (pathSetSize > 0)
        {
            // Include paths are appended as File objects after the listed entries, with no check
            // against them. For 3 listed entries and 2 paths the array holds 5, with the paths at
            // indexes 3 and 4.
            if (allChildren != null)
            {
                // Create copied item list with file system list and include file set list
                count_FS = allChildren.length;
                copiedChildren = new Object[count_FS + pathSetSize];
                for (int i = 0; i < count_FS; i++)
                {
                    copiedChildren[i] = allChildren[i];
                }
            }
            else
            {
                // Create item list for include file set only
                copiedChildren = new Object[pathSetSize];
            }

            for (int j = 0; j < pathSetSize; j++)
            {
                String p = _pathSet_[j];
                copiedChildren[count_FS + j] = new File(p);
            }
        }

        // Following code to sort items
        if (copiedChildren != null) { allChildren = copiedChildren; }

        // Sort by system name when enabled
        if (((TreeSelectionPanel) panel).enabled)
        {
            // The panel's enabled flag chooses sorting by system name here, and also chooses
            // system icons and display names in addFileNode.
            ArrayUtil.sortBySystemName(allChildren);
        }
        else
        {
            ArrayUtil.sortByName(allChildren);
        }

        totalCount = allChildren.length;
        // Example: 2500 children are split into directories, then files, in pagedItems; the first
        // 1000 are added, and the next page node reads 1001 - 2000 with total 2500. When paging,
        // only isDirectoryObject decides the node type; include paths are not consulted as they
        // are in the unpaged loop below.
        if (totalCount > 1000)
        {
            // More than 1000 items: show them page by page, directories first
            pageOffset = 0;

            ArrayList dirs = new ArrayList();
            ArrayList files = new ArrayList();
            for (int i = 0; i < totalCount; i++)
            {
                if (isDirectoryObject(allChildren[i])) dirs.add(allChildren[i]);
                else files.add(allChildren[i]);
            }
            int dirCount = dirs.size();
            int fileCount = files.size();
            pagedItems = new Object[dirCount + fileCount];
            for (int i = 0; i < dirCount; i++)
            {
                pagedItems[i] = dirs.get(i);
            }
            for (int i = dirCount; i < dirCount + fileCount; i++)
            {
                pagedItems[i] = files.get(i - dirCount);
            }

            // Show first page directories & files
            int loadCount = 1000;
            // totalCount exceeds 1000 here, so indexes 0 to 999 are in range. Because pagedItems
            // already lists directories first, no separate file list is needed as it is in
            // loadNextPage.
            for (int i = 0; i < loadCount; i++)
            {
                pageOffset++;
                if (isDirectoryObject(pagedItems[i]))
                {
                    addFileNode(pagedItems[i], true);
                }
                else
                {
                    addFileNode(pagedItems[i], false);
                }
            }

            int dispFrom = pageOffset + 1;
            int dispTo = pageOffset + 1000;
            if (dispTo > totalCount) dispTo = totalCount;
            // Page nodes have no user object and are not a folder, checkable, selectable or a
            // branch. pageType 1 marks this one as the next page.
            FileTreeNode2 nextPageNode = new FileTreeNode2( panel, null, FileSystemTree.nextIcon,
                                                                 UIRes.messages.getMessage("NEXT_PAGE") + " (" + dispFrom +
                                                                 " - " + dispTo + "; " + UIRes.messages.getMessage("TOTAL") +
                                                                 ": " + totalCount + ")", false,false,false,false);
            nextPageNode.setPageType(1);
            add(nextPageNode);

            return;
        }

        // Loop through all the files and directories
        // Directories and paths with include entries are added first, plain files after
        ArrayList list = new ArrayList();
        File file;
        // Directories, and files the panel reports include paths under, are added first as
        // directory nodes. Plain files are held back and added after them.
        for (int i = 0; i < allChildren.length; i++)
        {
            file = (File) allChildren[i];

            // If folder/file has include file, add the folder/file to tree
            if ((isDirectoryObject(allChildren[i]) ||
                    panel.hasChildPath(file.getAbsolutePath()) ))
            {
                addFileNode(allChildren[i], true);
            }
            else
            {
                // Cache files
                list.add(allChildren[i]);
            }
        }

        // Add files cache
        for (int i = 0; i < list.size(); i++)
        {
            addFileNode(list.get(i), false);
        }
    }

    protected void addFileNode(Object tmpObj, boolean isDirectory)
    {
        // Only File objects become nodes; anything else is ignored.
        if(tmpObj == null) return;
        if ( !(tmpObj instanceof File) )
        {
            return;
        }

        // Set the file or directory
        File file = (File) tmpObj;
        // isFileSystem becomes the child's checkable flag, so only items the panel reports as file
        // system objects can be checked.
        boolean isFileSystem = panel.isFileSystem(file);

        // Use the system icon when enabled
        Icon icon = null;
        // With the panel enabled, the system icon and display name are tried first. Without an
        // icon, directories get the closed folder icon and files a type icon; a null or empty name
        // becomes the file name.
        if (((TreeSelectionPanel) panel).enabled)
        {
            icon = panel.getSystemIcon( file);
        }

        // Check icon, generate the file icon
        if ( icon == null )
        {
            // Check type
            if ( isDirectory )
            {
                // Get the closed folder icon
                icon = TreeSelectionPanel.closedFolderIcon;
            }
            // File icon
            else
            {
                icon = FileTypeIcons.getIconForFile(file);
            }
        }

        // Get the main name of the child...
        String name = "";
        if (((TreeSelectionPanel) panel).enabled)
        {
            name = panel.getDisplayName( file);
        }

        // Make sure it's a valid name
        if (( name == null ) ||
                ( "".equals(name) ))
        {
            // Use file name as name
            name = file.getName();
        }

        // Add the child
        FileTreeNode2 childNode
        = new FileTreeNode2(panel, file,
                                 icon, name,
                                 isDirectory,
                                 isFileSystem,
                                 true,
                                 false );

        // Check file status
        if (!file.exists() && !panel.isTraversable(file))
        {
            // A child is marked unavailable only when the file neither exists nor is traversable
            // according to the panel.
            childNode.setAvailable(false);
        }

        // If folder/file has include file, add the folder/file to tree
        if (panel.hasChildPath(file.getAbsolutePath()))
        {
            // Nodes with include paths below them also request a placeholder child; both branches
            // then add the node.
            childNode.addLoadingChild();
            add(childNode);
        }
        else
        {
            // Add the child
            add(childNode);
        }
    }

    /**
     * Adds the EntireNetwork node found under the network root.
     */
    protected final void addNetworkEntries()
    {
        // Filter out the EntireNetwork node only
        // Read through the file node object
        Object file = getUserObject();
        if (!( file instanceof File ))
        {
            return;
        }

        // Initialize the child nodes
        FileTreeNode2 childNode = null;

        // Get list of sub file and directory from the parent
        File[] files = ((File) file).listFiles();
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // added.
        if (files == null)
        {
            return;
        }
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            // Only a child whose path is exactly "EntireNetwork" becomes a node, and it gets a
            // placeholder child.
            if ("EntireNetwork".equals(f.getPath()))
            {
                // Set the file or directory
                boolean isDirectory = true;

                childNode
                = new FileTreeNode2( panel, f,
                                          panel.getSystemIcon( f),
                                          panel.getDisplayName( f),
                                          isDirectory, panel.isFileSystem(f),
                                          true, false);
                childNode.addLoadingChild();

                add(childNode);
            }
        }
    }

    protected final void refreshPageSiblings(int type)
    {
        TreeNode parent = getParent();
        // Called on a page node. Nothing happens unless its parent is a FileTreeNode2, whose
        // children are then rebuilt.
        if (!( parent instanceof FileTreeNode2 ))
        {
            return;
        }

        FileTreeNode2 parentNode = (FileTreeNode2) parent;
        if (type == 1)
        {
            // Next page: the parent's pageOffset already marks the end of the shown page, so
            // loading continues from there.
            parentNode.removeAllChildren();
            parentNode.loadNextPage();
        }
        else if (type == 2)
        {
            // Previous page: count the real items shown by subtracting any page nodes at either
            // end. For items 1001 - 2000 with both page nodes the parent has 1002 children, so
            // 1000 is passed; with pageOffset 2000 the parent then reloads items 1 - 1000.
            int parentItemCount = parentNode.getChildCount();
            TreeNode testNode = parentNode.getLastChild();
            if (testNode instanceof FileTreeNode2 &&
                    ((FileTreeNode2) testNode).getPageType() == 1)
            {
                // Next Page exist in parent node
                parentItemCount--;
            }
            testNode = parentNode.getFirstChild();
            if (testNode instanceof FileTreeNode2 &&
                    ((FileTreeNode2) testNode).getPageType() == 2)
            {
                // Previous Page exist in parent node
                parentItemCount--;
            }
            parentNode.removeAllChildren();
            parentNode.loadPreviousPage(parentItemCount);
        }

        // New children get placeholders, and the tree model is reloaded from the parent so the
        // view shows the rebuilt page.
        Enumeration e = parentNode.children();
        while (e.hasMoreElements())
        {
            ((FileTreeNode2) e.nextElement()).addLoadingChild();
        }

        ((DefaultTreeModel) panel.tree.getModel()).reload(parentNode);
    }

    protected final void loadNextPage()
    {
        // Does nothing when pageOffset is negative or all entries are already loaded.
        if (pageOffset < 0 || pageOffset >= totalCount) return;

        // Past the first page, a previous page node comes first, labelled with the page before it;
        // with pageOffset 2000 it reads 1001 - 2000.
        if (pageOffset >= 1000)
        {
            int dispFrom = pageOffset - 1000 + 1;
            int dispTo = pageOffset;
            FileTreeNode2 prevPageNode
            = new FileTreeNode2( panel, null, FileSystemTree.previousIcon,
                                      UIRes.messages.getMessage("PREVIOUS_PAGE") + " (" + dispFrom +
                                      " - " + dispTo + "; " + UIRes.messages.getMessage("TOTAL") +
                                      ": " + totalCount + ")", false, false, false, false);
            prevPageNode.setPageType(2);
            add(prevPageNode);
        }

        // Loads at most 1000 entries, adding directories as they are met and files afterwards;
        // pageOffset ends one past the last loaded index.
        int loadTo = pageOffset + 1000;
        if (loadTo > totalCount) loadTo = totalCount;
        ArrayList list = new ArrayList();
        for (int i = pageOffset; i < loadTo; i++)
        {
            pageOffset++;
            if (isDirectoryObject(pagedItems[i])) addFileNode(pagedItems[i], true);
            else list.add(pagedItems[i]);
        }

        for (int i = 0; i < list.size(); i++)
        {
            addFileNode(list.get(i), false);
        }

        // A next page node is added only while entries remain. Its range is capped at totalCount,
        // so with 2500 entries it reads 2001 - 2500.
        if (pageOffset < totalCount)
        {
            int dispFrom = pageOffset + 1;
            int dispTo = pageOffset + 1000;
            if (dispTo > totalCount) dispTo = totalCount;
            FileTreeNode2 nextPageNode
            = new FileTreeNode2( panel, null, FileSystemTree.nextIcon,
                                      UIRes.messages.getMessage("NEXT_PAGE") + " (" + dispFrom +
                                      " - " + dispTo + "; " + UIRes.messages.getMessage("TOTAL") +
                                      ": " + totalCount + ")", false, false, false, false);
            nextPageNode.setPageType(1);
            add(nextPageNode);
        }
    }

    protected final void loadPreviousPage(int parentActualItemCount)
    {
        // Nothing happens on the first page, past the end, or when no items are shown.
        if (pageOffset < 1000 || pageOffset > totalCount || parentActualItemCount < 1) return;

        // dispTo is the start index of the shown page and dispFrom the start of the page before
        // it. Example: the last page, 2001 - 2500, shows 500 items with pageOffset 2500. dispTo is
        // then 2000 and dispFrom 1000, a previous node reads 1 - 1000, and entries 1000 to 1999
        // are reloaded.
        int dispTo = pageOffset - parentActualItemCount;
        int dispFrom = dispTo - 1000;
        if (dispFrom > 0)
        {
            FileTreeNode2 prevPageNode
            = new FileTreeNode2( panel, null, FileSystemTree.previousIcon,
                                      UIRes.messages.getMessage("PREVIOUS_PAGE") + " (" + (dispFrom - 1000 + 1) +
                                      " - " + dispFrom + "; " + UIRes.messages.getMessage("TOTAL") +
                                      ": " + totalCount + ")", false, false, false, false);

            prevPageNode.setPageType(2);

            add(prevPageNode);
        }

        pageOffset = dispFrom;
        ArrayList list = new ArrayList();
        // Loads exactly 1000 entries from dispFrom and leaves pageOffset at dispFrom plus 1000.
        for (int i = dispFrom; i < dispFrom + 1000; i++)
        {
            pageOffset++;
            if (isDirectoryObject(pagedItems[i])) addFileNode(pagedItems[i], true);
            else list.add(pagedItems[i]);
        }

        for (int i = 0; i < list.size(); i++)
        {
            addFileNode(list.get(i), false);
        }

        if (pageOffset < totalCount)
        {
            int next_dispFrom = pageOffset + 1;
            int next_dispTo = pageOffset + 1000;
            if (next_dispTo > totalCount) next_dispTo = totalCount;
            FileTreeNode2 nextPageNode
            = new FileTreeNode2( panel, null, FileSystemTree.nextIcon,
                                      UIRes.messages.getMessage("NEXT_PAGE") + " (" + next_dispFrom +
                                      " - " + next_dispTo + "; " + UIRes.messages.getMessage("TOTAL") +
                                      ": " + totalCount + ")", false, false, false, false);
            nextPageNode.setPageType(1);
            add(nextPageNode);
        }
    }

    public final void addLoadingChild()
    {
        // Only directory nodes get the placeholder, which is a node made with the loading
        // constructor.
        if (!directory) return;

        add(new FileTreeNode2(panel));
    }

    // Protected functions -------------------------------------------------------------

    protected Object[] listChildren()
    {
        // Gives null for a missing user object, for a non-directory, or when the cast or the
        // listing throws. File.listFiles itself also returns null for unreadable folders.
        if ((userObject == null) ||
                !directory) { return null; }

        // Create the list
        Object[] tmpList = null;
        try
        {
            File f = (File) userObject;
            tmpList = f.listFiles();
        }
        catch (Exception e)
        {
            return null;
        }
        return tmpList;
    }

    protected boolean isDirectoryObject(Object candidate)
    {
        // Null counts as not a directory, and so does a non-File, because the cast throws and the
        // exception is caught.
        if (candidate == null) { return false; }
        try
        {
            return((File) candidate).isDirectory();
        }
        catch (Exception e)
        {
            // Return false by default
            return false;
        }
    }

    public final ArrayList collectLeafItems()
    {
        ArrayList list = new ArrayList();

        // Leaves return an empty list. Branches recurse, so the result holds the paths of all
        // leaves below, skipping children that are not FileTreeNode2.
        if (!getBranch()) { return list; }

        FileTreeNode2 subNode;
        Enumeration f = children();

        while (f.hasMoreElements())
        {
            Object child = f.nextElement();
            if (!( child instanceof FileTreeNode2 )) { continue; }
            subNode = (FileTreeNode2) child;
            if (subNode.getBranch())
            {
                list.addAll(subNode.collectLeafItems());
            }
            else
            {
                list.add(subNode.getFilePath());
            }
        }

        return list;
    }

    // Getter and setter ---------------------------------------------------------------

    public final boolean getSelectable() { return selectable; }

    public final boolean getBranch() { return branch; }

    public final String getStatus() { return status; }

    public final void setStatus(String newStatus)
    {
        if (newStatus == null) { return; }

        status = newStatus;
    }

    public final void setAvailable( boolean b) { available = b; }

    public final boolean getAvailable() { return available; }

    protected final void setPageType( int i) { pageType = i; }

    public final int getPageType() { return pageType; }

    protected final void setNetworkRoot(boolean b) { networkRoot = b; }

    public final boolean getNetworkRoot() { return networkRoot; }
}
