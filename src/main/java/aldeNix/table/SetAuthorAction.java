package aldeNix.table;

import common.synth.ObjectList;

/**
 * The "Edit Author..." item of the library table (the tree's is EditAuthorAction): gives the
 * entries of the selected rows one author, chosen or typed in a dialog, as one undoable edit; an
 * author with a new name is added to the library first.
 */
final class SetAuthorAction extends LibraryTableAction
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
        // The table's application, library and undo support are passed, so the author edit lands
        // on the table's undo stack.
        EditAuthorAction.setAuthor(table.frame.getApplication(), table.library, items, table.undoSupport);
        // Runs whether or not the dialog was cancelled.
        table.clearSelection();
    }
}
