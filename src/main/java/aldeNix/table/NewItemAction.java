package aldeNix.table;

import common.NameDialog;
import common.synth.ObjectList;
import common.synth.library.Bank;

final class NewItemAction extends common.synth.TreeAction {

    private Fs1rTree tree;

    NewItemAction(Fs1rTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void performAction(ObjectList selection) {

// Create a new bank then add it to the library
        NameDialog dialog = new NameDialog(tree.host.getHost());
        dialog.setVisible(true);
        if (dialog.isCancelled()) {
            return;
        }

        Bank bank = new Bank(dialog.getEnteredName());

        tree.library.add(tree.library.getRootNode(), bank);
    }
}
