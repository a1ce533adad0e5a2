/*
 * Builds the checkable file tree that a backup source is picked from, and keeps the tree's
 * selection in step with that source's model. When the inherited enabled flag is set, the tree
 * holds these parts: registry-driven quick-select groups, a computer node holding drives and
 * folders, placeholder roots for UNC paths that are selected but missing, extra paths queued
 * through addPath, and any non-file-system shell folders. When the flag is clear, the tree shows
 * only the FileSystemView roots. loadMissingPaths fills the parallel pathList and pathExists
 * arrays, which createMissingRootNodes, getChildPaths and hasChildPath read. The later two also
 * share the pathIndex cursor that findPathIndex moves. Selecting a leaf whose path is a UNC path
 * may open a CommandDialog when the model's cipher key or key hint is empty. The useSystemView
 * flag is shared by the reflective FileSystemView helpers, and any failure in one of them turns it
 * off for all later calls.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is a FileSystemTree, based on a JTree.
 */
public class FileSystemTree extends TreeSelectionPanel
{
// Instance variables ********************************************************

  /**
   * Member variable for the FileSystemView object
   */
  protected FileSystemView fileSystemView = null;
  /**
   * Parent for drives, traversable folders, missing UNC roots and extra nodes; createWindowsRoots
   * always sets it, and expandFirstChild opens it on display.
   */
  protected FileTreeNode2 myComputerNode = null;
  /**
   * Set only when createStandardFolders returns a non-empty group; selectFastRoots does nothing
   * while it is null.
   */
  protected FileTreeNode2 selectFastRoot = null;
  
  /**
   * Member variable to indicate whether or not to use system views
   */
  protected boolean useSystemView = true;
  
  /**
   * Created inside the guarded block of createWindowsRoots; while it is null, both quick-select
   * builders return null.
   */
  protected WindowsUtil windowsUtil = null;
  
  /**
   * Absolute paths, each chain listed root first, for every selected path that no longer exists;
   * an ancestor appears once per chain that contains it.
   */
  private String[] pathList = null;
  /**
   * Parallel to pathList; each entry records whether the path at the same index existed when
   * loadMissingPaths ran.
   */
  private boolean[] pathExists = null;
  /**
   * Search cursor shared by findPathIndex, getChildPaths and hasChildPath; -1 means the next
   * search starts at index 0.
   */
  private int pathIndex = -1;
  
  /**
   * Nodes queued by addPath; createWindowsRoots appends them under myComputerNode, so they appear
   * only when the tree is rebuilt on that branch.
   */
  protected ArrayList extraNodes = new ArrayList();
  
  /**
   * Holds the select-all and deselect-all actions built by createPopupMenuActions.
   */
  PopupMenu popupMenu = new PopupMenu();
  AbstractAction selectAllAction2 = null;
  AbstractAction deselectAllAction2 = null;

// Static variables **********************************************************

  protected final static Icon nodeExpandedIcon = new ImageIcon(FileSystemTree.class.getResource("/image/node_ex_ss.gif"));
  
  final static ImageIcon myComputerIcon = new ImageIcon(FileSystemTree.class.getResource("/image/MyComputer.gif"));
  final static ImageIcon myDocIcon = new ImageIcon(FileSystemTree.class.getResource("/image/MyDoc.gif"));
  
  /**
   * Parameter type handed to getMethod when the FileSystemView methods are looked up by
   * reflection.
   */
  protected final static Class fileClass = File.class;

  protected final static Icon groupIcon = new ImageIcon(FileSystemTree.class.getResource("/image/fGroup.gif"));
  protected final static Icon outlookIcon = new ImageIcon(FileSystemTree.class.getResource("/image/fGroupOutlook.gif"));
  protected final static Icon outlookExpressIcon = new ImageIcon(FileSystemTree.class.getResource("/image/fGroupOutlookExpress.gif"));
  protected final static Icon favoritesIcon = new ImageIcon(FileSystemTree.class.getResource("/image/fGroupFavorites.gif"));
  protected final static Icon desktopIcon = new ImageIcon(FileSystemTree.class.getResource("/image/fGroupDesktop.gif"));

  protected final static ImageIcon previousIcon = new ImageIcon(FileSystemTree.class.getResource("/image/cmdPrevious.gif"));
  protected final static ImageIcon nextIcon = new ImageIcon(FileSystemTree.class.getResource("/image/cmdNext.gif"));

// Constructors **************************************************************

  /**
   * Creates and initializes an FileSystemTree component.
   */
  public FileSystemTree(BackupSource backupSource)
  {
    // The superclass supplies tree and model, and the enabled flag that createRootNode reads.
    super(backupSource);
    tree.setRootVisible(false);
    
    createPopupMenuActions();
    addListeners();

    // Must be set before refreshTree, because both root builders call fileSystemView.getRoots.
    fileSystemView = FileSystemView.getFileSystemView();

    // Build our file system tree
    refreshTree();
  }

// Methods *******************************************************************

  protected void refreshTree()
  {
    // Rebuilding the whole model discards the old node set, including any expanded state, and
    // picks up nodes queued since the last build.
    BackupFileNode rootNode = createRootNode();
    tree.setModel(new DefaultTreeModel(rootNode));
    tree.setCellRenderer(new FileTreeCellRenderer(this));
    
    showComponent(tree);
    
    // Runs after the model is installed, so the expanded paths belong to the new tree.
    expandFirstChild(rootNode);
  }
  
