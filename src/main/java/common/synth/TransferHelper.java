package common.synth;

import common.DocumentView;

import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

/**
 * The transfer handler of a synth tree: the transferable is made from the selected node
 * (getTransferItem), and the nodes that were cut are removed (removeItem).
 */
public abstract class TransferHelper extends SynthTransferHandler
{
	/** The tree whose selection is transferred. */
	protected SynthTree tree;

	/**
	 * @param	owner	The document window of the tree
	 * @param	tree	The tree whose selection is transferred
	 */
	public TransferHelper(DocumentView owner, SynthTree tree)
	{
		super(owner, tree);
		this.tree = tree;
	}

	/**
	 * @param	item	The selected node (the first one of several)
	 * @return	what is transferred for the selection, or null when it cannot be transferred
	 */
	protected abstract Transferable getTransferItem(Item item);

	/**
	 * Removes the selected nodes after a cut.
	 *
	 * @param	item	The selected node (the first one of several)
	 * @param	action	The name of the edit
	 */
	protected abstract void removeItem(Item item, String action);

	@Override
	protected final Transferable createTransferable()
	{
		TreePath path = tree.getSelectionPath();
		return (path != null) ? getTransferItem((Item)path.getLastPathComponent()) : null;
	}

	@Override
	protected final void performAction(String action)
	{
		TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			removeItem((Item)path.getLastPathComponent(), action);
		}
	}
}
