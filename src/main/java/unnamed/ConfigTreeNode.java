/*
 * Tree node whose behaviour depends on an integer type code and on the nearest ancestor that holds
 * a BackupSource. findDataNode climbs the parents until it reaches such a node, and returns null
 * if it reaches a type-0 node first. The name, the type name, the checked flag and most icons are
 * resolved through that data node. Removals go through the owning panel's DefaultTreeModel so the
 * tree view is told about them.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ConfigTreeNode
        extends DefaultMutableTreeNode
{
    /**
     * Type code set by the creator. getIcon maps the known codes to icons, and codes 0 and 100
     * also change how findDataNode and setChecked behave.
     */
    int nodeType;
    boolean checked;
    private final BackupSetTreePanel owner;
    
    public ConfigTreeNode(BackupSetTreePanel owner, Object userObject, int nodeType)
    {
        super(userObject);
        
        this.owner = owner;
        this.nodeType = -1;
        this.checked = false;
        this.nodeType = nodeType;
    }
    
    /**
     * A type-100 node stores the flag itself. Any other node passes the flag to the node that
     * findDataNode returns, and does nothing when there is none.
     */
    public final void setChecked(boolean checked)
    {
        if(nodeType == 100)
        {
            this.checked = checked;
        }
        else
        {
            ConfigTreeNode node = findDataNode();
            
            if(node != null)
            {
                node.setChecked(checked);
            }
        }
    }
    
    /**
     * Returns null at a type-0 node and returns this node when it holds a BackupSource; otherwise
     * it asks the parent. Every ancestor visited must exist and be a ConfigTreeNode, otherwise the
     * cast or the call fails.
     */
    public final ConfigTreeNode findDataNode()
    {
        if(nodeType == 0)
        {
            return null;
        }
        
        if(getUserObject() instanceof BackupSource)
        {
            return this;
        }
        
        return ((ConfigTreeNode)getParent()).findDataNode();
    }
    
    public final BackupSource getDataObject()
    {
        DefaultMutableTreeNode node = findDataNode();
        
        if(node == null)
        {
            return null;
        }
        
        return (BackupSource)node.getUserObject();
    }
    
    /**
     * Returns the session id of the data node's BackupSource, or an empty string when no data node
     * is found.
     */
    public final String getName()
    {
        BackupSource backupSet = getDataObject();
        
        if(backupSet == null)
        {
            return "";
        }
        
        return backupSet.getSessionId();
    }
    
    public final String getTypeName()
    {
        BackupSource backupSet = getDataObject();
        
        if(backupSet == null)
        {
            return "";
        }
        
        return backupSet.getBackupType();
    }
    
    /**
     * Chooses the icon from nodeType, and any code not listed returns null. A type-100 node
     * chooses by its checked flag, and types 200 and up mostly use fixed static icons.
     */
    public final Icon getIcon()
    {
        switch(nodeType)
        {
            case 0:

                return ProfilePanel.icon;
            case 100:
                // A checked node compares its type name with fixed strings. A name that matches
                // none of them, or the empty name returned when there is no data node, falls
                // through to fileIcon.
                if(checked)
                {
                    String typeName = getTypeName();
                    
                    if("Lotus Domino".equals(typeName))
                    {
                        return BackupSetTreePanel.lotusDominoIcon;
                    }
                    
                    if("Lotus Notes".equals(typeName))
                    {
                        return BackupSetTreePanel.lotusNotesIcon;
                    }
                    
                    if("Microsoft Exchange Server".equals(typeName))
                    {
                        return BackupSetTreePanel.exchangeIcon;
                    }
                    
                    if("Microsoft Exchange Mail".equals(typeName))
                    {
                        return BackupSetTreePanel.exchangeMailIcon;
                    }
                    
                    if("Microsoft SQL Server".equals(typeName))
                    {
                        return BackupSetTreePanel.sqlServerIcon;
                    }
                    
                    if("MySQL".equals(typeName))
                    {
                        return BackupSetTreePanel.mySqlIcon;
                    }
                    
                    if("Oracle Database Server".equals(typeName))
                    {
                        return BackupSetTreePanel.oracleIcon;
                    }
                    
                    if("System State".equals(typeName))
                    {
                        return BackupSetTreePanel.sysStateIcon;
                    }
                    
                    return BackupSetTreePanel.fileIcon;
                }

                // An unchecked type-100 node leaves the choice to BackupSetPanel2 and passes it
                // the data object, which may be null.
                return BackupSetPanel2.getIcon(getDataObject());
            case 200:
                return SourcePanel.getSourceIcon(getDataObject());
            case 300:
                return SchedulePanel.icon;
            case 400:
                return FolderIcons.FILTER_ICON;
            case 500:
                return CommandToolPanel.icon;
            case 600:
                return SettingPanel.nodeIcon;
            case 601:
                return MailIcons.nodeSettingIcon;
            case 602:
                return SqlIcons.settingsIcon;
            case 603:
                return DeltaPanel.NODE_ICON;
            case 604:
                return StateIcons.icon;
            case 605:
                return RetentionSettingNode.icon;
        }
        
        return null;
    }
    
    public final int getNodeType()
    {
        return nodeType;
    }
    
    /**
     * Removal goes through owner.tree's model so that it fires the node-removed event. That model
     * must be a DefaultTreeModel.
     */
    public final void removeFromParent()
    {
        ((DefaultTreeModel)owner.tree.getModel()).removeNodeFromParent(this);
    }
    
    public final void removeAllChildren()
    {
        // Removes the last child through the model until none remain, so each removal is reported.
        // Every child must be a ConfigTreeNode.
        while (getChildCount() > 0)
        {
            ((ConfigTreeNode)getLastChild()).removeFromParent();
        }
    }
}