  protected BackupFileNode createRootNode()
  {
    // The Windows-style layout is built only while the inherited enabled flag is set; otherwise
    // just the FileSystemView roots are shown.
    if(super.enabled)
    {
      return createWindowsRoots();
    }
    else
    {
      FileTreeNode2 root = new FileTreeNode2(this);
      File[] roots = fileSystemView.getRoots();
      // Sorting puts the top-level nodes in a fixed order before they are added.
      ArrayUtil.sort(roots);
      FileTreeNode2 node;
      
      for(int i = 0; i < roots.length; i++)
      {
        node = new FileTreeNode2(this, roots[i], TreeSelectionPanel.rootIcon, roots[i].getPath(), true);
        // Each root gets a loading child, so its contents are not listed while the tree is built.
        node.addLoadingChild();
        root.add(node);
      }
      
      return root;
    }
  }

  /**
   * Assembles the Windows-style root in this order: standard group, advanced group, computer node,
   * then the non-file-system shell folders collected along the way. The computer node receives
   * drives and folders first, then missing UNC roots, then extra nodes.
   */
  protected final FileTreeNode2 createWindowsRoots()
  {
    FileTreeNode2 root = new FileTreeNode2(this);
    File[] roots = fileSystemView.getRoots();
    
    try
    {
      // Any exception from here to the end of the block only drops the quick-select groups; the
      // drive part of the tree is still built.
      windowsUtil = new WindowsUtil();

      // Returns null when no entry resolves, so an empty group is never added.
      FileTreeNode2 sysNode = createStandardFolders();
      if(sysNode != null)
      {
        root.add(sysNode);
      }
      
      sysNode = createAdvancedFolders();
      if(sysNode != null)
      {
        root.add(sysNode);
      }
    }
    catch(Exception e) {}

    FileTreeNode2 node = null;
    FileTreeNode2 tempNode = null;
    File[] rootFiles2 = null;
    ArrayList lazyRoots = new ArrayList();

    // System views are only used with Java 1.4 and later
    if(System.getProperty("java.version").compareToIgnoreCase("1.4") < 0)
    {
      // This is a string comparison, so "1.3.1" sorts before "1.4". Turning useSystemView off
      // makes later helpers return defaults without trying reflection.
      useSystemView = false;

      ImageIcon icon = myComputerIcon;
      // A File is built from the localized label so the node has an object to carry; it is not
      // expected to exist on disk.
      File fileObj = new File(UIRes.OBM_UI_RES.getMessage("MY_COMPUTER"));
      String str = UIRes.OBM_UI_RES.getMessage("MY_COMPUTER");
      myComputerNode = new FileTreeNode2(this, fileObj, icon, str, true, false, false, false);
      root.add(myComputerNode);
    }
    else if(roots != null && roots.length > 0)
    {
      // Only the first shell root is scanned; its children decide which node becomes the computer
      // node.
      File[] rootFiles = roots[0].listFiles();

      if(rootFiles != null)
      {
        ArrayUtil.sort(rootFiles);
        
        for(int i = 0; i < rootFiles.length; i++)
        {
          if(!isFileSystem(rootFiles[i]))
          {
            File[] childFiles = rootFiles[i].listFiles();
          
            // A non-file-system child that lists at least one drive root becomes the computer
            // node, and its listing is reused as the drive list. Other such children become
            // top-level lazy nodes.
            if(hasFileSystemRoot(childFiles))
            {
              rootFiles2 = childFiles;
              myComputerNode = new FileTreeNode2(this, rootFiles[i], getSystemIcon(rootFiles[i]), getDisplayName(rootFiles[i]), true, false, false, false);
              root.add(myComputerNode);
            }
            else
            {
              tempNode = new FileTreeNode2(this, rootFiles[i], getSystemIcon(rootFiles[i]), getDisplayName(rootFiles[i]), true, false, true, false);
              tempNode.addLoadingChild();

              // The os.name check is an exact, case-insensitive match on these two names; any
              // other value leaves the network-root flag unset.
              if(System.getProperty("os.name").equalsIgnoreCase("Windows XP") || System.getProperty("os.name").equalsIgnoreCase("Windows 2003"))
              {
                tempNode.setNetworkRoot(true);
              }

              lazyRoots.add(tempNode);
            }
          }
        }
      }
    }

    if(rootFiles2 == null)
    {
      // This is the fallback when no shell folder listed a drive root, or when system views are
      // off.
      rootFiles2 = File.listRoots();
    }
    
    if(myComputerNode == null)
    {
      String str = UIRes.OBM_UI_RES.getMessage("MY_COMPUTER");
      // Created without an icon lookup. Unlike the pre-1.4 branch, this node is not added to root
      // here; that happens after it is filled.
      myComputerNode = new FileTreeNode2(this, new File(str), myComputerIcon, str, true, false, false, false);
    }
    
    // myComputerNode is always set here, so addRootFiles and the loops further down can add to
    // it.
    addRootFiles(myComputerNode, rootFiles2);

    // Lazy roots
    loadMissingPaths();
    FileTreeNode2[] lroots = createMissingRootNodes();
    for(int i = 0; i < lroots.length; i++)
    {
      node = lroots[i];
      // Placeholders for missing UNC roots are marked unavailable before they are attached.
      node.setAvailable(false);
      myComputerNode.add(node);
    }

    // Extra nodes
    for(int i = 0; i < extraNodes.size(); i++)
    {
      myComputerNode.add((FileTreeNode2)extraNodes.get(i));
    }

    // Attached after it is filled, so it sits below the quick-select groups and above the lazy
    // shell folders.
    root.add(myComputerNode);

    // lazy roots
    for(int i = 0; i < lazyRoots.size(); i++)
    {
      root.add((FileTreeNode2)lazyRoots.get(i));
    }
    
    return root;
  }

