/*
 * Sets one rating on all items passed in, through a RatingEdit built from the library and the
 * dialog's value. The edit is performed with redo() before it goes to the table's undo support, so
 * the change is seen at once and stays undoable. Cancelling skips the edit but not the clearing of
 * the selection.
 */
package aldeNix.table;

import common.dialog.SetRatingDialog;
import common.edit.Edit;
import common.edit.RatingEdit;
import common.synth.ObjectList;

import fs1r.FS1rLibrary;
import aldeNix.AldeNix;

final class EditRatingAction extends LibraryTableAction
{
    private LibraryTable table;

    EditRatingAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }
    
    @Override
    protected final void perform(ObjectList items)
    {
        FS1rLibrary library = ((AldeNix)(table.frame.getApplication())).getLibrary();

        // get rating
        SetRatingDialog dialog = new SetRatingDialog(table.frame.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            // apply the rating
            final int rating = dialog.getRating();
            Edit edit = new RatingEdit(library, items, rating);
            edit.redo();
            table.undoSupport.postEdit((RatingEdit)edit);
        }

        table.clearSelection();
    }
}
