package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes.ExMessageNode;
import com.ixdaria.afc.microsoft.ExMessageNodes.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * <p>Title: MailFolderNode</p>
 * <p>Description: Represents a node in the mailbox panel's tree</p>
 */
class MailFolderNode extends BackupFileNode
{
    /**
     * <p>Create a blank (i.e. unusable node) with a reference to its containing tree view</p>
     * @param owner tree view containing this node
     */
    public MailFolderNode(MailTreeContext owner)
    {
        // A blank node has no user object; it serves as the placeholder child that makes a folder
        // expandable.
        super(owner);
        this.owner = owner;
        loaded = false;
        nodeType = "";
    }

    /**
     * <p>Create a mail folder node</p>
     * @param owner context that this node is in
     * @param item the object represented by this node
     * @param icon icon to be displayed for node
     * @param name name of the object
     * @param isdir flag to indicate that this node is a DIR
     * @param isdummy a flag that indicates this is not a real node
     * @param is_loaded flag to indicate whether this node has been loaded with its corresponding children
     */
    public MailFolderNode(MailTreeContext owner, Object item, Icon icon, String name, boolean isdir, boolean isdummy, boolean is_loaded)
    {
        // The loaded flag is first reset and then set from is_loaded; only ExMessageNode items get
        // a node type, others keep "".
        super(owner, item, icon, name, isdir, isdummy);
        this.owner = owner;
        loaded = false;
        nodeType = "";
        loaded = is_loaded;
        if (!(item instanceof ExMessageNode))
            return;
        nodeType = ( (ExMessageNode) item).getType();
    }

    public MailFolderNode(MailTreeContext owner, Object item, Icon icon, String name, boolean isdir)
    {
        // This form always creates a dummy node already marked as loaded.
        this(owner, item, icon, name, isdir, true, true);
    }

    public final Node getMessageNode()
    {
        if (userObject instanceof Node)
            return (Node) userObject;
        return null;
    }

    /**
     * <p>get the exchange mailfolder type</p>
     */
    public final String getNodeType()
    {
        return nodeType;
    }

    /**
     * <p>get path associated to this node</p>
     * @return get node path corresponding to the mailfolderobject represented by this node
     */
    public final String getNodePath()
    {
        if (userObject != null && userObject instanceof Node)
            return ( (Node) userObject).getPath();
        return "";
    }

    /**
     * <p>This method is used to reload a set of children to replace the old ones.</p>
     */
    public final void reloadChildren()
    {
        // Each new child gets a placeholder so it can be expanded later without listing its
        // contents now.
        removeAllChildren(); //remove old nodes
        loadChildren(); //create new ones

        Enumeration enu = children();
        while (enu.hasMoreElements())
            ( (MailFolderNode)enu.nextElement()).addPlaceholderChild();
    }

    protected final void loadChildren()
    {
        Vector list = null;
        try
        {
            // Any listing failure leaves the node with no children and raises no error.
            list = owner.mailStore.list(getNodePath());
        }
        catch (Exception ex)
        {
            return;
        }
        Object items[] = null;
        if (list == null)
            return;
        else
            items = list.toArray();
        if (items == null)
            return;
        // Message nodes, mailboxes and user nodes are sorted; other containers keep the order
        // returned by the store.
        if (userObject instanceof ExMessageNode)
        {
            sortChildren(items);
        }
        else
        if (userObject instanceof Node)
        {
            String type = ( ( (Node) userObject).getType());
            if ( ("MBX".equals(type)) || ("USER_TYPE".equals(type)) || ("USR_ITEM_TYPE".equals(type)))
            {
                sortChildren(items);
            }
        }
        ArrayList leaves = new ArrayList();
        // Directories are added in sorted order first; non-directory items follow, keeping their
        // relative order.
        for (int i = 0; i < items.length; i++) //folders are added first, other nodes afterwards
        {
            if (items[i] instanceof Node)
            {
                Node fc = (Node) items[i];
                if (fc.isDir())
                    addChildNode(fc, true);
                else
                    leaves.add(fc);
            }
        }

        for (int i = 0; i < leaves.size(); i++)
            addChildNode(leaves.get(i), false);
    }

    protected final void addChildNode(Object item, boolean isdir)
    {
        if (item == null || !(item instanceof Node))
            return;
        Node f = (Node) item;
        // The File is built only to take the last path segment as the name and to pick an icon by
        // file type.
        File parent = new File(f.getPath());
        Icon icon = null;
        if (isdir)
            icon = iconFor(f);
        else
            icon = FileTypeIcons.getIconForFile(parent);
        String name = parent.getName();
        add(new MailFolderNode(owner, f, icon, name, isdir));
    }

    /**
     * <p>add a placeholder child node to a tree node if it needs one</p>
     */
    public final void addPlaceholderChild()
    {
        if (isDirectory())
        {
            BackupFileNode bfn = new MailFolderNode(owner);
            bfn.setAllowsChildren(false);
            add(bfn);
        }
    }

