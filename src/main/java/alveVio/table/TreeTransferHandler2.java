package alveVio.table;

import common.DocumentView;
import common.synth.Item;
import common.synth.ItemTransferHandler;

import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;

import alveVio.DxSynth;
import alveVio.transfer.AuthorSelectionTransfer;
import alveVio.transfer.FileSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import app.performance.Performance;
import patches.performance.PerformanceBank;
import app.synth.model.Voice;
import patches.voice.VoiceBank;

import java.awt.datatransfer.DataFlavor;

final class TreeTransferHandler2 extends ItemTransferHandler
{
	private ObjectTree tree;

	public TreeTransferHandler2(ObjectTree tree, DocumentView document, ObjectTree table)
	{
		super(document, table);

		this.tree = tree;
	}

	@Override
	protected final boolean canImport(DataFlavor flavor)
	{
		if (flavor.equals(DxSynth.dataFlavor) || flavor.equals(VoiceBank.flavor) ||
			flavor.equals(Voice.FLAVOR) || flavor.equals(VoiceSelectionTransfer.flavor) ||
			flavor.equals(PerformanceBank.FLAVOR) || flavor.equals(Performance.FLAVOR) ||
			flavor.equals(PerformanceSelectionTransfer.flavor))
		{
			return true;
		}

		return false;
	}

	@Override
	protected final Item createTransferable(Item source)
	{
		// A single voice or performance entry is dragged as itself; any other single item gives
		// null, so it cannot be dragged.
		if (tree.getSelectionCount() == 1)
		{
			if ((source instanceof VoiceEntry) || (source instanceof PerformanceEntry))
				return source;
		}
		else if (source instanceof VoiceEntry)
			return new FileSelectionTransfer(tree.getSelectionPaths());
		else if (source instanceof PerformanceEntry)
			return new AuthorSelectionTransfer(tree.getSelectionPaths());

		return null;
	}

	@Override
	protected final void onDropFailed(Item targetCollection, String toDelete)
	{}

}
