package alveVio.table;

import app.performance.Performance;
import app.synth.model.Voice;
import common.DocumentView;
import common.synth.Item;
import common.synth.ItemTransferHandler;
import common.synth.SynthTableType;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;
import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;

import java.awt.datatransfer.DataFlavor;

/**
 * Handles drag and drop of the selected rows in a VoiceTable.
 */
public final class TableTransferHandler extends ItemTransferHandler
{
	/** The table we belong to */
	private VoiceTable table;

	/** Constructor */
	public TableTransferHandler(VoiceTable table, DocumentView documentView, VoiceTable synthWindow)
	{
		// The superclass receives the document view and the synth window, while the table kept
		// here is the one whose selection is exported.
		super(documentView, synthWindow);
		this.table = table;
	}

	/** Check if we can import the specified flavor */
	@Override
	protected final boolean canImport(DataFlavor argFlavor)
	{
		// Only these flavors are accepted: single voices and performances, their multi-row
		// selections, library entries, and file and author selections.
		if (argFlavor.equals(Voice.flavor) ||
		    argFlavor.equals(VoiceSelectionTransfer.flavor) ||
		    argFlavor.equals(Performance.flavor) ||
		    argFlavor.equals(PerformanceSelectionTransfer.flavor) ||
		    argFlavor.equals(VoiceEntry.flavor) ||
		    argFlavor.equals(LibraryVoiceSelectionTransfer.flavor) ||
		    argFlavor.equals(PerformanceEntry.flavor) ||
		    argFlavor.equals(LibraryPerformanceSelectionTransfer.flavor))
			return true;
		else
			return false;
	}

	/** Create a Transferable data object from the current table selection. */
	@Override
	protected final java.awt.datatransfer.Transferable createTransferable()
	{
		java.awt.datatransfer.Transferable data = null;
		// With several rows selected this is the first selected row, so it is used only on the
		// single-row path.
		int row = table.getSelectedRow();

		// if voice table, make either a voice or a selection of voices
		if (((VoiceTableModel)table.model).getTableType() == SynthTableType.VOICE_TABLE)
		{
			// One selected row exports the list's own transfer item, and any other count exports a
			// selection object built from every selected row index.
			if (table.getSelectedRowCount() == 1)
			{
				data = table.synthData.getVoiceBank().getVoice(row);
			}
			else
			{
				int[] rows = table.getSelectedRows();
				data = new VoiceSelectionTransfer(table.synthData, rows);
			}
		}
		else // make either a performance or a selection of performances
		{
			if (table.getSelectedRowCount() == 1)
			{
				data = table.synthData.getPerformanceBank().getPerformance(row);
			}
			else
			{
				data = new PerformanceSelectionTransfer(table.synthData, table.getSelectedRows());
			}
		}

		return data;
	}

	/** Removes the exported rows from the table by running a delete action. */
	@Override
	protected final void removeCutItems(String action)
	{
		// After a move completes, the source rows are removed by running the same delete action
		// the table uses.
		DeleteAction delete = new DeleteAction(table, action);
		delete.actionPerformed(null);
	}
}