  /**
   * Adds a node for each drive and traversable folder in the given files
   * to the parent node.
   */
  protected final void addRootFiles(FileTreeNode2 parent, File[] files)
  {
    // A null parent is ignored. Callers in this class always pass a node that has already been
    // set.
    if(parent == null)
    {
      return;
    }

    File file;
    ArrayList roots = new ArrayList();
    ArrayList folders = new ArrayList();

    // Split files into Drives and Folders
    for(int i = 0; i < files.length; i++)
    {
      file = files[i];

      // Drive roots such as "C:" or "C:\" are kept even when they do not exist, such as empty
      // media drives. Other entries need to be existing, traversable directories.
      if (isDriveRootFile(file))
      {
        roots.add(file);
      }
      else if (file.exists() && file.isDirectory() && isTraversable(file))
      {
        folders.add(file);
      }
    }

    // Get rootObjs
    Object[] rootObjs = null;
    if(roots.size() > 0)
    {
      rootObjs = roots.toArray();
    }
    else
    {
      // If the list holds no drive roots, the JVM's own root list is used, so drives still appear.
      rootObjs = File.listRoots();
    }

    // Get folderObjs
    Object[] folderObjs = null;
    if(folders.size() > 0)
    {
      folderObjs = folders.toArray();
    }

    // Concat Drive and Folder lists
    int rootLength = 0;
    int folderLength = 0;

    // Verify valid arrays
    if(rootObjs != null)
    {
      // Drives and folders are sorted separately, so all drives come before any folder in the
      // result.
      ArrayUtil.sort(rootObjs);
      rootLength = rootObjs.length;
    }

    if(folderObjs != null)
    {
      ArrayUtil.sort(folderObjs);
      folderLength = folderObjs.length;
    }

    // Create
    Object[] combinedObjs = new Object[rootLength + folderLength];

    // Populate
    for(int j = 0; j < rootLength; j++)
    {
      // Drives take the leading slots, so for drives the index in combinedObjs matches the index
      // in rootObjs.
      combinedObjs[j] = rootObjs[j];
    }

    for(int j = 0; j < folderLength; j++)
    {
      combinedObjs[rootLength + j] = folderObjs[j];
    }

    // Adds files and folders to tree
    for(int counter = 0; counter < combinedObjs.length; counter++)
    {
      file = (File)combinedObjs[counter];

      Icon icon = null;
      String str = "";
      String pathStr = file.getPath();

      // Remote (network) drive
      if(WindowsDriveUtil.getDriveType(pathStr) == 4)
      {
        // The UNC path replaces the drive letter, both as the label and as the node's file. For
        // example, a mapped drive becomes "\\server\share (Z:)".
        str = WindowsDriveUtil.getUncPath(pathStr);

        if(str != null)
        {
          icon = getSystemIcon(file);
          file = new File(str);
          // Reads the original drive entry at the same index, because file now holds the UNC path.
          str += " (" + getDriveLabel((File)rootObjs[counter]) + ")";
        }
      }

      // Try to get display name
      if(str == null || "".equals(str))
      {
        // The display name is tried only when no UNC label was built, and may still be empty when
        // system views are off.
        str = getDisplayName(file);
      }

      // Try to get drive name
      if(str == null || "".equals(str))
      {
        // The last fallback yields "C:" for "C:" or "C:\" and "" for anything else.
        str = getDriveLabel(file);
      }

      // Try to get icon
      if(icon == null)
      {
        icon = getSystemIcon(file);
      }

      if(icon == null)
      {
        // Every node ends up with an icon, even when the system icon lookup fails or returns null.
        icon = TreeSelectionPanel.rootIcon;
      }

      FileTreeNode2 node = new FileTreeNode2(this, file, icon, str, true);
      node.addLoadingChild();
      parent.add(node);
    }
  }

  /**
   * Queues a node for the given path; it appears under the computer node only after the next
   * rebuild on the Windows branch.
   */
  public final void addPath(String path)
  {
    File file = new File(path);
    FileTreeNode2 node = new FileTreeNode2(this, file, TreeSelectionPanel.rootIcon, path, true);
    
    // Only directories get a loading child; files become nodes without one.
    if(file.isDirectory())
    {
      node.addLoadingChild();
    }
    
    extraNodes.add(node);
  }


