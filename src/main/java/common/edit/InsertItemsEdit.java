package common.edit;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Puts the selected library entries (voices, performances, files)
 *   under an author.
 *
 * The authors the entries had are kept when the edit is built; redo
 *   gives every entry the new author and undo gives each its old one
 *   back. Each change is written to the library at once.
 *********************************************************************/

public final class InsertItemsEdit extends Edit
{
	private Library library;
	private int author;
	private int[] oldAuthors;

	/*****************************************************************
	 * Construct an edit giving the entries of the list the author
	 *   at the given position among the library's authors
	 *****************************************************************/
	public InsertItemsEdit(Library library, ObjectList list, int authorIndex)
	{
		this(library, list, library.getAuthors().getItem(authorIndex));
	}

	/*****************************************************************
	 * Construct an edit giving the entries of the list the given
	 *   author (an author entry of the library)
	 *****************************************************************/
	public InsertItemsEdit(Library library, ObjectList list, Object author)
	{
		this.library = library;
		this.synth = library;
		this.author = ((Patch) author).getId();
		items = list.getItems();
		oldAuthors = new int[items.length];
		for (int i = 0; i < items.length; i++)
		{
			oldAuthors[i] = ((Patch) items[i]).getBankId();
		}
		description = "set Author";
	}

	@Override
	public final void redo()
	{
		for (Item item : items)
		{
			((Patch) item).setBankId(author);
			library.updateEntry((Patch) item);
		}
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			((Patch) items[i]).setBankId(oldAuthors[i]);
			library.updateEntry((Patch) items[i]);
		}
	}
}
