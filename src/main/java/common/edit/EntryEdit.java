package common.edit;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries one value of a field: the base
 *   of CategoryEdit, RatingEdit, CommentEdit and InsertItemsEdit
 *   (the author).
 *
 * The values the entries had are kept when the edit is built; redo
 *   gives every entry the new value and undo gives each its old one
 *   back. Each change is written to the library at once.
 *********************************************************************/

abstract class EntryEdit<T> extends Edit
{
	private Library library;
	private T value;
	/**
	 * This is Object[] because Java cannot create an array of T. Undo casts the values back
	 * unchecked.
	 */
	private Object[] oldValues;

	/*****************************************************************
	 * Construct an edit giving the entries of the list a value of
	 *   the named field
	 *****************************************************************/
	EntryEdit(Library library, ObjectList list, T value, String field)
	{
		this.library = library;
		this.synth = library;
		this.value = value;
		items = list.getItems();
		oldValues = new Object[items.length];
		for (int i = 0; i < items.length; i++)
		{
			// The values are read before any entry changes, so undo restores them as they are now.
			// Every item must be a Patch.
			oldValues[i] = get((Patch) items[i]);
		}
		description = "set " + field;
	}

	/** @return the entry's value of the field */
	protected abstract T get(Patch entry);

	/** Gives the entry the value of the field. */
	protected abstract void set(Patch entry, T value);

	@Override
	public final void redo()
	{
		for (Item item : items)
		{
			set((Patch) item, value);
			// Each entry is written to the library as soon as it changes, not once at the end.
			library.updateEntry((Patch) item);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			set((Patch) items[i], (T) oldValues[i]);
			library.updateEntry((Patch) items[i]);
		}
	}
}