  /**
   * Turns each selected path that no longer exists into its full chain of ancestors. The chain is
   * listed root first, with an existence flag per entry.
   */
  protected final void loadMissingPaths()
  {
    ArrayList selectedPaths = model.getSelectedPaths();
    ArrayList missingPaths = new ArrayList();
    Stack missingFiles = new Stack();
    Object selected = null;
    String str = "";
    File file;

    int size = selectedPaths.size();

    for(int i = 0; i < size; i++)
    {
      selected = selectedPaths.get(i);

      // Only String entries are considered; other selection objects are skipped.
      if(selected instanceof String)
      {
        str = (String)selected;
        file = new File(str);

        if(!file.exists())
        {
          missingPaths.add(str);
        }
      }
    }

    size = missingPaths.size();
    
    ArrayList pathList2 = new ArrayList();
    ArrayList boolExists = new ArrayList();

    for(int i = 0; i < size; i++)
    {
      str = (String)missingPaths.get(i);
      file = new File(str);

      missingFiles.push(file);

      // Every ancestor is pushed after the path itself, so popping the stack yields root first.
      // For example, a missing "C:\a\b" gives "C:\", "C:\a", "C:\a\b".
      while((file = file.getParentFile()) != null)
      {
        missingFiles.push(file);
      }

      while(!missingFiles.empty())
      {
        file = (File)missingFiles.pop();
        pathList2.add(file.getAbsolutePath());

        if(file.exists())
        {
          // The flag is read again here for every ancestor, so an existing parent is recorded as
          // true even though its child is missing.
          boolExists.add(new Boolean(true));
        }
        else
        {
          boolExists.add(new Boolean(false));
        }
      }
    }

    int size2 = pathList2.size();
    // Rebuilt from scratch on each call; with no missing paths, both arrays have length zero
    // instead of being null.
    pathList = new String[size2];
    pathExists = new boolean[size2];

    for(int i = 0; i < size2; i++)
    {
      pathList[i] = (String)pathList2.get(i);
      pathExists[i] = ((Boolean)boolExists.get(i)).booleanValue();
    }
  }


  /**
   * Builds one unavailable placeholder per distinct missing UNC server root, so selected network
   * paths stay visible while they cannot be reached.
   */
  protected final FileTreeNode2[] createMissingRootNodes()
  {
    String str = null;
    String str2 = "";
    int baseIndex = -1;
    FileTreeNode2 tempNode = null;

    ArrayList missingUncRoots = new ArrayList();

    // Check for UNC paths
    for(int i = baseIndex + 1; i < pathList.length; i++)
    {
      if(!pathExists[i])
      {
        str = pathList[i];

        // The test is for two leading separators. On Windows that means a UNC path such as
        // "\\server\share\dir".
        if(str.startsWith(File.separator.concat(File.separator)))
        {
          // missing UNC root directory
          for(int j = 3; j < str.length(); j++)
          {
            // locate the first slash for the remote directory
            if(str.charAt(j) == File.separatorChar)
            {
              str2 = str.substring(0, j + 1);
              
              // avoid adding duplicate nodes
              if(!containsString(missingUncRoots, str2))
              {
                missingUncRoots.add(str2);
              }
      
              break;
            }
          }
        }
      }
    }

    int size = missingUncRoots.size();
    FileTreeNode2[] aNodeArray = new FileTreeNode2[size];
    
    for(int i = 0; i < size; i++)
    {
      str = (String)missingUncRoots.get(i);
      tempNode = new FileTreeNode2(this, new File(str), TreeSelectionPanel.rootIcon, str, true, true, true, false);
      tempNode.addLoadingChild();
      aNodeArray[i] = tempNode;
    }

    return aNodeArray;
  }


  /**
   * Lists the missing paths in pathList that follow directly after an occurrence of path. Each
   * chain is root first, so the entry after a path is its child in that chain.
   */
  protected final String[] getChildPaths(String path)
  {
    ArrayList childPathList = new ArrayList();
    String pathStr = "";
    String pathStr2 = "";
    int length1 = 0;
    int length2 = 0;
    // Resetting the cursor makes each call scan the whole list from the start.
    pathIndex = -1;

    // The order of the && test matters: findPathIndex moves pathIndex first, and the bound check
    // then keeps pathIndex + 1 in range. Each pass moves to the next occurrence of path, because
    // an ancestor repeats once per chain.
    while(findPathIndex(path) != -1 && pathIndex < (pathList.length - 1))
    {
      pathStr = pathList[pathIndex];
      pathStr2 = pathList[pathIndex + 1];
      length1 = pathStr.length();
      length2 = pathStr2.length();

      // A separator must follow the prefix, so "C:\ab" is not taken as a child of "C:\a". Drive
      // roots are exempt because "C:\" already ends in one: for "C:\a", the character after the
      // prefix is 'a'.
      if(length2 > length1 && pathStr2.startsWith(pathStr) && (isDriveRoot(pathStr) || pathStr2.charAt(length1) == File.separatorChar))
      {
        // Children that exist are left to normal directory listing, and duplicates from repeated
        // chains are dropped.
        if(!pathExists[pathIndex + 1] && !containsString(childPathList, pathStr2))
        {
          childPathList.add(pathStr2);
        }
      }
    }

    return (String[])childPathList.toArray(new String[childPathList.size()]);
  }


  /**
   * Uses the same scan and test as getChildPaths, but returns at the first missing child instead
   * of collecting them all.
   */
  protected final boolean hasChildPath(String path)
  {
    String pathStr = "";
    String pathStr2 = "";
    int length1 = 0;
    int length2 = 0;
    pathIndex = -1;

    while(findPathIndex(path) != -1 && pathIndex < (pathList.length - 1))
    {
      pathStr = pathList[pathIndex];
      pathStr2 = pathList[pathIndex + 1];
      length1 = pathStr.length();
      length2 = pathStr2.length();

      if(length2 > length1 && pathStr2.startsWith(pathStr) && (isDriveRoot(pathStr) || pathStr2.charAt(length1) == File.separatorChar))
      {
        if(!pathExists[pathIndex + 1])
        {
          return true;
        }
      }
    }

    return false;
  }


