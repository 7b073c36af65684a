package alveVio.table;

import common.DocumentView;
import common.synth.Item;
import common.synth.TableTransferHandler;

import app.performance.Performance;
import app.performance.PerformanceCollection;
import app.synth.model.Voice;
import app.synth.model.VoiceCollection;

import alveVio.DxSynth;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Transfer handler that puts the selected voice or performance, or a selection of several, on the
 * clipboard.
 */
public final class FactoryTransferHandler extends TableTransferHandler
{
    private FactoryTable table;

    /**
     * TransferHandler constructor
     *
     * @param   table           Table whose selection is transferred
     * @param   document        Document associated with the transfer
     * @param   tableComponent  Table passed to the parent handler
     */
    public FactoryTransferHandler (final FactoryTable table, DocumentView document, FactoryTable tableComponent)
    {
        super (document, tableComponent);
    	// The table is stored before the super call, which needs statements before super() to be
    	// allowed.
    	this.table = table;
        // Call parent and set the table and document
    }

    /**
     * Return true if the data flavor is one of the ones that is supported by this handler
     *
     * @param   flavor              Data flavor to test
     *
     * @return  True if the flavor is supported
     */
    @Override
	protected final boolean isSupported (DataFlavor flavor)
    {
        // Check for supported flavors
        if (flavor.equals (DxSynth.flavor) || flavor.equals (Voice.flavor) ||
            flavor.equals (VoiceSelectionTransfer.flavor) || flavor.equals (VoiceCollection.flavor) ||
            flavor.equals (Performance.flavor) || flavor.equals (PerformanceSelectionTransfer.flavor) ||
            flavor.equals (PerformanceCollection.flavor))
            return true;

        return false;
    }

    /**
     * Get the item to transfer
     *
     * @return  Object to place on the clipboard
     */
    @Override
	protected final Transferable getTransferItem()
    {
    	Transferable item = null;
        // Model rows are used, so the indices stay correct when the view is sorted.
        int[] indices    = table.getSelectedModelRows();

        switch (((DxLibraryTableModel)table.model).getTableType())
        {
        // One selected row transfers the object itself; several transfer a selection, the form
        // LibraryTablePasteTask reads as an ObjectList.
        case VOICE_TABLE:
            // Put a single voice to the clipboard or a collection if multiple
            if (table.getSelectedRowCount() == 1)
                item = table.library.getVoices().getVoice(indices[0]);
            else
                item = new LibraryVoiceSelectionTransfer (table.library, indices);

            break;

        case PERFORMANCE_TABLE:
            // Put a single performance to the clipboard or a collection if multiple
            if (table.getSelectedRowCount() == 1)
                item = table.library.getPerformances().getPerformance(indices[0]);
            else
                item = new LibraryPerformanceSelectionTransfer (table.library, indices);

            // File and author tables transfer nothing, so null is returned.
            break;
        }
        
        return item;
    }

    /**
     * Delete the selected item
     *
     * @param    name    Action name
     */
    @Override
	protected final void deleteSelection (String name)
    {
        (new LibraryTableDeleteAction(table, name)).actionPerformed(null);
    }
}
