/*
 * JTree whose tooltip is the status text of the BackupTreeNode under the mouse. A point outside
 * any row, any other node type, and null or empty text all give no tooltip.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class HintTree extends JTree
{
    private final BackupSetTree owner;
    
    HintTree(BackupSetTree owner)
    {
        this.owner = owner;
    }
    
    public final String getToolTipText(MouseEvent event)
    {
        int row_num = getRowForLocation(event.getX(), event.getY());
        
        // -1 means there is no row at the point, which also ensures that getPathForLocation below
        // returns a path.
        if(row_num == -1)
        {
            return null;
        }
        
        TreePath path = getPathForLocation(event.getX(), event.getY());
        
        Object node = path.getLastPathComponent();
        
        if(!(node instanceof BackupTreeNode))
        {
            return null;
        }
        
        BackupTreeNode node2 = (BackupTreeNode)node;
        
        String text = node2.getStatusText();
        
        if(text == null || "".equals(text))
        {
            return null;
        }
        
        return text;
    }
}
