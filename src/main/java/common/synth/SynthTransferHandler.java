package common.synth;

import common.Clipboard;
import common.DocumentView;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Base of the transfer handlers of the tree and table views: cut, copy, paste and drag and drop
 * of the selected items.
 * <p>
 * When a drag starts, or on cut and copy, the selection is made into a transferable by the
 * subclass (createTransferable) and put on the program's Clipboard together with the document it
 * comes from. A paste or drop is checked and run by the view: a SynthTree through
 * canImportFlavors and importTransferable, a SynthTable through isFlavorPastable and pasteData.
 * After a cut the subclass removes the items from their source (performAction); a move by drag
 * and drop is done by the paste itself.
 */
public abstract class SynthTransferHandler extends TransferHandler
{
	/** The document window of the view. */
	protected DocumentView owner;
	/** The view whose selection is transferred: a tree or a table. */
	protected JComponent view;

	/** True while a drag is being started, false for cut and copy. */
	private boolean dragging = false;
	/** True while a cut or copy puts the selection on the clipboard. */
	private boolean exporting = false;

	/**
	 * @param	owner	The document window of the view
	 * @param	view	The tree or table whose selection is transferred
	 */
	public SynthTransferHandler(DocumentView owner, JComponent view)
	{
		this.owner = owner;
		this.view = view;
	}

	/**
	 * @return	true if data of this flavor can be pasted into the view at all
	 */
	protected abstract boolean isSupportedFlavor(DataFlavor flavor);

	/**
	 * @return	the view's selection as a transferable (an Item or an ObjectList), or null when the
	 *			selection cannot be transferred
	 */
	protected abstract Transferable createTransferable();

	/**
	 * Removes the items that were cut from their source.
	 *
	 * @param	action	The name of the edit, as shown by Undo ("cut Voices")
	 */
	protected abstract void performAction(String action);

	/**
	 * @return	the document (synth or library) the view shows, recorded on the clipboard as the
	 *			source of the items taken from it
	 */
	protected Item getSourceDocument()
	{
		// A tree's or table's own document comes first; the owner's synth is the fallback for
		// other views, and null without an owner.
		if (view instanceof SynthTree)
		{
			return ((SynthTree)view).getDocument();
		}
		if (view instanceof SynthTable)
		{
			return ((SynthTable)view).getDocument();
		}
		return (owner != null) ? owner.getSynth() : null;
	}

