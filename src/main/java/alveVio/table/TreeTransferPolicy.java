package alveVio.table;

import java.awt.datatransfer.DataFlavor;

/**
 * Sets which flavors the tree accepts and what object stands for the current selection in a drag.
 */
final class TreeTransferPolicy extends common.synth.TreeTransferSupport
{
	private TreeTransferHandler tree;
	    
	public TreeTransferPolicy(TreeTransferHandler newTree, common.DocumentPanel newDocument, TreeTransferHandler newHandler)
	{	
		super(newDocument, newHandler);
		tree = newTree;
	}
	
	@Override
	protected final boolean isSupportedFlavor(DataFlavor flavor)
	{
		// Accepts both single item flavors and multi-selection flavors; a flavor missing from this
		// list is refused before any drop code runs.
		if ((flavor.equals(alveVio.DxSynth.flavor))
			|| (flavor.equals(dxdata.voice.VoiceBank.flavor))
			|| (flavor.equals(app.synth.model.Voice.flavor))
			|| (flavor.equals(alveVio.transfer.VoiceSelectionTransfer.flavor))
			|| (flavor.equals(dxdata.voice.OperatorList.flavor))
			|| (flavor.equals(app.synth.model.Operator.flavor))
			|| (flavor.equals(alveVio.transfer.OperatorSelectionTransfer.flavor))
			|| (flavor.equals(dxdata.performance.PerformanceBank.flavor))
			|| (flavor.equals(app.performance.Performance.flavor))
			|| (flavor.equals(alveVio.transfer.PerformanceSelectionTransfer.flavor))
			|| (flavor.equals(dxlibrary.LibraryGroup.flavor))
			|| (flavor.equals(alveVio.transfer.LibraryGroupSelectionTransfer.flavor))
			|| (flavor.equals(dxlibrary.LibraryItem.flavor))
				|| (flavor.equals(alveVio.transfer.LibraryItemSelectionTransfer.flavor)))
				return true;
	        return false;
	}
	
	@Override
	protected final common.synth.SynthItem getTransferItem(common.synth.SynthItem item)
	{
		common.synth.SynthItem result = null;
		// A single selection transfers the item itself.
		int selCount = tree.getSelectionCount();
	   	// Operator lists and banks can only be dragged alone; with several nodes selected, only
	   	// voices, operators and performances build a selection transfer.
	   	if (selCount == 1)
		{
			if ((item instanceof alveVio.DxSynth)
				|| (item instanceof dxdata.voice.VoiceBank)
				|| (item instanceof app.synth.model.Voice)
				|| (item instanceof dxdata.voice.OperatorList)
				|| (item instanceof app.synth.model.Operator)
				|| (item instanceof dxdata.performance.PerformanceBank)
				|| (item instanceof app.performance.Performance))
			{
				result = item;
			}
		}
		else
		{
			if (item instanceof app.synth.model.Voice)
				result = new alveVio.transfer.VoiceSelectionTransfer(tree.getSelectionPaths());
			else if (item instanceof app.synth.model.Operator)
				result = new alveVio.transfer.OperatorSelectionTransfer(tree.getSelectionPaths());
	    	else if (item instanceof app.performance.Performance)
	    		result = new alveVio.transfer.PerformanceSelectionTransfer(tree.getSelectionPaths());
		}
		   	
		// Returns null when the item type cannot be transferred, so no drag starts.
		return result;
	}
	
	@Override
	protected final void removeItem(common.synth.SynthItem item, String moveAction)
	{
		// Slot items and slot banks have fixed sizes, so removing one after a move refills it with
		// a new item instead of deleting the slot.
		if ((item instanceof common.synth.SlotItem) || (item instanceof common.synth.SlotBank))
			(new NewItemAction(tree, moveAction)).actionPerformed(null);
		else
			(new DeleteTreeAction(tree, moveAction)).actionPerformed(null);
	}
}
