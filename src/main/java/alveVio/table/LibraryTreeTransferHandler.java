/*
 * Supplies the library tree's clipboard and drag transfer rules. canImport accepts a fixed set of
 * synth, voice and performance flavors, and createTransferable turns the tree selection into a
 * transferable. removeCutItem does nothing, in line with the tree refusing every cut.
 */
package alveVio.table;

import common.DocumentView;
import common.synth.Item;
import common.synth.ItemTransferHandler;

import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;

import alveVio.DxSynth;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import app.performance.Performance;
import app.performance.PerformanceCollection;
import app.synth.model.Voice;
import app.synth.model.VoiceCollection;

import java.awt.datatransfer.DataFlavor;

final class LibraryTreeTransferHandler extends ItemTransferHandler
{
	private ObjectTree tree;

	public LibraryTreeTransferHandler(ObjectTree tree, DocumentView document, ObjectTree table)
	{
		super(document, table);

		this.tree = tree;
	}

	@Override
	protected final boolean canImport(DataFlavor flavor)
	{
		// Both single objects and collections or selections of voices and performances are
		// accepted, along with a whole synth.
		if (flavor.equals(DxSynth.flavor) || flavor.equals(VoiceCollection.flavor) ||
			flavor.equals(Voice.flavor) || flavor.equals(VoiceSelectionTransfer.flavor) ||
			flavor.equals(PerformanceCollection.flavor) || flavor.equals(Performance.flavor) ||
			flavor.equals(PerformanceSelectionTransfer.flavor))
		{
			return true;
		}

		return false;
	}

	@Override
	protected final java.awt.datatransfer.Transferable createTransferable(Item source)
	{
		// With exactly one node selected, a voice or performance entry is itself returned as the
		// transferable. With several nodes, the selection paths are wrapped in a voice or
		// performance selection transfer, picked by the type of source. Any other source type
		// yields null in either case.
		if (tree.getSelectionCount() == 1)
		{
			if ((source instanceof VoiceEntry) || (source instanceof PerformanceEntry))
				return source;
		}
		else if (source instanceof VoiceEntry)
			return new LibraryVoiceSelectionTransfer(tree.getSelectionPaths());
		else if (source instanceof PerformanceEntry)
			return new LibraryPerformanceSelectionTransfer(tree.getSelectionPaths());

		return null;
	}

	@Override
	protected final void removeCutItem(Item item, String action)
	{}

}
