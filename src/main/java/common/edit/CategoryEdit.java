package common.edit;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries one category.
 *
 * The categories the entries had are kept when the edit is built;
 *   redo gives every entry the new category and undo gives each its
 *   old one back. Each change is written to the library at once.
 *********************************************************************/

public final class CategoryEdit extends Edit
{
	private Library library;
	private int category;
	private int[] oldCategories;

	/*****************************************************************
	 * Construct an edit giving the entries of the list a category
	 *****************************************************************/
	public CategoryEdit(Library library, ObjectList list, int category)
	{
		this.library = library;
		this.synth = library;
		this.category = category;
		items = list.getItems();
		oldCategories = new int[items.length];
		for (int i = 0; i < items.length; i++)
		{
			oldCategories[i] = items[i].getCategory();
		}
		description = "set Category";
	}

	@Override
	public final void redo()
	{
		for (Item item : items)
		{
			item.setCategory(category);
			library.updateEntry((Patch) item);
		}
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			items[i].setCategory(oldCategories[i]);
			library.updateEntry((Patch) items[i]);
		}
	}
}
