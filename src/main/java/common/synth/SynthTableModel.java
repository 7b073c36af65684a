package common.synth;

import common.edit.RenameEdit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the table models of the synth tables: one row per item of the bank shown, the bank
 * chosen by the table type. The model follows the changes of its document (it is registered as
 * one of its change listeners) and renames items through undoable edits.
 */
public abstract class SynthTableModel extends AbstractTableModel implements ChangeListener
{
	/** The document shown. */
	protected Document document;
	/** Where the model's edits are posted. */
	protected UndoableEditSupport undoSupport;

	/** The row count last shown, to tell a change of rows from a change of their contents. */
	private int shownRows = -1;

	/**
	 * @param	document		The document shown
	 * @param	undoSupport		Where the model's edits are posted
	 */
	public SynthTableModel(Document document, UndoableEditSupport undoSupport)
	{
		this.document = document;
		this.undoSupport = undoSupport;
	}

	/**
	 * @return	the document shown
	 */
	public final Document getDocument()
	{
		return document;
	}

	/**
	 * @return	the kind of items shown (the table type)
	 */
	public abstract SynthTableType getTableType();

	/**
	 * Shows the items of another kind.
	 */
	public abstract void setTableType(SynthTableType tableType);

	/**
	 * @return	the first row after the given one whose text matches the search, or -1
	 */
	public abstract int findNextMatch(int row);

	/**
	 * @return	the first row after the given one whose name matches the search, or -1
	 */
	public abstract int findNextNameMatch(int row);

	/**
	 * @return	the item shown in the row
	 */
	public abstract Item getItemAt(int row);

	/**
	 * Renames the item of the row through an undoable edit; an empty or unchanged name makes no
	 * edit, as the tree's Rename; a longer name is cut to the length the item holds.
	 */
	protected void renameItem(int row, String name)
	{
		Item item = getItemAt(row);
		// fitName is applied before the comparison, so a longer name that is the same once cut to
		// length makes no edit.
		name = item == null ? name : item.fitName(name);
		if (item == null || name == null || name.trim().length() == 0 || name.equals(item.getName()))
		{
			return;
		}
		RenameEdit edit = new RenameEdit(item, name, item.isNude());
		// The edit is applied through its redo before it is posted, so posting only records it for
		// Undo.
		edit.redo();
		undoSupport.postEdit(edit);
	}

	/**
	 * Gives the item of the row a category (CategoryList index); an unchanged category changes
	 * nothing. The item's document is told, so its views show the change.
	 */
	protected void setItemCategory(int row, int category)
	{
		Item item = getItemAt(row);
		if (item == null || item.getCategory() == category)
		{
			return;
		}
		item.setCategory(category);
		item.refresh();
	}

	/**
	 * The document changed: the rows are shown again (on the event thread).
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		// Document changes may come from any thread; the rows are refreshed on the event thread.
		ViewActions.onEventThread(this::refreshRows);
	}

	/**
	 * Tells the tables the rows changed; the selection is kept while the number of rows stays.
	 */
	private void refreshRows()
	{
		int rows = getRowCount();
		// An unchanged row count means only contents changed, so rows are updated and the
		// selection stays; for example 12 rows before and after fires an update of rows 0 to 11. A
		// changed count, zero rows, or the first refresh (shownRows starts at -1) fires a full
		// data change.
		if (rows == shownRows && rows > 0)
		{
			fireTableRowsUpdated(0, rows - 1);
		}
		else
		{
			fireTableDataChanged();
		}
		shownRows = rows;
	}
}
