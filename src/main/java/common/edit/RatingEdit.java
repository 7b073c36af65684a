package common.edit;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries (voices, performances, files,
 *   authors) one rating.
 *
 * The ratings the entries had are kept when the edit is built; redo
 *   gives every entry the new rating and undo gives each its old one
 *   back. Each change is written to the library at once.
 *********************************************************************/

public final class RatingEdit extends Edit
{
	private Library library;
	private int rating;
	private int[] oldRatings;

	/*****************************************************************
	 * Construct an edit giving the entries of the list a rating
	 *****************************************************************/
	public RatingEdit(Library library, ObjectList list, int rating)
	{
		this.library = library;
		this.synth = library;
		this.rating = rating;
		items = list.getItems();
		oldRatings = new int[items.length];
		for (int i = 0; i < items.length; i++)
		{
			oldRatings[i] = ((Patch) items[i]).getRating();
		}
		description = "set Rating";
	}

	@Override
	public final void redo()
	{
		for (Item item : items)
		{
			((Patch) item).setRating(rating);
			library.updateEntry((Patch) item);
		}
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			((Patch) items[i]).setRating(oldRatings[i]);
			library.updateEntry((Patch) items[i]);
		}
	}
}
