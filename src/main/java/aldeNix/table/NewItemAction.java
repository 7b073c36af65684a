/*
 * Tree action that asks for a name, then adds a new Bank with that name to the library under its
 * authors item. The selection passed in is not used.
 */
package aldeNix.table;

import common.NameDialog;
import common.synth.ObjectList;
import common.synth.library.Bank;

final class NewItemAction extends common.synth.TreeAction {

    private LibraryTree tree;

    NewItemAction(LibraryTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void perform(ObjectList selection) {

// Create a new bank then add it to the library
        NameDialog dialog = new NameDialog(tree.view.getApplication());
        dialog.setVisible(true);
        // Cancelling the name dialog returns early, so the library stays unchanged.
        if (dialog.isCancelled()) {
            return;
        }

        Bank bank = new Bank(dialog.getEnteredName());

        tree.library.addItem(tree.library.getAuthors(), bank);
    }
}
