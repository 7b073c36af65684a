/*
 * Paste task started by LibraryTable.importTransferable. run reads the shared Clipboard contents
 * and adds them to the table's library. finish clears the Clipboard and makes the table its owner
 * again. The Transferable is used only to pick the flavor; the data itself comes from the
 * Clipboard.
 */
package aldeNix.table;

import common.AppInfo;
import common.Clipboard;
import common.ComponentThread;
import common.ErrorLog;
import common.synth.Item;
import common.synth.ObjectList;

import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.VoiceNodeSelection;

import java.awt.datatransfer.Transferable;

import javax.swing.JOptionPane;

final class LibraryTablePasteTask extends ComponentThread
{
    private LibraryTable table;
    private Transferable data;

    LibraryTablePasteTask(LibraryTable table,
               AppInfo frame,
               Transferable data)
    {
        super(frame);
        this.table = table;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try
        {
            int row = table.getSelectedRow();
            // Nothing is pasted when no row is selected; the row number itself serves only as this
            // check.
            if (row == -1) return;
        
            ObjectList list = null;

            // Voice-node and performance-path flavors hold a whole ObjectList in the Clipboard.
            // Any other flavor is taken as a single Item and wrapped in a new one-element list, so
            // addItems always receives a list.
            if (data.isDataFlavorSupported(VoiceNodeSelection.voiceFlavor)
            ||  data.isDataFlavorSupported(PerformancePathSelection.performanceFlavor))
                list = (ObjectList)Clipboard.getContents();
            else
            {
                list = new ObjectList();
                list.add((Item)Clipboard.getContents());
            }
            
            table.library.addItems(table.frame.getApplication(), list);
        }
        catch(OutOfMemoryError e)
        {
            // Only running out of memory is caught here, and it is reported in a dialog and
            // logged; any other exception leaves run.
            JOptionPane.showMessageDialog(table.frame, "Out of Memory - the last operation probably failed", AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            ErrorLog.log("Application Error", e);
        }
    }
        
    @Override
    public final void finish()
    {
        // Clearing comes before re-owning, so after a paste the Clipboard is empty and owned by
        // the table.
        Clipboard.clear();
        Clipboard.setOwner(table);
    }    
            
}
