/*
 * Tree action that ignores the selection it is given. It applies an edit to the node at the tree's
 * selection path, which must be a PerformanceBase or the cast fails.
 */
package aldeNix.table;

import common.synth.ObjectList;

final class SelectedNodeAction extends common.synth.TreeAction {

    private LibraryTree tree;

    SelectedNodeAction(LibraryTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void perform(ObjectList selection) {
        fs1r.PerformanceBase performance = (fs1r.PerformanceBase) tree.getSelectionPath().getLastPathComponent();

        tree.applyEdit(performance);
    }
}