	/**
	 * Copy always; move too unless the view is a tree that does not allow moves.
	 */
	@Override
	public int getSourceActions(JComponent c)
	{
		// A tree that cannot move offers only COPY, so no drag from it ends as a move.
		if (view instanceof SynthTree && !((SynthTree)view).canMove())
		{
			return COPY;
		}
		return COPY_OR_MOVE;
	}

	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int action)
	{
		// dragging is true only for the span of this call, so createTransferable can tell a drag
		// from cut and copy; finally clears it even when the drag fails to start.
		dragging = true;
		try
		{
			super.exportAsDrag(comp, e, action);
		}
		finally
		{
			dragging = false;
		}
	}

	@Override
	public void exportToClipboard(JComponent comp, java.awt.datatransfer.Clipboard clip, int action)
	{
		// exportDone reads exporting, so only a cut, never a move after a drag, removes the items
		// from their source.
		exporting = true;
		try
		{
			super.exportToClipboard(comp, clip, action);
		}
		finally
		{
			exporting = false;
		}
	}

	/**
	 * Makes the transferable and puts it on the program's clipboard; a tree also records the path
	 * the drag starts from.
	 */
	@Override
	protected Transferable createTransferable(JComponent c)
	{
		Transferable data = createTransferable();
		if (data != null)
		{
			// The source document and whether the data came from a drag are recorded with the
			// contents on the program's Clipboard.
			Clipboard.setContents(data, getSourceDocument(), dragging);
			// Only a tree drag records a path; canPasteTransferable checks against its last node.
			if (dragging && view instanceof JTree)
			{
				Clipboard.setDragPath(((JTree)view).getSelectionPath());
			}
		}
		return data;
	}

	/**
	 * After a cut the items are removed from the source. A drag moves nothing here: the paste at
	 * the drop moves the items within their document, and a drop into another document copies.
	 */
	@Override
	protected void exportDone(JComponent source, Transferable data, int action)
	{
		// MOVE while exporting is a cut; a copy, or a move that ends a drag, leaves the source
		// alone. Example: cutting a list labelled "Voices" names the edit "cut Voices".
		if (data != null && exporting && action == MOVE)
		{
			performAction("cut " + describe(data));
		}
	}

	/**
	 * Checks a paste (into the selected item or row) or a drop (onto the item or row under the
	 * pointer).
	 */
	@Override
	public boolean canImport(TransferSupport support)
	{
		DataFlavor[] flavors = support.getDataFlavors();
		boolean supported = false;
		// The loop stops at the first flavor the handler supports at all; the node or row check
		// comes after.
		for (int i = 0; i < flavors.length && !supported; i++)
		{
			supported = isSupportedFlavor(flavors[i]);
		}
		if (!supported)
		{
			return false;
		}

		// A paste is checked as COPY, the same action the views' canPaste uses.
		int action = support.isDrop() ? support.getDropAction() : COPY;

		if (view instanceof SynthTree)
		{
			SynthTree tree = (SynthTree)view;
			TreePath path;
			if (support.isDrop())
			{
				// With DropMode.ON a tree drop carries a JTree.DropLocation; its path is null away
				// from the nodes, which fails the check below.
				path = ((JTree.DropLocation)support.getDropLocation()).getPath();
			}
			else
			{
				path = tree.getSelectionPath();
			}
			Item item = (path != null) ? (Item)path.getLastPathComponent() : null;
			return item != null && tree.canImportFlavors(item, flavors, action);
		}

		if (view instanceof SynthTable)
		{
			SynthTable table = (SynthTable)view;
			int row;
			if (support.isDrop())
			{
				// The row may be -1, as for a drop past the last row; isFlavorPastable gets it as
				// it is.
				row = ((JTable.DropLocation)support.getDropLocation()).getRow();
			}
			else
			{
				row = table.getSelectedRow();
			}
			for (int i = 0; i < flavors.length; i++)
			{
				// Each flavor must be both supported by the handler and pastable on the row.
				if (isSupportedFlavor(flavors[i]) && table.isFlavorPastable(flavors[i], row, action))
				{
					return true;
				}
			}
			return false;
		}

		// A view that is neither a tree nor a table accepts any supported flavor; importItems then
		// answers false for it.
		return true;
	}

	/**
	 * Runs the paste or drop in the view. The view reads what is pasted from the program's
	 * clipboard.
	 */
	@Override
	public boolean importData(TransferSupport support)
	{
		// The paste action calls importData without a check of its own, so canImport runs again
		// here.
		if (!canImport(support))
		{
			return false;
		}

		int action = support.isDrop() ? support.getDropAction() : COPY;
		// A paste has no drop point; the view pastes onto its selection instead.
		Point location = support.isDrop() ? support.getDropLocation().getDropPoint() : null;

		return importItems(support.getTransferable(), action, location);
	}

	/**
	 * Hands a paste or drop to the view.
	 *
	 * @param	t			What is pasted or dropped
	 * @param	action		The drop action; COPY for a paste
	 * @param	location	The drop point, or null for a paste
	 * @return	true if the paste has started
	 */
	protected boolean importItems(Transferable t, int action, Point location)
	{
		if (view instanceof SynthTree)
		{
			return ((SynthTree)view).importTransferable(t, action, location);
		}
		if (view instanceof SynthTable)
		{
			return ((SynthTable)view).pasteData(t, action);
		}
		return false;
	}

	/**
	 * @return	the label of the transferred items, as used in edit names ("Voice", "Voices")
	 */
	public static String describe(Object data)
	{
		if (data instanceof ObjectList)
		{
			return ((ObjectList)data).getLabel();
		}
		if (data instanceof Item)
		{
			return ((Item)data).getTypeName();
		}
		return "";
	}
}
