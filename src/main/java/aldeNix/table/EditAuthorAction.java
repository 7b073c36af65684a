/*
 * Assigns an author to the selected library entries. A name dialog offers the existing author
 * names, and the author is found or created. The entries are then inserted into that author's data
 * as an undoable edit.
 */
package aldeNix.table;

import common.NameDialog;
import common.synth.ObjectList;
import common.synth.TreeAction;
import common.synth.library.Bank;
import common.synth.library.Library;
import common.synth.library.Patch;
import common.edit.InsertItemsEdit;
import common.edit.Edit;
import aldeNix.AldeNix;

import javax.swing.JFrame;
import javax.swing.undo.UndoableEditSupport;

final class EditAuthorAction extends TreeAction {
    
    private LibraryTree tree;

    EditAuthorAction(LibraryTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void perform(ObjectList array) {
        Library library = ((AldeNix) tree.view.getApplication())
                .getLibrary();
        setAuthor(tree.view.getApplication(), library, array, tree.undoSupport);
        // The selection is cleared whether or not the dialog was cancelled.
        tree.clearSelection();
    }

    /**
     * Asks for the author's name and gives the entries of the list that author as an undoable
     * edit (also for the library table).
     */
    static void setAuthor(JFrame owner, Library library, ObjectList array, UndoableEditSupport undoSupport) {
        NameDialog dialog = new NameDialog(owner,
                library.getAuthors().getNames());
        dialog.setVisible(true);
        if (!dialog.isCancelled()) {
            String name = dialog.getEnteredName();
            Patch author;
            // A name not yet among the authors gets a new Bank, added to the library before the
            // insert so the edit has a target.
            if ((author = (Bank) library.getAuthors().findByName(name)) == null) {
                author = new Bank(name);
                library.addItem(library.getAuthors(), author);
            }
            author.setModified(true);
            author.refresh();
            // The edit is applied once through redo and then posted, so a later undo takes the
            // entries back out of the author.
            Edit edit = new InsertItemsEdit(library, array, author.getData());
            edit.redo();
            undoSupport.postEdit((InsertItemsEdit) edit);
        }
    }

}
