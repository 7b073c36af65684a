package common.synth;

import common.DocumentView;
import common.synth.table.ObjectTable;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Base of the transfer handlers of the library tables (ObjectTable): the selected entries are put
 * on the program's clipboard by cut, copy and drag (getTransferItem), removed from the library
 * after a cut (deleteSelection), and a paste or drop is checked and run by the table (its
 * canImport and importTransferable, with the flavors isSupported accepts).
 */
public abstract class TableTransferHandler extends SynthTransferHandler
{
	/** The table whose selection is transferred. */
	protected final ObjectTable table;

	/**
	 * @param	document	The library window showing the table
	 * @param	table		The table whose selection is transferred
	 */
	public TableTransferHandler(DocumentView document, ObjectTable table)
	{
		// The table is also passed to the base, which keeps it as the component the transfer runs
		// on.
		super(document, table);
		this.table = table;
	}

	/**
	 * @return	true if data of this flavor can be pasted into the library at all
	 */
	protected abstract boolean isSupported(DataFlavor flavor);

	/**
	 * @return	the selected entries as a transferable (an entry or a selection of them), or null
	 *			when the view's entries cannot be transferred
	 */
	protected abstract Transferable getTransferItem();

	/**
	 * Removes the selected entries from the library after a cut.
	 *
	 * @param	name	The name of the action, as shown by Undo
	 */
	protected abstract void deleteSelection(String name);

	/**
	 * Final, so subclasses supply isSupported, getTransferItem and deleteSelection instead of
	 * these hooks.
	 */
	@Override
	protected final boolean isSupportedFlavor(DataFlavor flavor)
	{
		return isSupported(flavor);
	}

	@Override
	protected final Transferable createTransferable()
	{
		return getTransferItem();
	}

	@Override
	protected final void performAction(String action)
	{
		deleteSelection(action);
	}

	/**
	 * The library is the document the entries come from.
	 */
	@Override
	protected Item getSourceDocument()
	{
		return table.getLibrary();
	}

	/**
	 * A paste or drop is taken when one of its flavors is supported and the table's view takes it.
	 */
	@Override
	public boolean canImport(TransferSupport support)
	{
		if (!super.canImport(support))
		{
			return false;
		}
		// A paste has no drop action of its own, so it is checked as a copy.
		int action = support.isDrop() ? support.getDropAction() : COPY;
		// One flavor taken by both this handler and the table's view is enough; the rest are not
		// looked at.
		for (DataFlavor flavor : support.getDataFlavors())
		{
			if (isSupported(flavor) && table.acceptsFlavor(flavor, action))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands a paste (on the selected row) or a drop (on the row under the pointer) to the table.
	 */
	@Override
	protected boolean importItems(Transferable t, int action, Point location)
	{
		// rowAtPoint gives -1 below the last row and getSelectedRow gives -1 with nothing
		// selected; importData receives that -1 as it is.
		int row = (location != null) ? table.rowAtPoint(location) : table.getSelectedRow();
		return table.importData(t, row);
	}
}
