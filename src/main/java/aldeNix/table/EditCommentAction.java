/*
 * Asks for a comment and writes it to every item passed in, as a CommentEdit. The edit runs once
 * through redo() before it is posted to the table's undo support. If the dialog is cancelled no
 * edit is made, but the table's selection is still cleared afterwards.
 */
package aldeNix.table;

import common.dialog.SetCommentDialog;
import common.edit.CommentEdit;
import common.edit.Edit;
import common.synth.ObjectList;

import fs1r.FS1rLibrary;
import aldeNix.AldeNix;

final class EditCommentAction extends LibraryTableAction
{
    private LibraryTable table;
    
    EditCommentAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected final void perform(ObjectList items)
    {
        FS1rLibrary library = ((AldeNix)(table.frame.getApplication())).getLibrary();

        // get comment
        SetCommentDialog dialog = new SetCommentDialog(table.frame.getApplication());
        dialog.setVisible(true);
        if (!dialog.isCancelled())
        {
            // apply the comment
            final String comment = dialog.getComment();
            Edit edit = new CommentEdit(library, items, comment);
            edit.redo();
            table.undoSupport.postEdit((CommentEdit)edit);
        }

        table.clearSelection();
    }
}
