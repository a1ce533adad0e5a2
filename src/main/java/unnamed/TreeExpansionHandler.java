/*
 * Passes each tree expansion event to the owning BackupTreeView through onNodeExpanded; collapse
 * events are received but nothing is done with them.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    private BackupTreeView owner;

    TreeExpansionHandler(BackupTreeView owner)
    {
        this.owner = owner;
    }

    public final void treeExpanded(TreeExpansionEvent event) { owner.onNodeExpanded( event); }

    public final void treeCollapsed(TreeExpansionEvent event) {}

}
