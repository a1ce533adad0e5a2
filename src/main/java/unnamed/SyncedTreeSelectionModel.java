/*
 * Tree selection model that, when built, installs its inherited list selection model as the owning
 * TreeTable's selection model.
 */
package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;

class SyncedTreeSelectionModel extends DefaultTreeSelectionModel {
    private final TreeTable owner;

    SyncedTreeSelectionModel(TreeTable owner) {
        this.owner = owner;
        this.owner.setSelectionModel(this.listSelectionModel);
    }
}
