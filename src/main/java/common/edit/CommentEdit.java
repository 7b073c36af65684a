package common.edit;

import common.synth.ObjectList;
import common.synth.library.Library;
import common.synth.library.Patch;

/*********************************************************************
 * Gives the selected library entries (voices, performances, files,
 *   authors) one comment.
 *********************************************************************/

public final class CommentEdit extends EntryEdit<String>
{
	/*****************************************************************
	 * Construct an edit giving the entries of the list a comment
	 *****************************************************************/
	public CommentEdit(Library library, ObjectList list, String comment)
	{
		// Every entry gets this comment as it stands. Each entry's old comment is read through get
		// before any is changed, so undo can restore it.
		super(library, list, comment, "Comment");
	}

	@Override
	protected final String get(Patch entry)
	{
		return entry.getComment();
	}

	@Override
	protected final void set(Patch entry, String comment)
	{
		entry.setComment(comment);
	}
}
