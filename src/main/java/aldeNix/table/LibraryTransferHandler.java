/*
 * Connects the library table to drag and drop and clipboard transfers. It names the flavors the
 * table accepts, wraps the selected rows into a transferable for export, and routes deletion of
 * the selection to the table's delete action. Only voice and performance tables produce anything
 * to transfer.
 */
package aldeNix.table;

import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import common.synth.Item;
import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public final class LibraryTransferHandler extends common.synth.TableTransferHandler {
    
    /**
     * The table whose selection and model are read; the constructor's third argument goes to the
     * superclass instead.
     */
    private LibraryTable libraryTable;
    
    public LibraryTransferHandler(LibraryTable table, 
                                  common.DocumentView host,
                                  LibraryTable library) {
        super(host, library);
        libraryTable = table;
    }

    @Override
    protected final boolean isSupported(DataFlavor flavor) {
        // Seven flavors are accepted: a whole synth, single voices, voice node selections, formant
        // data, performances, performance path selections and performance collections.
        if (flavor.equals(Fs1rSynth.flavor)
                || flavor.equals(FS1RVoice.flavor)
                || flavor.equals(VoiceNodeSelection.voiceFlavor)
                || flavor.equals(FormantData.flavor)
                || flavor.equals(Performance.flavor)
                || flavor.equals(PerformancePathSelection.performanceFlavor)
                || flavor.equals(PerformanceCollection.flavor)) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    protected final Transferable getTransferItem() {
        Transferable selection = null;
        // Model row indices, used as positions in the library's voice or performance list.
        int[] rows = libraryTable.getSelectedModelRows();
        switch (((Fs1rLibraryTableModel) libraryTable.model).getTableType()) {
            case VOICE_TABLE :
                // A single row is transferred as the library entry itself; two or more rows are
                // wrapped in a selection built from the row indices.
                if (libraryTable.getSelectedRowCount() == 1) {
                    selection = libraryTable.library.getVoices().getVoiceEntry(rows[0]);
                } else {
                    selection = new VoiceSelection(libraryTable.library, rows);
                }
                break;
            case PERFORMANCE_TABLE :
                if (libraryTable.getSelectedRowCount() == 1) {
                    selection = libraryTable.library.getPerformances()
                            .getEntryAt(rows[0]);
                } else {
                    selection = new PerformanceSelection(libraryTable.library, rows);
                }
                break;
            // File, author and other tables return null, so they offer nothing to drag or copy.
            default :
                break;
        }
        return selection;
    }
    
    @Override
    protected final void deleteSelection(String id) {
        // The id is handed to LibraryTableDeleteAction, which runs with no event.
        new LibraryTableDeleteAction(libraryTable, id).actionPerformed(null);
    }
    
}
