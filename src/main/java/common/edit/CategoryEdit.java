package common.edit;

import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries one category.
 *********************************************************************/

public final class CategoryEdit extends EntryEdit<Integer>
{
	/*****************************************************************
	 * Construct an edit giving the entries of the list a category
	 *****************************************************************/
	public CategoryEdit(Library library, ObjectList list, int category)
	{
		// The int is boxed to an Integer. Each entry's old category is read through get before
		// anything changes, so undo can give it back.
		super(library, list, category, "Category");
	}

	@Override
	protected final Integer get(Patch entry)
	{
		return entry.getCategory();
	}

	@Override
	protected final void set(Patch entry, Integer category)
	{
		entry.setCategory(category);
	}
}
