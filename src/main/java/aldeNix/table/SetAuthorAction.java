package aldeNix.table;

import common.NameDialog;
import common.edit.Edit;
import common.edit.InsertItemsEdit;
import common.synth.ObjectList;
import common.synth.library.Bank;
import common.synth.library.Patch;

import fs1r.FS1rLibrary;

/**
 * The "Edit Author..." item of the library table (the tree's is EditAuthorAction): gives the
 * entries of the selected rows one author, chosen or typed in a dialog, as one undoable edit; an
 * author with a new name is added to the library first.
 */
final class SetAuthorAction extends TableAction2
{
    private LibraryTable table;

    SetAuthorAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void perform(ObjectList items)
    {
        FS1rLibrary library = table.library;
        NameDialog dialog = new NameDialog(table.frame.getSynth(), library.getAuthors().getNames());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            String name = dialog.getEnteredName();
            // An existing author with this name is reused rather than added again.
            Patch author = (Bank)library.getAuthors().findByName(name);
            if (author == null)
            {
                author = new Bank(name);
                library.addItem(library.getAuthors(), author);
            }
            author.setModified(true);
            author.refresh();
            // redo applies the change now; posting only records it for undo.
            Edit edit = new InsertItemsEdit(library, items, author);
            edit.redo();
            table.undoSupport.postEdit(edit);
        }
        // Runs whether or not the dialog was cancelled.
        table.clearSelection();
    }
}
