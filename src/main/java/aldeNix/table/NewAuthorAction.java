/*
 * Creates an author: the name entered in the dialog becomes a Bank added under the library's
 * authors, and cancelling adds nothing.
 */
package aldeNix.table;

import common.NameDialog;
import common.synth.ObjectList;
import common.synth.library.Bank;

final class NewAuthorAction extends LibraryTableAction {
    
    private LibraryTable table;

    NewAuthorAction(LibraryTable table) {
        super(table);
        this.table = table;
    }

    @Override
    protected final void perform(ObjectList array) {
        NameDialog dialog = new NameDialog(table.owner.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled()) {
            Bank author = new Bank(dialog.getEnteredName());
            table.library.addItem(
                table.library.getAuthors(),
                author);
        }
    }

}