  protected final int findPathIndex(String path)
  {
    // A null pathList, an empty or null path, or a cursor already on the last entry ends the
    // search and resets the cursor to -1.
    if(path == null || pathList == null || "".equals(path) || pathIndex >= (pathList.length - 1))
    {
      pathIndex = -1;
      return -1;
    }
    
    int endIndex = pathList.length;
    // The search starts just past the previous hit, so repeated calls return successive
    // occurrences of the same path.
    int index = pathIndex + 1;

    for(int i = index; i < endIndex; i++)
    {
      if(pathList[i].equals(path))
      {
        pathIndex = i;
        return i;
      }
    }

    pathIndex = -1;
    return -1;
  }


  protected final boolean containsString(ArrayList aArrayList, String aString)
  {
    int size = aArrayList.size();
    
    for(int i = 0; i < size; i++)
    {
      if(((String)aArrayList.get(i)).equals(aString))
      {
        return true;
      }
    }

    return false;
  }
  
  
  /**
   * Accepts "X:" or "X:\" for any single character X; longer paths such as "C:\x" return false.
   */
  public final static boolean isDriveRoot(String path)
  {
    if(path == null)
    {
      return false;
    }
    
    if(path.length() == 2 && ":".equals(path.substring(1)))
    {
      return true;
    }
    else if(path.length() == 3 && ":\\".equals(path.substring(1)))
    {
      return true;
    }

    return false;
  }


  protected final void updateState()
  {
  
  }


  /**
   * Both actions are built with this panel, and the menu's font is set after both are added.
   */
  protected final void createPopupMenuActions()
  {
    selectAllAction2 = new RunAction(this, UIRes.OBM_UI_RES.getMessage("MI_SELECTALL"));
    popupMenu.add(selectAllAction2);
    deselectAllAction2 = new DeselectAllAction(this, UIRes.OBM_UI_RES.getMessage("MI_DESELECTALL"));
    popupMenu.add(deselectAllAction2);

    popupMenu.setFont(Fonts.menuFont);
  }


  /**
   * The file tree's mouse listener is added by addListeners instead.
   */
  protected final void addTreeListeners()
  {
  }


  /**
   * The mouse listener is attached here; the expansion listener also receives this panel.
   */
  protected final void addListeners()
  {
    tree.addMouseListener(new TreeMouseListener(this));
    tree.addTreeExpansionListener(new TreeExpandListener(this));
  }


  protected void toggleNode(TreeNode aNode)
  {
    if(aNode == null || !(aNode instanceof FileTreeNode2))
    {
      return;
    }
    
    // A node whose status is "SYSTATE" is not selected; clicking it flips the model's compressed
    // flag instead and redraws that node.
    if("SYSTATE".equals(((FileTreeNode2)aNode).getStatus()))
    {
      model.setCompressed(!model.isCompressed());
      refreshNode(aNode);
      return;
    }
    
    if(((FileTreeNode2)aNode).getBranch())
    {
      // A check state of 0 selects the whole branch; any other value clears it.
      if(((FileTreeNode2)aNode).getCheckState() == 0)
      {
        selectNode(aNode);
      }
      else
      {
        this.deselectNode(aNode);
      }
    }
    else
    {
      // The superclass toggles a leaf; the network check runs afterwards, so it sees the new
      // selection.
      super.toggleNode(aNode);
      checkNetworkPath(aNode);
    }
  }


  /**
   * Walks a branch recursively and selects every leaf, running the network path check on each
   * one. Children that are not FileTreeNode2 are skipped.
   */
  protected final void selectNode(TreeNode aNode)
  {
    // Nodes that are not FileTreeNode2 are ignored, matching the skip of such children in the loop
    // below.
    if(aNode == null || !(aNode instanceof FileTreeNode2))
    {
      return;
    }
    
    if(((FileTreeNode2)aNode).getBranch())
    {
      Enumeration enumeration = aNode.children();

        while(enumeration.hasMoreElements())
        {
          Object child = enumeration.nextElement();

          if(!(child instanceof FileTreeNode2))
          {
            continue;
          }

          if(((FileTreeNode2)child).getBranch())
          {
            // Recursion runs to the full depth of the nodes already built; a branch whose children
            // are not loaded yet selects only what it holds.
            selectNode((TreeNode)child);
          }
          else
          {
            super.selectNode((TreeNode)child);
            checkNetworkPath((TreeNode)child);
          }
        }
    }
    else
    {
      super.selectNode(aNode);
      checkNetworkPath(aNode);
    }
  }


  /**
   * Mirrors selectNode through recursion, but clears leaves through the superclass and runs no
   * network check.
   */
  protected final void deselectNode(TreeNode aNode)
  {
    if(aNode == null || !(aNode instanceof FileTreeNode2))
    {
      return;
    }
    
    if(((FileTreeNode2)aNode).getBranch())
    {
      Enumeration enumeration = aNode.children();
      
      while(enumeration.hasMoreElements())
      {
        Object object = enumeration.nextElement();

        if(!(object instanceof FileTreeNode2))
        {
          continue;
        }

        if(((FileTreeNode2)object).getBranch())
        {
          deselectNode((TreeNode)object);
        }
        else
        {
          super.deselectNode((TreeNode)object);
        }
      }
    }
    else
    {
      super.deselectNode(aNode);
    }
  }
  

