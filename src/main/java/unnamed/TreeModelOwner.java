/*
 * Mailbox tree node that lazily lists its children from the owner's browser, using the path of its
 * ExMessageNodes.Node user object. reloadChildren clears the node, loads the children and gives
 * each directory child a placeholder child so it can be expanded later. Folders are added before
 * other nodes. Folders get icons chosen by type or well-known name, and other nodes get file
 * icons. A node of type "MBX" has its listing sorted with PathComparator first.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

class TreeModelOwner
    extends BackupFileNode
{
    protected boolean loadChildrenOnExpand; 

    private final MailTreeContext owner;

    /**
     * Builds a bare node with no user object; addPlaceholderChild adds such nodes.
     */
    public TreeModelOwner(MailTreeContext tree)
    {
        super(tree);

        owner = tree;

        loadChildrenOnExpand = false;
    }
    
    public TreeModelOwner(MailTreeContext tree, Object object, Icon openIcon, String description, boolean allowsChildren, boolean canLoop, boolean loadChildrenOnExpand)
    {
        super(tree, object, openIcon, description, allowsChildren, canLoop);

        owner = tree;
        
        this.loadChildrenOnExpand = false;

        this.loadChildrenOnExpand = loadChildrenOnExpand;
    }
    
    /**
     * Defaults canLoop and loadChildrenOnExpand to true.
     */
    public TreeModelOwner(MailTreeContext tree, Object object, Icon openIcon, String description, boolean allowsChildren)
    {
    	this(tree, object, openIcon, description, allowsChildren, true, true);
	}    
    
    /**
     * Returns "" when the user object is null or not an ExMessageNodes.Node, such as for a
     * placeholder.
     */
    public final String getFilePath()
    {
        if ((userObject != null) && (userObject instanceof ExMessageNodes.Node))
        {
            return ((ExMessageNodes.Node) userObject).getPath();
        }

        return "";
    }

    public final void reloadChildren()
    {
        // Existing children are removed first so that repeated reloads do not duplicate entries.
        removeAllChildren();

        loadChildren();

        Enumeration childNodes = children();
        while (childNodes.hasMoreElements())
        {
            TreeModelOwner item = (TreeModelOwner) childNodes.nextElement();
            // Every child comes from addChildNode, so each is a TreeModelOwner, and only directory
            // children get a placeholder.
            item.addPlaceholderChild();
        }
    }

    protected final void loadChildren()
    {
        Vector files = null;
        Object[] filenames = null;

        try
        {
            // Any exception from the browser, or a null listing, leaves the node with no children
            // and reports nothing.
            files = owner.mailStore.list(getFilePath());
        }
        catch (Exception re)
        {
            return;
        }

        if (files != null)
        {
            filenames = files.toArray();
        }
        else
        {
            return;
        }

        if (filenames == null)
        {
            return;
        }

        if ((userObject instanceof ExMessageNodes.Node) && ("MBX".equals(((ExMessageNodes.Node) userObject).getType())))
        {
            this.sortChildren(filenames);
        }

        // folders are added first, the other nodes after them
        ArrayList mailboxList = new ArrayList();

        // Entries that are not ExMessageNodes.Node are skipped. Folders and other nodes each keep
        // their relative order from the listing.
        for (int i = 0; i < filenames.length; i++)
        {
            if (!(filenames[i] instanceof ExMessageNodes.Node))
            {
                continue;
            }
            else
            {
                ExMessageNodes.Node childNode = (ExMessageNodes.Node) filenames[i];
                if (childNode.isDir())
                {
                    addChildNode(childNode, true);
                }
                else
                {
                    mailboxList.add(childNode);
                }
            }
        }
        for (int i = 0; i < mailboxList.size(); i++)
        {
            addChildNode(mailboxList.get(i), false);
        }
    }

    /**
     * addOnlyDir selects the icon source and also becomes allowsChildren for the new node. The
     * label is the last path component, so "/a/Inbox" is shown as "Inbox".
     */
    protected final void addChildNode(Object node, boolean addOnlyDir)
    {
        if (node == null)
        {
            return;
        }
        else if (node instanceof ExMessageNodes.Node)
        {
            ExMessageNodes.Node childNode = (ExMessageNodes.Node) node;
            File file = new File(childNode.getPath());

            Icon dirIcon = null;

            if (addOnlyDir)
            {
                dirIcon = getNodeIcon(childNode);
            }
            else
            {
                dirIcon = FileTypeIcons.getIconForFile(file);
            }
            String name = file.getName();

            TreeModelOwner item = new TreeModelOwner(owner, childNode, dirIcon, name, addOnlyDir);
            this.add(item);
        }
    }

    /**
     * Only nodes whose inherited directory flag is set get a placeholder child.
     */
    public final void addPlaceholderChild()
    {
        if (!directory)
            {
            return;
            }
        this.add(new TreeModelOwner(owner));
    }

    protected final void sortChildren(Object[] nodeFiles)
    {
        Arrays.sort(nodeFiles, new PathComparator(this));
    }

    /**
     * Checks the node type first and then the lowercased folder name. For example, "Inbox" becomes
     * "inbox" and gets inboxIcon. Any name that is not recognised gets defaultIcon, as does a null
     * node.
     */
    protected final Icon getNodeIcon(ExMessageNodes.Node folderNode)
    {
        if (folderNode == null)
        {
            return MailTreeContext.defaultIcon;
        }
        else
        {
            String folderNodeType = folderNode.getType();

            if ("MBX".equals(folderNodeType))
            {
                return MailTreeContext.mailboxIcon;
            }
            else if ("Public Folders".equals(folderNodeType))
            {
                return MailTreeContext.publicFoldersIcon;
            }
            else if ("USER_TYPE".equals(folderNodeType))
            {
                return MailTreeContext.userIcon;
            }
            else
            {
                // well-known folder names in English, traditional and simplified Chinese
                String name = (new File(folderNode.getPath())).getName();
                name = name.toLowerCase();

                if ("calendar".equals(name) || "\u884c\u4e8b\u66c6".equals(name) || "\u65e5\u5386".equals(name))
                {
                    return MailTreeContext.calendarIcon;
                }
                else if ("contacts".equals(name) || "\u9023\u7d61\u4eba".equals(name) || "\u8054\u7cfb\u4eba".equals(name))
                {
                    return MailTreeContext.contactsIcon;
                }
                else if ("deleted items".equals(name) || "\u522a\u9664\u7684\u90f5\u4ef6".equals(name)
                    || "\u5df2\u5220\u9664\u90ae\u4ef6".equals(name))
                {
                    return MailTreeContext.deletedItemsIcon;
                }
                else if ("drafts".equals(name) || "\u8349\u7a3f".equals(name) || "\u8349\u7a3f".equals(name))
                {
                    return MailTreeContext.draftsIcon;
                }
                else if ("inbox".equals(name) || "\u6536\u4ef6\u5323".equals(name) || "\u6536\u4ef6\u7bb1".equals(name))
                {
                    return MailTreeContext.inboxIcon;
                }
                else if ("journal".equals(name) || "\u65e5\u8a8c".equals(name) || "\u65e5\u8bb0".equals(name))
                {
                    return MailTreeContext.journalIcon;
                }
                else if ("junk e-mail".equals(name) || "\u5783\u573e\u90f5\u4ef6".equals(name) || "\u5783\u573e\u90ae\u4ef6".equals(name))
                {
                    return MailTreeContext.junkIcon;
                }
                else if ("notes".equals(name) || "\u8a18\u4e8b".equals(name) || "\u4fbf\u7b3a".equals(name))
                {
                    return MailTreeContext.notesIcon;
                }
                else if ("outbox".equals(name) || "\u5bc4\u4ef6\u5323".equals(name) || "\u53d1\u4ef6\u7bb1".equals(name))
                {
                    return MailTreeContext.outboxIcon;
                }
                else if ("sent items".equals(name) || "\u5bc4\u4ef6\u5099\u4efd".equals(name) || "\u5df2\u53d1\u9001\u90ae\u4ef6".equals(name))
                {
                    return MailTreeContext.sentItemsIcon;
                }
                else if ("tasks".equals(name) || "\u5de5\u4f5c".equals(name) || "\u4efb\u52a1".equals(name))
                {
                    return MailTreeContext.tasksIcon;
                }
                return MailTreeContext.defaultIcon;
            }
        }
    }
}
