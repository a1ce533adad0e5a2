/*
 * A Swing tree node owned by a BackupSetTree that carries an icon, a label, folder and enabled
 * flags and a deleted status. When its user object is a CheckSumInfo, the node builds a full name
 * from that info. It then asks the owner's backupSet whether that path is selected, included or
 * allowed, and turns the answers into a status code or an existence flag. toString returns the
 * label, which the default tree renderer displays.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class BackupTreeNode extends DefaultMutableTreeNode
{
    protected Icon icon;
    protected String label;
    protected boolean folder;
    protected boolean enabled;
    protected boolean deleted;
    protected String statusText;
    private final BackupSetTree owner;

    public BackupTreeNode(BackupSetTree owner)
    {
        this.owner = owner;
        icon = null;
        label = "";
        folder = false;
        enabled = true;
        deleted = false;
        statusText = "";
    }

    /**
     * Fields are reset to their defaults first and then overwritten by the arguments. A
     * CheckSumInfo user object whose isCompressed() is true marks the node deleted with status
     * text "Deleted". Any other user object leaves the node not deleted.
     */
    public BackupTreeNode(BackupSetTree owner, Object userObj, Icon icon, String label, boolean folder, boolean enabled)
    {
        super(userObj);
        this.owner = owner;
        this.icon = null;
        this.label = "";
        this.folder = false;
        this.enabled = true;
        deleted = false;
        statusText = "";
        this.icon = icon;
        this.label = label;
        this.folder = folder;
        this.enabled = enabled;
        if (userObj != null && (userObj instanceof CheckSumInfo)) {
            CheckSumInfo info = (CheckSumInfo)userObj;
            deleted = info.isCompressed();
            if (deleted)
                statusText = "Deleted";
        }
    }

    /**
     * Packs the two flags into 0 to 3, with folder worth 2 and enabled worth 1. For example,
     * folder and enabled gives 3, enabled only gives 1 and neither gives 0.
     */
    protected final int statusCode(boolean isFolder, boolean isEnabled)
    {
        int code = 0;
        if (isFolder)
            if (isEnabled)
                code = 3;
            else
                code = 2;
        else
        if (isEnabled)
            code = 1;
        return code;
    }

    /**
     * A null or empty name returns 0 without consulting the backup set. Otherwise isPathSelected
     * supplies the folder bit and isPathIncluded the enabled bit.
     */
    protected final int statusOf(String fullName)
    {
        if (fullName == null || "".equals(fullName))
            return 0;
        boolean isFolder = owner.backupSet.isPathSelected(fullName);
        boolean isEnabled = owner.backupSet.isPathIncluded(fullName);
        return statusCode(isFolder, isEnabled);
    }

    public final Icon getIcon()
    {
        return icon;
    }

    /**
     * Joins label, owner, location and state with no separator between them. Any user object other
     * than a CheckSumInfo yields "", which statusOf and isExisting treat as no status and not
     * existing.
     */
    public final String getFullName()
    {
        if (userObject != null && (userObject instanceof CheckSumInfo)) {
            CheckSumInfo info = (CheckSumInfo)userObject;
            StringBuffer fullName = new StringBuffer();
            fullName.append(info.getLabel()).append(info.getOwner()).append(info.getLocation()).append(info.getState());
            return fullName.toString();
        } else {
            return "";
        }
    }

    public final int getStatus()
    {
        String fullName = getFullName();
        return statusOf(fullName);
    }

    public final String getStatusText()
    {
        return statusText;
    }

    public final boolean isFolder()
    {
        return folder;
    }

    public final boolean isReadOnly()
    {
        return false;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * True only when the backup set does not allow the full name. An empty name gives false.
     */
    public final boolean isExisting()
    {
        String fullName = getFullName();
        if (fullName == null || "".equals(fullName)) {
            return false;
        } else {
            boolean isFound = !owner.backupSet.isPathAllowed(fullName);
            return isFound;
        }
    }

    public final String toString()
    {
        return label;
    }
}