  protected final void expandFirstChild(BackupFileNode rootNode)
  {
    // The superclass expansion runs first; then the computer node is opened too, so drives show on
    // first display.
    super.expandFirstChild(rootNode);
    
    if(myComputerNode != null)
    {
      tree.expandPath(new TreePath(myComputerNode.getPath()));
    }
  }
  
  
  /**
   * Groups the usable folder paths under one parent node, or returns null when no path is usable.
   * An empty display name takes the name of the first usable folder: [ "", "D:\Fav" ] with ""
   * gives a node named "Fav" with one child.
   */
  protected final FileTreeNode2 createFolderNode(ArrayList aPathList, String aDisplayName, Icon aIcon)
  {
    if(aPathList == null || aPathList.size() <= 0)
    {
      return null;
    }
    
    Object rawString = null;
    String pathStr = "";
    File folderObj = null;
    FileTreeNode2 tempNode = null;
    FileTreeNode2 mainNode = null;

    for(int i = 0; i < aPathList.size(); i++)
    {
      rawString = aPathList.get(i);
      
      // Entries that are not Strings, or are empty, are skipped. Registry lookups here appear to
      // yield "" when a value is missing.
      if(rawString instanceof String)
      {
        pathStr = (String)rawString;
        
        if(!"".equals(pathStr))
        {
          folderObj = new File(pathStr);
        }
        else
        {
          continue;
        }
      }
      else
      {
        continue;
      }
      
      // The parent is created lazily from the first usable path, so the default name comes from
      // that path.
      if(mainNode == null)
      {
        if("".equals(aDisplayName))
        {
          aDisplayName = folderObj.getName();
        }
        
        mainNode = new FileTreeNode2(this, new File(aDisplayName), aIcon, aDisplayName, true, true, false, true);
      }

      tempNode = new FileTreeNode2(this, folderObj, TreeSelectionPanel.closedFolderIcon, folderObj.getPath(), true, true, true, false);
      tempNode.addLoadingChild();
      mainNode.add(tempNode);
    }
    
    if(mainNode != null && mainNode.getChildCount() > 0)
    {
      return mainNode;
    }
    
    return null;
  }


