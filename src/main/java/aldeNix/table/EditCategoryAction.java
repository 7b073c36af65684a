/*
 * Asks for one category and applies it to every item the row action passes in, as an undoable
 * CategoryEdit. The dialog's result is read straight after it is shown. The edit is applied once
 * with redo() and then posted to the table's undo support, so undo can reverse it. A cancelled
 * dialog changes nothing.
 */
package aldeNix.table;

import common.dialog.SetCategoryDialog;
import common.edit.CategoryEdit;
import common.edit.Edit;
import common.synth.ObjectList;

import fs1r.FS1rLibrary;
import aldeNix.AldeNix;

final class EditCategoryAction extends LibraryTableAction
{
    private LibraryTable table;

    EditCategoryAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void perform(ObjectList items)
    {
        FS1rLibrary library = ((AldeNix)(table.frame.getApplication())).getLibrary();

        // get category
        SetCategoryDialog dialog = new SetCategoryDialog(table.frame.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            // categorise
            final int category = dialog.getCategory();
            System.out.println("Category " + category);
            Edit edit = new CategoryEdit(library, items, category);
            edit.redo();
            table.undoSupport.postEdit((CategoryEdit)edit);
        }

        // The selection is cleared on both paths, cancelled or applied.
        table.clearSelection();
    }
}