    /**
     * <p>sort the child objects; the comparator depends on whether this node is a
     * message node and whether it lies inside an outbox</p>
     */
    protected final void sortChildren(Object[] items)
    {
        boolean isItemImpl = false;
        boolean isOutBox = false;
        if (getUserObject() instanceof ExMessageNode)
            isItemImpl = true;
        TreeNode pr = this;
        // The walk goes up through consecutive message-node ancestors; it stops at the first
        // non-message node, or at an OUTBOX.
        while (pr != null)
        {
            if (!(pr instanceof MailFolderNode))
                break;
            Object userobj = ( (MailFolderNode) pr).getUserObject();
            if (userobj instanceof ExMessageNode)
            {
                ExMessageNode mfn = (ExMessageNode) userobj;
                if ("OUTBOX".equals(mfn.getType()))
                {
                    isOutBox = true;
                    break;
                }
            }
            else
                break;
            pr = pr.getParent();
        }
        // Message items inside an outbox use MailNodeComparator; other message items use the date
        // comparator; everything else is sorted by path.
        if (isItemImpl && isOutBox)
            Arrays.sort(items, new MailNodeComparator(this));
        else
        if (isItemImpl && !isOutBox)
            Arrays.sort(items, new MailNodeDateComparator(this));
        else
            Arrays.sort(items, new PathComparator2(this));
    }

    protected final Date parseMailDate(String text)
    {
        // The expected form is "M/D/YYYY H:MM:SS AM", e.g. "3/7/2004 1:05:09 PM" gives
        // "03072004130509". Input without a space, a slash or a colon throws
        // StringIndexOutOfBoundsException.
        if (text == null || "".equals(text))
            return null;
        int spaceAt = text.indexOf(" ");
        String datepart = text.substring(0, spaceAt);
        String timepart = text.substring(spaceAt + 1, text.length());
        int firstSlash = datepart.indexOf("/");
        int lastSlash = datepart.lastIndexOf("/");
        String month = datepart.substring(0, firstSlash);
        String day = datepart.substring(firstSlash + 1, lastSlash);
        String year = datepart.substring(lastSlash + 1, datepart.length());
        int firstColon = timepart.indexOf(":");
        int lastColon = timepart.lastIndexOf(":");
        String hr = timepart.substring(0, firstColon);
        String minute = timepart.substring(firstColon + 1, lastColon);
        // The seconds end three characters before the end, skipping the space and the two-letter
        // AM/PM marker.
        String sec = timepart.substring(lastColon + 1, timepart.length() - 3);
        String ampm = timepart.substring(timepart.length() - 2, timepart.length());
        //zero prefix single digits
        if (month.length() == 1)
            month = "0" + month;
        if (day.length() == 1)
            day = "0" + day;
        if (hr.length() == 1)
            hr = "0" + hr;
        if (minute.length() == 1)
            minute = "0" + minute;
        if (sec.length() == 1)
            sec = "0" + sec;
        //convert hours in 24hour mode
        if (ampm.equalsIgnoreCase("PM"))
        {
            // "12 PM" stays "12", while "12 AM" is written as "00", as on the usual clock.
            Integer _hr = new Integer(hr);
            if (_hr.intValue() < 12)
                _hr = new Integer(_hr.intValue() + 12);
            if (_hr.intValue() == 24)
                hr = "00";
            else
                hr = String.valueOf(_hr.intValue());
        }
        else
        if ("12".equals(hr))
            hr = "00";
        StringBuffer buf = new StringBuffer();
        buf.append(month);
        buf.append(day);
        buf.append(year);
        buf.append(hr);
        buf.append(minute);
        buf.append(sec);

        return (DateUtil.parseDate(buf.toString(), "MMddyyyyHHmmss"));
    }

    protected boolean loaded;
    protected String nodeType;

    /**
     * <p>Is children() for this node loaded?</p>
     *
     * @return flag to indicate if children are loaded
     */
    public final boolean isLoaded()
    {
        return loaded;
    }

    /**
     * <p>get the icon for the folder type of a node</p>
     */
    protected final Icon iconFor(Node item)
    {
        if (item == null)
            return MailTreeContext.defaultIcon;
        String type = item.getType();
        if ( ("MBX".equals(type)))
            return MailTreeContext.mailboxIcon;
        else
        if ( ("Public Folders".equals(type)))
            return MailTreeContext.publicFoldersIcon;
        else
        if ( ("USER_TYPE".equals(type)))
            return MailTreeContext.userIcon;
        else
        if ( ("PUBLIC_FILE_TYPE".equals(type)))
            return MailTreeContext.defaultIcon;
        else
        if ( ("CALENDAR".equals(type)))
            return MailTreeContext.calendarIcon;
        else
        if ( ("CONTACTS".equals(type)))
            return MailTreeContext.contactsIcon;
        else
        if ( ("DELETED_ITEMS".equals(type)))
            return MailTreeContext.deletedItemsIcon;
        else
        if ( ("DRAFTS".equals(type)))
            return MailTreeContext.draftsIcon;
        else
        if ( ("INBOX".equals(type)))
            return MailTreeContext.inboxIcon;
        else
        if ( ("JOURNAL".equals(type)))
            return MailTreeContext.journalIcon;
        else
        if ( ("JUNK".equals(type)))
            return MailTreeContext.junkIcon;
        else
        if ( ("NOTES".equals(type)))
            return MailTreeContext.notesIcon;
        else
        if ( ("OUTBOX".equals(type)))
            return MailTreeContext.outboxIcon;
        else
        if ( ("SENT_ITEMS".equals(type)))
            return MailTreeContext.sentItemsIcon;
        else
        if ( ("TASKS".equals(type)))
            return MailTreeContext.tasksIcon;
        return MailTreeContext.defaultIcon;
    }

    /**
     * <p>get node leaf status</p>
     */
    public final boolean isLeaf()
    {
        // Only Node items can be leaves, and only when they are not directories; blank
        // placeholders are never reported as leaves.
        if ( (userObject != null))
        {
            if (userObject instanceof Node)
                return !getMessageNode().isDir();
            else
                return false;
        }
        else
            return false;
    }

    private final MailTreeContext owner;
}
