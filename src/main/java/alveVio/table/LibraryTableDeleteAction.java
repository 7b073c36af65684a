package alveVio.table;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.SynthTableType;
import common.synth.library.Library;
import common.synth.library.Patch;

import alveVio.AlveVio;

import dx.library.DxLibrary;

import javax.swing.JOptionPane;

/**
 * Deletes the selected rows from the application library, asking first for each referenced item.
 */
final class LibraryTableDeleteAction extends AbstractRowAction
{
    private FactoryTable table;

    /**
     * Construct a deletion action
     *
     * @param	table	Table from which to delete objects
     */
    LibraryTableDeleteAction (final FactoryTable table)
    {
        // Construct parent with default menu selection and action description
        super (table);
        this.table = table;
    }

    /**
     * Construct a deletion action
     *
     * @param	table	Table from which to delete objects
     * @param	menu	Menu item to select for this action
     */
    LibraryTableDeleteAction (final FactoryTable table, final String menu)
    {
        super (table, menu);
        this.table = table;
    }

    /**
     * Delete selected objects
     *
     * @param	list	List of objects to delete
     */
    @Override
	protected final void perform (ObjectList list)
    {
        // Items are deleted from the application's library, not only from this table.
        Library lib = ((AlveVio)table.view.getApplication()).getLibrary();

        // File tables skip the prompt; only other table types check references.
        SynthTableType type1 = ((DxLibraryTableModel) table.model).getTableType();

        // Ask for confirmation if the object is referenced
        if (type1 != SynthTableType.FILE_TABLE)
            for (int i = 0; i < list.size(); ++i)
            {
                // Every item outside file tables is cast to Patch; an item of another type in the
                // list throws ClassCastException.
                Item obj = (Patch) list.get(i);
                

                // Entries that nothing references are deleted without asking.
                if (DxLibrary.isReferenced (obj))
                {
                    String msg = "The " + obj.getTypeName() + " \"" +
                        obj.getName() +
                        "\" is referenced in the database\n" + "Are you sure that you " +
                        "wish to delete the entry?";
                    String title = "dx.factory" + " - Delete " +
                        obj.getTypeName();

                    // Every prompt is answered before anything is deleted, so a No leaves the
                    // library untouched.
                    int result = JOptionPane.showConfirmDialog (table.view, msg, title, JOptionPane.YES_NO_OPTION);
                    // Any answer but Yes to any one prompt cancels the whole delete.
                    if (result != JOptionPane.YES_OPTION)
                        return;
                }
            }

        // Delete the items
        lib.deleteItems (list);
        // The selection is cleared after deletion so it does not point at rows that moved.
        table.clearSelection();
    }

}
