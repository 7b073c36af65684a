package common.synth.model;

import common.edit.CategoryEdit;
import common.edit.CommentEdit;
import common.edit.Edit;
import common.edit.RatingEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.SynthTableType;
import common.synth.ViewActions;
import common.synth.library.Bank;
import common.synth.library.Library;
import common.synth.library.Patch;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the table models of the library tables: one row per entry of the collection shown, the
 * collection chosen by the view type. The values edited in a cell are written to the entry and
 * stored in the library. The model is one of the library's views, so it follows its changes.
 */
public abstract class ItemTableModel extends AbstractTableModel implements ChangeListener
{
	/** The library shown. */
	protected Library library;
	/** Where the model's edits are posted. */
	protected UndoableEditSupport undoSupport;

	/**
	 * @param	library			The library shown
	 * @param	undoSupport		Where the model's edits are posted
	 */
	public ItemTableModel(Library library, UndoableEditSupport undoSupport)
	{
		this.library = library;
		this.undoSupport = undoSupport;
	}

	/**
	 * @return	the library shown
	 */
	public Library getLibrary()
	{
		return library;
	}

	/**
	 * @return	the kind of entries shown (the view type)
	 */
	public abstract SynthTableType getTableType();

	/**
	 * Shows the entries of another kind.
	 */
	public abstract void setViewType(SynthTableType viewType);

	/**
	 * @return	the first row after the given one whose category matches the search, or -1
	 */
	public abstract int findNextRow(int startRow);

	/**
	 * @return	the first row after the given one whose name matches the search, or -1
	 */
	public abstract int findNextRowByText(int startRow);

	/**
	 * @return	the entry shown in the row
	 */
	public abstract Item getRow(int row);

	/** @return the column of the name, or -1 */
	public abstract int getNameColumn();

	/** @return the column of the rating, or -1 */
	public abstract int getRatingColumn();

	/** @return the column of the comment, or -1 */
	public abstract int getCommentColumn();

	/** @return the column of the author, or -1 */
	public abstract int getAuthorColumn();

	/** @return the column of the source, or -1 */
	public abstract int getSourceColumn();

	/**
	 * Sets the category of the entry of the row.
	 */
	protected void setCategory(int row, int category)
	{
		// This goes through an Edit so it can be undone. setName and setAuthor write directly and
		// post no edit.
		post(new CategoryEdit(library, rowList(row), category));
	}

	/**
	 * Renames the entry of the row; an empty or unchanged name is ignored.
	 */
	protected void setName(int row, String name)
	{
		Item item = getRow(row);
		// A null, empty or unchanged name leaves both the entry and the library untouched.
		if (name == null || name.length() == 0 || name.equals(item.getName()))
		{
			return;
		}
		item.setName(name);
		store(item);
	}

	/**
	 * Sets the rating of the entry of the row.
	 */
	protected void setRating(int row, int rating)
	{
		post(new RatingEdit(library, rowList(row), rating));
	}

	/**
	 * Sets the comment of the entry of the row.
	 */
	protected void setComment(int row, String comment)
	{
		post(new CommentEdit(library, rowList(row), comment));
	}

	/**
	 * @return	a list of the entry of the row
	 */
	private ObjectList rowList(int row)
	{
		ObjectList list = new ObjectList();
		// The edits work on a list of entries; here the list holds just this row's entry.
		list.add(getRow(row));
		return list;
	}

	/**
	 * Makes a cell's edit and posts it, so that Edit > Undo undoes it, as the Edit Category,
	 * Rating and Comment actions do.
	 */
	private void post(Edit edit)
	{
		// redo makes the change and postEdit only records it for undo, so without redo the value
		// would not change.
		edit.redo();
		undoSupport.postEdit(edit);
	}

	/**
	 * Makes the author with the given database id the author of the entry of the row.
	 */
	protected void setAuthor(int row, int authorId)
	{
		// The rows must be Patch entries; any other row throws ClassCastException.
		Patch entry = (Patch)getRow(row);
		entry.setBankId(authorId);
		store(entry);
	}

	/**
	 * Marks an author as used by an entry (or not) and stores the mark.
	 */
	protected void markAuthorUsed(Bank author, boolean used)
	{
		author.setLinked(used);
		store(author);
	}

	/**
	 * Renames the author of the row (the row of the author table).
	 */
	protected void renameAuthor(int row, String name)
	{
		// The same rule as setName applies: an empty or unchanged name is ignored.
		setName(row, name);
	}

	/**
	 * Writes an entry's values to the library.
	 */
	private void store(Item item)
	{
		// Only entries held in a library are written, and they are written to this model's
		// library. Other items are only refreshed.
		if (item instanceof Patch && ((Patch)item).getLibrary() != null)
		{
			library.updateEntry((Patch)item);
		}
		else
		{
			item.refresh();
		}
	}

	/**
	 * The library changed: the rows are shown again (on the event thread).
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		// Swing table events must be fired on the event thread, while the library may change from
		// another thread.
		ViewActions.onEventThread(this::fireTableDataChanged);
	}
}
