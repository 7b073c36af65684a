package common.synth;

import common.DocumentView;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A transfer handler for a view whose selection is transferred item by item: the subclass says
 * which flavors it takes (canImport), makes the transferable from the selection (createTransferable,
 * by default from the selected item through createTransferable(Item)), and removes the items after
 * a cut (removeCutItems, by default through removeCutItem for the selected item).
 */
public abstract class ItemTransferHandler extends SynthTransferHandler
{
	/**
	 * @param	owner	The document window of the view
	 * @param	view	The tree or table whose selection is transferred
	 */
	public ItemTransferHandler(DocumentView owner, JComponent view)
	{
		super(owner, view);
	}

	/**
	 * @return	true if data of this flavor can be pasted into the view
	 */
	protected abstract boolean canImport(DataFlavor flavor);

	@Override
	protected final boolean isSupportedFlavor(DataFlavor flavor)
	{
		// Final, so the flavors a view takes are decided by canImport alone.
		return canImport(flavor);
	}

	/**
	 * Makes the transferable from the selected item.
	 */
	@Override
	protected Transferable createTransferable()
	{
		Item item = getSelectedItem();
		// With nothing selected no transferable is made, and no transfer takes place.
		return (item != null) ? createTransferable(item) : null;
	}

	/**
	 * @param	source	The selected item (the first one of several)
	 * @return	what is transferred for the selection: by default the item itself
	 */
	protected Transferable createTransferable(Item source)
	{
		// Item is itself Transferable, so the live item travels, not a copy.
		return source;
	}

	@Override
	protected final void performAction(String action)
	{
		// A cut removes through removeCutItems; by default removeCutItem does nothing, so a cut
		// leaves the items in place like a copy.
		removeCutItems(action);
	}

	/**
	 * Removes the items that were cut: by default hands the selected item to removeCutItem.
	 *
	 * @param	action	The name of the edit
	 */
	protected void removeCutItems(String action)
	{
		Item item = getSelectedItem();
		if (item != null)
		{
			removeCutItem(item, action);
		}
	}

	/**
	 * Removes a cut item from its source; the default keeps it, as a view whose items cannot be
	 * taken out does.
	 *
	 * @param	item	The selected item
	 * @param	action	The name of the edit
	 */
	protected void removeCutItem(Item item, String action)
	{
	}

	/**
	 * @return	the selected item of the view (the first one of several), or null
	 */
	protected final Item getSelectedItem()
	{
		if (view instanceof JTree)
		{
			// The first selected path; its last node must be an Item.
			TreePath path = ((JTree)view).getSelectionPath();
			return (path != null) ? (Item)path.getLastPathComponent() : null;
		}
		if (view instanceof SynthTable)
		{
			SynthTable table = (SynthTable)view;
			int row = table.getSelectedRow();
			return (row >= 0) ? table.getItem(row) : null;
		}
		// Any other kind of view gives null, so nothing is transferred from it.
		return null;
	}
}
