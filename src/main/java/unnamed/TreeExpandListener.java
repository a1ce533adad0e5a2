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
    public final void treeExpanded(TreeExpansionEvent treeexpansionevent)
    {
    	TreePath treepath = treeexpansionevent.getPath();
    	if(treepath != null)
    	{
    		FileTreeNode2 filetreenode2 = (FileTreeNode2)treepath.getLastPathComponent();
    		if(!filetreenode2.getSelectable())
    			return;
    		owner.disableTree();
    		filetreenode2.reloadChildren();
    		((DefaultTreeModel)owner.tree.getModel()).reload(filetreenode2);
    		owner.enableTree();
    	}
    }

    public final void treeCollapsed(TreeExpansionEvent treeexpansionevent) {}
}
