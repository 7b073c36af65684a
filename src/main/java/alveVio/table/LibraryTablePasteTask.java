package alveVio.table;

import common.AppInfo;
import common.Clipboard;
import common.ComponentThread;
import common.ErrorLog;
import common.synth.Item;
import common.synth.ObjectList;

import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import java.awt.datatransfer.Transferable;

import javax.swing.JOptionPane;

/**
 * Background task that pastes the clipboard contents into the library behind a FactoryTable.
 */
final class LibraryTablePasteTask extends ComponentThread
{
    /**
     * The transferable only tells which flavor the clipboard holds; the items themselves come from
     * Clipboard.getContents.
     */
    private Transferable transferable;
    private FactoryTable    table;

    /**
     * Construct a paste task
     *
     * @param   table           Table to which to paste the object
     * @param   info		Application window
     * @param   transferable    Transferable object to paste
     */
    LibraryTablePasteTask (FactoryTable table, AppInfo info, Transferable transferable)
    {
        super (info);
        // Fields are set before the super call; the constructor relies on statements before
        // super() being allowed.
        this.table          = table;
        this.transferable   = transferable;

        // Set task parameters
    }

    /**
     * Perform the paste operation
     */
    @Override
	public final void run()
    {
        // Only OutOfMemoryError is caught; any other error leaves run uncaught.
        try
        {
            // Nothing is pasted unless a row is selected
            int row = table.getSelectedRow();
            // Without a selected row nothing is read from the clipboard.
            if (row == -1) return;

            // Create a selection transfer object for the pasted objects
            ObjectList list =null;
            // Anything other than a voice or performance selection is treated as one Item and
            // wrapped in a list; a selection already arrives as an ObjectList.
            if (!transferable.isDataFlavorSupported (VoiceSelectionTransfer.flavor) && !transferable.isDataFlavorSupported (PerformanceSelectionTransfer.flavor))
            {
                // Every flavor other than the two selections is cast to Item, so the clipboard
                // must hold a single Item.
                list = new ObjectList();
                list.add ((Item)Clipboard.getContents());
            }
            else
                list = (ObjectList) Clipboard.getContents();

            // Items go into the library, not at the selected row; the row is only checked to
            // exist.
            table.library.addItems (table.view.getApplication(), list);
        }
        catch (OutOfMemoryError e)
        {
            // The user is told the paste probably failed, and the error is also logged.
            JOptionPane.showMessageDialog (table.view, "Out of Memory - the" +
                " last operation probably failed", AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            ErrorLog.log ("Application Error", e);
        }
    }

    /**
     * Finish the paste operation
     */
    @Override
	public final void finish()
    {
        // The clipboard is emptied after any paste, so the same contents cannot be pasted twice.
        Clipboard.clear();
        // After clearing, this table becomes the clipboard owner.
        Clipboard.setOwner(table);
    }
}
