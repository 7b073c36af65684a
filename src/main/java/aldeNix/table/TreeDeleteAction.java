/*
 * Deletes the selected tree entries from the library after two gates: the first selected node must
 * be of a deletable type, and each referenced entry needs the user's confirmation. The whole list
 * is then deleted in one library call.
 */
package aldeNix.table;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.TreeAction;
import common.synth.library.Multi;
import common.synth.library.Patch;
import fs1r.FS1rLibrary;
import aldeNix.AldeNix;

import javax.swing.JOptionPane;

final class TreeDeleteAction extends TreeAction {
    
    private LibraryTree tree;

    TreeDeleteAction(LibraryTree tree) {
        super(tree);
        this.tree = tree;
    }
    
    @Override
    protected final void perform(ObjectList array) {
        // Only the first path's node is checked; since multiple is set, an unsupported type gets a
        // message before the method returns.
        if (!tree.checkDeletable(selectionPaths[0].getLastPathComponent(),
                true)) {
            return;
        }
        // A selection that starts with a Multi skips the reference prompts altogether.
        if (!(array.getFirst() instanceof Multi)) {
            for (int i = 0; i < array.size(); ++i) {
                Item patch = (Patch) array.get(i);
                if (FS1rLibrary.isReferenced(
                        patch)) {
                    String message = "The "
                            + patch.getTypeName()
                            + " \""
                            + patch.getName()
                            + "\" is referenced in the database\n"
                            + "Are you sure that you wish to delete"
                            + " the entry?";
                    String title = "fs.factory - Delete "
                            + patch.getTypeName();
                    // Any answer but Yes stops the deletion, and it stops it for every item.
                    if (JOptionPane.showConfirmDialog(
                            tree.view,
                            message,
                            title,
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
            }
        }
        // Reached only when every referenced entry was confirmed, and then all items in the list
        // are deleted.
        FS1rLibrary library = ((AldeNix) tree.view.getApplication())
                .getLibrary();
        library.deleteItems(array);
    }

}
