package alveVio.table;

import common.NameDialog;
import common.edit.Edit;
import common.edit.InsertItemsEdit;
import common.synth.ItemAction;
import common.synth.ObjectList;
import common.synth.library.Bank;
import common.synth.library.Library;
import common.synth.library.Patch;

import alveVio.AlveVio;

final class EditAuthorAction extends ItemAction
{
	private ObjectTree tree;

	EditAuthorAction(ObjectTree tree)
	{
		super(tree);

		this.tree = tree;
	}

	@Override
	protected final void apply(ObjectList list)
	{
		Library library = ((AlveVio)tree.app.getFrame()).getLibrary();

		String names[] = library.getRootFolder().getNames();
		NameDialog nameDialog = new NameDialog(tree.app.getFrame(), names);
		nameDialog.setVisible(true);

		if (!nameDialog.isCancelled())
		{
			String bankName = nameDialog.getEnteredName();
			// An existing root entry with this name must be a Bank, or the cast throws; a new Bank
			// is made only when the name is not found.
			Patch toBank = (Bank)library.getRootFolder().findEntry(bankName);

			if (toBank == null)
			{
				toBank = new Bank(bankName);
				library.addEntry(library.getRootFolder(), toBank);
			}

			toBank.setModified(true);
			toBank.touch();

			// The edit is applied once through redo and then posted, so undo can reverse the
			// insertion.
			Edit edit = new InsertItemsEdit(library, list, toBank.getIndex());
			edit.redo();
			tree.undoSupport.postEdit((InsertItemsEdit)edit);
		}

		// The selection is cleared even when the dialog is cancelled.
		tree.clearSelection();
	}

}
