package alveVio.table;

import common.NewAuthorDialog;
import common.synth.ItemAction;
import common.synth.ObjectList;
import common.synth.library.Bank;

/**
 * The "New Author..." item of the library tree's menu on the authors folder: asks for a name and
 * adds a new author to the library.
 */
final class NewAuthorMenuAction extends ItemAction
{
	private ObjectTree tree;

	NewAuthorMenuAction(ObjectTree tree)
	{
		super(tree);

		this.tree = tree;
	}

	@Override
	protected final void apply(ObjectList list)
	{
		// The selected entries are not used; the author always goes into the library's authors
		// folder.
		NewAuthorDialog dialog = new NewAuthorDialog(tree.app.getApplication());
		dialog.setVisible(true);

		// A cancelled dialog adds nothing.
		if (!dialog.isCancelled())
		{
			// A new author is stored as a Bank under the authors node.
			tree.library.addItem(tree.library.getAuthors(), new Bank(dialog.getAuthorName()));
		}
	}
}