  /**
   * Builds the standard quick-select group from the user's documents folder, the local mail
   * folder, the mail store and its address book, and the favorites and desktop folders. Entries
   * that cannot be resolved are left out.
   */
  protected final FileTreeNode2 createStandardFolders()
  {
    if(windowsUtil == null)
    {
      return null;
    }
    
    String foldersStr = UIRes.OBM_UI_RES.getMessage("SELECTFAST_STANDARD");

    FileTreeNode2 groupNode = new FileTreeNode2(this, new File(foldersStr), groupIcon, foldersStr, true, true, false, true);

    // My Documents Node
    String pathStr = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal");

    File folderObj = new File(pathStr);
    String displayStr = "";

    String installerPath = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\InstallerLocation");

    // The localized name for the documents folder is read from a cache value whose name is built
    // from the installer location. With no installer path, the lookup is skipped.
    if(!"".equals(installerPath))
    {
      File installerFile = new File(installerPath);
      displayStr = windowsUtil.getRegistryValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\ShellNoRoam\\MUICache", "@"+installerFile.getPath()+"\\shell32.dll,-9227");
    }

    // Try to get display name
    if("".equals(displayStr))
    {
      // Falls back to the folder's own name. If the documents path itself was empty, this is also
      // empty and no node is added.
      displayStr = folderObj.getName();
    }
    
    if(!"".equals(displayStr))
    {
      FileTreeNode2 tempNode = new FileTreeNode2(this, folderObj, myDocIcon, displayStr+" ("+folderObj.getPath()+")", true, true, true, false);
      tempNode.addLoadingChild();
      groupNode.add(tempNode);
    }

    FileTreeNode2 tempNode = null;
    
    // Outlook Node
    String homePathStr = System.getProperty("user.home");

    // On 9x systems, the drive letter of the home directory is combined with a fixed path. Other
    // systems use the home directory with any trailing backslash removed, so the separators do not
    // double.
    if(SystemInfo.isWindows9x)
    {
      pathStr = homePathStr.substring(0, 1)+":\\WINDOWS\\Application Data\\Microsoft\\Outlook";
    }
    else
    {
      if(homePathStr.endsWith("\\"))
      {
        homePathStr = homePathStr.substring(0, homePathStr.length() - 1);
      }
      
      pathStr = homePathStr+"\\Local Settings\\Application Data\\Microsoft\\Outlook";
    }
    
    folderObj = new File(pathStr);
    // The mail folder is added only if it already exists as a directory.
    if(folderObj.isDirectory())
    {
      tempNode = new FileTreeNode2(this, folderObj, outlookIcon, "Outlook ("+folderObj.getPath()+")", true);
      tempNode.addLoadingChild();
      groupNode.add(tempNode);
    }

    // Outlook Express Node
    ArrayList expressRoots = new ArrayList();
    String idKeyPath = "HKEY_CURRENT_USER\\Identities";
    Vector identityValues = windowsUtil.listRegistryValues(idKeyPath);
    
    DefaultMutableTreeNode rootNode = null;
    DefaultMutableTreeNode child1Node = null;

    if(identityValues != null)
    {
      for(int i = 0; i < identityValues.size(); i++)
      {
        Object value = identityValues.get(i);

        // The first SUB_KEY entry under the identities key gives the path. If none is found,
        // idKeyPath keeps the identities key itself.
        if(value instanceof NamedEntry)
        {
          if("SUB_KEY".equals(((NamedEntry)value).getType()))
          {
            idKeyPath = ((NamedEntry)value).getPath();
            break;
          }
        }
      }

      if(idKeyPath.endsWith("\\"))
      {
        idKeyPath = idKeyPath.substring(0, idKeyPath.length() - 1);
      }

      String keyPath = idKeyPath+"\\Software\\Microsoft\\Outlook Express\\5.0\\Store Root";
      String rootPath = windowsUtil.getRegistryString(keyPath);
      
      // The token is found case-insensitively, but the text after it is cut from the original
      // string. With a home of "C:\Home", "%UserProfile%\Mail" becomes "C:\Home\Mail".
      int index = rootPath.toLowerCase().indexOf("%userprofile%");
      
      if(index != -1)
      {
        String userHome = System.getProperty("user.home");
        String tempPath = userHome + rootPath.substring(index + "%userprofile%".length());
        
        if(index != 0)
        {
          // Replace %userprofile% with user directory
          rootPath = rootPath.substring(0, index) + tempPath;
        }
        else
        {
          rootPath = tempPath;
        }
      }

      expressRoots.add(rootPath);

      rootNode = createFolderNode(expressRoots, "Outlook Express", outlookExpressIcon);
    }
    
    // The address book can be added only when the mail store node was built.
    if(rootNode != null)
    {
      // Address Book Node
      NamedEntry tempEntry = windowsUtil.getRegistryKey("HKEY_CURRENT_USER\\Software\\Microsoft\\WAB\\WAB4\\Wab File Name");
      
      if(tempEntry instanceof RegistryStringValue)
      {
        String filePath = ((RegistryStringValue)tempEntry).getValue();
        File fileObj = new File(filePath);
        
        // The address book is a leaf; its icon comes from its file type.
        child1Node = new FileTreeNode2(this, fileObj, FileTypeIcons.getIconForFile(fileObj), filePath, false);
        rootNode.add(child1Node);
      }

      groupNode.add(rootNode);
    }

    // Favorite Node
    ArrayList favoritePaths = new ArrayList();
    favoritePaths.add(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Favorites"));
    favoritePaths.add(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Favorites"));

    rootNode = createFolderNode(favoritePaths, "", favoritesIcon);
    if(rootNode != null)
    {
      groupNode.add(rootNode);
    }

    // Desktop Node
    ArrayList desktopPaths = new ArrayList();
    desktopPaths.add(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop"));
    desktopPaths.add(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop"));

    rootNode = createFolderNode(desktopPaths, "", desktopIcon);
    if(rootNode != null)
    {
      groupNode.add(rootNode);
    }

    // An empty group is dropped, and selectFastRoot keeps its previous value.
    if(groupNode.getChildCount() <= 0)
    {
      return null;
    }
    
    selectFastRoot = groupNode;

    return groupNode;
  }

  /**
   * This calls selectNode, which selects through updateSelection, so every entry in the standard
   * quick-select group is selected.
   */
  public void selectFastRoots()
  {
    // Nothing is selected when the standard group was never built, such as on the plain-root
    // branch or when no entry resolved.
    if(selectFastRoot == null)
    {
      return ;
    }
    
    selectNode(selectFastRoot);
  }


  /**
   * Builds the advanced quick-select group. Paired common and per-user folders are grouped through
   * createFolderNode; each single shell folder gets its own node when its registry value is
   * non-empty.
   */
  protected final FileTreeNode2 createAdvancedFolders()
  {
    if(windowsUtil == null)
    {
      return null;
    }
    
    String foldersStr = UIRes.OBM_UI_RES.getMessage("SELECTFAST_ADVANCED");
    FileTreeNode2 groupNode = new FileTreeNode2(this, new File(foldersStr), groupIcon, foldersStr, true, true, false, true);

    // Application Data Node
    ArrayList appDataPaths = new ArrayList();
    appDataPaths.add(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common AppData"));
    appDataPaths.add(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\AppData"));

    FileTreeNode2 rootNode = createFolderNode(appDataPaths, "", TreeSelectionPanel.closedFolderIcon);
    if(rootNode != null)
    {
      groupNode.add(rootNode);
    }

    // Start Menu Node
    ArrayList startMenuPaths = new ArrayList();
    startMenuPaths.add(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Start Menu"));
    startMenuPaths.add(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Start Menu"));

    rootNode = createFolderNode(startMenuPaths, "", TreeSelectionPanel.closedFolderIcon);
    if(rootNode != null)
    {
      groupNode.add(rootNode);
    }

    // Templates Node
    ArrayList templatePaths = new ArrayList();
    templatePaths.add(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Templates"));
    templatePaths.add(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Templates"));

    rootNode = createFolderNode(templatePaths, "", TreeSelectionPanel.closedFolderIcon);
    if(rootNode != null)
    {
      groupNode.add(rootNode);
    }

    // Common Docs
    String docsPath = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Documents");

    if(!"".equals(docsPath))
    {
      // A single folder is added without a loading child and without checking that it exists.
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // Cache Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Cache");

    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // Cookies Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Cookies");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // Fonts Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Fonts");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // History Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\History");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // Local AppData Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Local AppData");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // NetHood Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\NetHood");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // PrintHood Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\PrintHood");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // Recent Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Recent");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // SendTo Node
    docsPath = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\SendTo");
    if(!"".equals(docsPath))
    {
      groupNode.add(new FileTreeNode2(this, new File(docsPath), TreeSelectionPanel.closedFolderIcon, docsPath, true, true, false, false));
    }

    // As with the standard group, the group is returned only if at least one entry resolved.
    if(groupNode.getChildCount() <= 0)
    {
      return null;
    }

    return groupNode;
  }


  /**
   * Prompts once for each selection that reaches a UNC path the model's filters include while its
   * cipher key or key hint is empty. It does this only while the panel's enabled flag is set.
   */
  protected final void checkNetworkPath(TreeNode aNode)
  {
    if(aNode == null || !(aNode instanceof BackupFileNode) || !enabled)
    {
      return;
    }
    
    String nodeStr = ((BackupFileNode)aNode).getFilePath();
    
    if(nodeStr.startsWith("\\\\") && model.isIncludedInFilters(nodeStr))
    {
      if("".equals(model.getCipherKey()) || "".equals(model.getKeyHint()))
      {
        // The dialog takes this panel's window as its owner. If that window is neither a Frame nor
        // a Dialog, such as when the panel is not in a window, no dialog is shown.
        Container parentDialog = this.getTopLevelAncestor();
        if(parentDialog instanceof Frame)
        {
          new CommandDialog((Frame)parentDialog, model).setVisible(true);
        }
        else if(parentDialog instanceof Dialog)
        {
          new CommandDialog((Dialog)parentDialog, model).setVisible(true);
        }
      }
    }
  }
  

  /**
   * True when any entry is a drive root; createWindowsRoots uses it to spot the shell folder that
   * lists the drives.
   */
  public static final boolean hasFileSystemRoot(File[] rootFiles)
  {
    if(rootFiles == null || rootFiles.length <= 0)
    {
      return false;
    }
    
    for(int i = 0; i < rootFiles.length; i++)
    {
      if(isDriveRootFile(rootFiles[i]))
      {
        return true;
      }
    }
    
    return false;
  }


  /**
   * Gives the drive letter with its colon, so both "C:" and "C:\" give "C:"; any other path gives
   * "".
   */
  protected final String getDriveLabel(File fileObj)
  {
    if(fileObj == null)
    {
      return "";
    }
    
    String pathStr = fileObj.getPath();
      
    if(pathStr.length() == 2 && ":".equals(pathStr.substring(1)))
    {
      return pathStr;
    }
    else if(pathStr.length() == 3 && ":\\".equals(pathStr.substring(1)))
    {
      return pathStr.substring(0, 2);
    }

    return "";
  }
  
  
  /**
   * Applies the same "X:" or "X:\" test as isDriveRoot to a File's path, so the sort and split
   * steps can work on File objects.
   */
  public static final boolean isDriveRootFile(File fileObj)
  {
    if(fileObj == null)
    {
      return false;
    }
    
    String pathStr = fileObj.getPath();
      
    if(pathStr.length() == 2 && ":".equals(pathStr.substring(1)))
    {
      return true;
    }
    else if(pathStr.length() == 3 && ":\\".equals(pathStr.substring(1)))
    {
      return true;
    }

    return false;
  }


  /**
   * Each FileSystemView method is looked up by reflection, so a runtime without it fails inside
   * the catch. The catch then turns useSystemView off for every helper.
   */
  protected final boolean isTraversable(File f)
  {
    if(!useSystemView)
    {
      // With system views off, no folder counts as traversable, so addRootFiles keeps only drive
      // roots.
      return false;
    }
    
    boolean traversable = false;

    try
    {
      Method method = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("isTraversable", fileClass);
      Object[] args = new Object[]{f};
      traversable = ((Boolean)method.invoke(fileSystemView, args)).booleanValue();
    }
    catch(Exception e)
    {
      useSystemView = false;
    }

    return traversable;
  }


  protected final boolean isFileSystem(File f)
  {
    if(!useSystemView)
    {
      // With system views off, every file counts as a file system entry, so createWindowsRoots
      // builds no shell-folder nodes from it.
      return true;
    }
    
    boolean isFileSystem = true;

    try
    {
      Method method = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("isFileSystem", fileClass);
      Object[] args = new Object[]{f};
      isFileSystem = ((Boolean)method.invoke(fileSystemView, args)).booleanValue();
    }
    catch(Exception e)
    {
      useSystemView = false;
    }

    return isFileSystem;
  }


  protected final String getDisplayName(File f)
  {
    if(!useSystemView)
    {
      // An empty name makes callers fall back to the drive label.
      return "";
    }
    
    String displayName = "";

    try
    {
      Method method = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("getSystemDisplayName", fileClass);
      Object[] args = new Object[]{f};
      displayName = (String)method.invoke(fileSystemView, args);
    }
    catch(Exception e)
    {
      useSystemView = false;
    }

    return displayName;
  }


  protected final Icon getSystemIcon(File f)
  {
    if(!useSystemView)
    {
      return null;
    }
    
    Icon systemIcon = null;

    // The existence check comes before the reflective call, so a missing file returns null without
    // affecting useSystemView.
    if(!f.exists())
    {
      return null;
    }
    
    try
    {
      Method method = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("getSystemIcon", fileClass);
      Object[] args = new Object[]{f};
      systemIcon = (Icon)method.invoke(fileSystemView, args);
    }
    catch(Exception e)
    {
      useSystemView = false;
    }

    return systemIcon;
  }
}
