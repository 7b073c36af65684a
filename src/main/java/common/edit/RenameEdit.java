/*
 * An undoable rename that also swaps either a patch rating or the nude flag, depending on which
 * constructor was used. redo and undo each set the name and then the chosen extra value. They then
 * notify with the item as both ends of the range.
 */
package common.edit;

import common.synth.Item;
import common.synth.library.Patch;

public final class RenameEdit extends Edit
{
	private Item item;

	private String oldname;
	private String newname;
	private int oldValue;
	private int newValue;
	private boolean oldFlag;
	private boolean newFlag;

	private boolean rating = false;
	private boolean revision = false;
	private boolean nude = false;

	private RenameEdit(Item item, String newname)
	{
		this.item = item;
		this.newname = newname;
		// Old values are read at construction, so undo restores the state from when the edit was
		// built.
		this.oldname = this.item.getName();
		description = "rename " + item.getTypeName();
	}

	public RenameEdit(Item item, String newname, int newrating)
	{
		this(item, newname);
		this.newValue = newrating;
		// The item must be a Patch, otherwise this cast throws ClassCastException.
		this.oldValue = ((Patch) item).getRating();
		rating = true;
	}

	public RenameEdit(Item item, String newname, boolean newnude)
	{
		this(item, newname);
		this.newFlag = newnude;
		this.oldFlag = item.isNude();
		nude = true;
	}

	@Override
	public final void redo()
	{
		item.setName(newname);
		if (rating)
		{
			((Patch) item).setRating(newValue);
		}
		if (revision)
		{
		}
		if (nude)
		{
			item.setNude(newFlag);
		}
		notifyChanged(item, item);
	}
	@Override
	public final void undo()
	{
		item.setName(oldname);
		if (rating)
		{
			((Patch) item).setRating(oldValue);
		}
		if (revision)
		{
		}
		if (nude)
		{
			item.setNude(oldFlag);
		}
		notifyChanged(item, item);
	}
}
