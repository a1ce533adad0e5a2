package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeExpandListener implements TreeExpansionListener  { 
    private final FileSystemTree owner;
    
    TreeExpandListener(FileSystemTree fileSystemTree)
    {
        this.owner = fileSystemTree;
    }
    
    /**
     * Nodes that are not selectable are left as they are; others reload their children and tell
     * the model, with the tree disabled meanwhile.
     */
    public final void treeExpanded(TreeExpansionEvent event)
    {
    	TreePath path = event.getPath();
    	if(path != null)
    	{
    		FileTreeNode2 node = (FileTreeNode2)path.getLastPathComponent();
    		if(!node.getSelectable())
    			return;
    		owner.disableTree();
    		node.reloadChildren();
    		((DefaultTreeModel)owner.tree.getModel()).reload(node);
    		owner.enableTree();
    	}
    }

    public final void treeCollapsed(TreeExpansionEvent event) {}
}
