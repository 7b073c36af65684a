package common.edit;

import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries (voices, performances, files,
 *   authors) one rating.
 *********************************************************************/

public final class RatingEdit extends EntryEdit<Integer>
{
	/*****************************************************************
	 * Construct an edit giving the entries of the list a rating
	 *****************************************************************/
	public RatingEdit(Library library, ObjectList list, int rating)
	{
		// The int is boxed to an Integer. Each entry's old rating is read through get before
		// anything changes, so undo can give it back.
		super(library, list, rating, "Rating");
	}

	@Override
	protected final Integer get(Patch entry)
	{
		return entry.getRating();
	}

	@Override
	protected final void set(Patch entry, Integer rating)
	{
		entry.setRating(rating);
	}
}
