/*
 * Handles drag-and-drop and clipboard transfer for the synth tree. It lists the data flavours the
 * tree accepts, builds the transferable for the item being dragged or copied, and removes items
 * after a cut. A single selection is transferred as the item itself. A multiple selection of
 * voices, operators or performances is wrapped in a selection transfer built from all selected
 * paths.
 */
package alveVio.table;

import java.awt.datatransfer.DataFlavor;

final class DxSynthTreeTransferHandler extends common.synth.ItemTransferHandler
{
	private DxSynthTree tree;
	    
	public DxSynthTreeTransferHandler(DxSynthTree newTree, common.DocumentView newDocument, DxSynthTree newHandler)
	{	
		super(newDocument, newHandler);
		tree = newTree;
	}
	
	@Override
	protected final boolean canImport(DataFlavor flavor)
	{
		// Accepts the synth's own model types, plus library voice and performance entries and
		// their selection transfers; any other flavour is refused.
		if ((flavor.equals(alveVio.DxSynth.flavor))
			|| (flavor.equals(app.synth.model.VoiceCollection.flavor))
			|| (flavor.equals(app.synth.model.Voice.flavor))
			|| (flavor.equals(alveVio.transfer.VoiceSelectionTransfer.flavor))
			|| (flavor.equals(app.synth.model.OperatorCollection.flavor))
			|| (flavor.equals(app.synth.model.Operator.flavor))
			|| (flavor.equals(alveVio.transfer.OperatorSelectionTransfer.flavor))
			|| (flavor.equals(app.performance.PerformanceCollection.flavor))
			|| (flavor.equals(app.performance.Performance.flavor))
			|| (flavor.equals(alveVio.transfer.PerformanceSelectionTransfer.flavor))
			|| (flavor.equals(dx.library.PerformanceEntry.flavor))
			|| (flavor.equals(alveVio.transfer.LibraryPerformanceSelectionTransfer.flavor))
			|| (flavor.equals(dx.library.VoiceEntry.flavor))
				|| (flavor.equals(alveVio.transfer.LibraryVoiceSelectionTransfer.flavor)))
				return true;
	        return false;
	}
	
	@Override
	protected final java.awt.datatransfer.Transferable createTransferable(common.synth.Item item)
	{
		java.awt.datatransfer.Transferable result = null;
		int selCount = tree.getSelectionCount();
	   	// With one selected node the item is its own transferable; any item type not listed, such
	   	// as a performance part, gives null.
	   	if (selCount == 1)
		{
			if ((item instanceof alveVio.DxSynth)
				|| (item instanceof app.synth.model.VoiceCollection)
				|| (item instanceof app.synth.model.Voice)
				|| (item instanceof app.synth.model.OperatorCollection)
				|| (item instanceof app.synth.model.Operator)
				|| (item instanceof app.performance.PerformanceCollection)
				|| (item instanceof app.performance.Performance))
			{
				result = item;
			}
		}
		else
		{
			// With several or no nodes selected, only voice, operator and performance items are
			// wrapped, and the wrapper takes every selected path rather than just this item;
			// anything else gives null.
			if (item instanceof app.synth.model.Voice)
				result = new alveVio.transfer.VoiceSelectionTransfer(tree.getSelectionPaths());
			else if (item instanceof app.synth.model.Operator)
				result = new alveVio.transfer.OperatorSelectionTransfer(tree.getSelectionPaths());
	    	else if (item instanceof app.performance.Performance)
	    		result = new alveVio.transfer.PerformanceSelectionTransfer(tree.getSelectionPaths());
		}
		   	
		return result;
	}
	
	@Override
	protected final void removeCutItem(common.synth.Item item, String action)
	{
		// A cut container is passed to InitialiseTreeAction and a single item to DeleteTreeAction;
		// each action is run at once with the given action name.
		if (item instanceof common.synth.Container)
			(new InitialiseTreeAction(tree, action)).actionPerformed(null);
		else
			(new DeleteTreeAction(tree, action)).actionPerformed(null);
	}
}
