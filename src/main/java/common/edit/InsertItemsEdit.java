package common.edit;

import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Puts the selected library entries (voices, performances, files)
 *   under an author.
 *********************************************************************/

public final class InsertItemsEdit extends EntryEdit<Integer>
{
	/*****************************************************************
	 * Construct an edit giving the entries of the list the author
	 *   at the given position among the library's authors
	 *****************************************************************/
	public InsertItemsEdit(Library library, ObjectList list, int authorIndex)
	{
		// authorIndex is a position among library.getAuthors(). It is resolved to that author
		// entry when the edit is built.
		this(library, list, library.getAuthors().getItem(authorIndex));
	}

	/*****************************************************************
	 * Construct an edit giving the entries of the list the given
	 *   author (an author entry of the library)
	 *****************************************************************/
	public InsertItemsEdit(Library library, ObjectList list, Object author)
	{
		// Only the author entry's id is stored. The author must be a Patch, or the cast throws.
		super(library, list, ((Patch) author).getId(), "Author");
	}

	@Override
	protected final Integer get(Patch entry)
	{
		// The entry's bank id field holds the id of its author.
		return entry.getBankId();
	}

	@Override
	protected final void set(Patch entry, Integer author)
	{
		entry.setBankId(author);
	}
}
