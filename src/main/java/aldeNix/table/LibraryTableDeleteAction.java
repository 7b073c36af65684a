package aldeNix.table;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.SynthTableType;
import common.synth.library.Library;
import common.synth.library.Patch;

import fs1r.FS1rLibrary;
import aldeNix.AldeNix;

import javax.swing.JOptionPane;

/**
 * Deletes the selected items from the library and clears the selection.
 */
final class LibraryTableDeleteAction extends LibraryTableAction
{
    private LibraryTable table;
    
    LibraryTableDeleteAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }
    
    LibraryTableDeleteAction(LibraryTable table, String label)
    {
        super(table, label);
        this.table = table;
    }
    
    @Override
    protected final void perform(ObjectList items)
    {
        // The application must be an AldeNix; deletion goes through its library, not through
        // table.library.
        Library lib = ((AldeNix)(table.frame.getApplication())).getLibrary();

        SynthTableType type = ((Fs1rLibraryTableModel)table.model).getTableType();
        // File entries are removed without asking.
        if (type != SynthTableType.FILE_TABLE)
            {
                // ask for confirmation before deleting an item that is referenced elsewhere in the database
                for (int i = 0; i < items.size(); ++i)
                {
                    // Every item must be a Patch, or this cast throws before the reference check.
                    Item item = (Patch)items.get(i);
                    // Only referenced items ask for confirmation; unreferenced ones are deleted
                    // without a dialog.
                    if (FS1rLibrary.isReferenced(item))
                    {
                        String string = "The " + item.getTypeName() + " \"" + item.getName() + "\" is referenced in the database\n" + "Are you sure that you wish to delete the entry?";
                        String title = "fs.factory - Delete " + item.getTypeName();
                        int option = JOptionPane.showConfirmDialog(table.frame, string, title, JOptionPane.YES_NO_OPTION);
                        // Only a YES answer lets the delete go ahead. Any other answer on any
                        // item cancels the whole batch, including items
                        // already confirmed.
                        if (option != JOptionPane.YES_OPTION) return;
                    }
                }
            }

        // Runs only after every referenced item was confirmed, so a refusal leaves the library
        // unchanged.
        lib.deleteItems(items);
        table.clearSelection();
    }
}
