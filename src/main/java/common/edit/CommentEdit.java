package common.edit;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries (voices, performances, files,
 *   authors) one comment.
 *
 * The comments the entries had are kept when the edit is built; redo
 *   gives every entry the new comment and undo gives each its old one
 *   back. Each change is written to the library at once.
 *********************************************************************/

public final class CommentEdit extends Edit
{
	private Library library;
	private String comment;
	private String[] oldComments;

	/*****************************************************************
	 * Construct an edit giving the entries of the list a comment
	 *****************************************************************/
	public CommentEdit(Library library, ObjectList list, String comment)
	{
		this.library = library;
		this.synth = library;
		this.comment = comment;
		items = list.getItems();
		oldComments = new String[items.length];
		for (int i = 0; i < items.length; i++)
		{
			oldComments[i] = ((Patch) items[i]).getComment();
		}
		description = "set Comment";
	}

	@Override
	public final void redo()
	{
		for (Item item : items)
		{
			((Patch) item).setComment(comment);
			library.updateEntry((Patch) item);
		}
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			((Patch) items[i]).setComment(oldComments[i]);
			library.updateEntry((Patch) items[i]);
		}
	}
}
