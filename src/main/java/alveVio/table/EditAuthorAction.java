package alveVio.table;

import common.DocumentView;
import common.NameDialog;
import common.edit.Edit;
import common.edit.InsertItemsEdit;
import common.synth.ItemAction;
import common.synth.ObjectList;
import common.synth.library.Bank;
import common.synth.library.Library;
import common.synth.library.Patch;

import alveVio.AlveVio;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEditSupport;

final class EditAuthorAction extends ItemAction
{
	private ObjectTree tree;

	/** The library table whose selected rows get the author, or null for the tree */
	private FactoryTable table;

	/** The library window and the undo support of the tree or table */
	private DocumentView window;
	private UndoableEditSupport undo;

	EditAuthorAction(ObjectTree tree)
	{
		super(tree);

		this.tree = tree;
		window = tree.app;
		undo = tree.undoSupport;
	}

	/**
	 * Sets the author of the entries of the selected rows of the library table.
	 */
	EditAuthorAction(FactoryTable table)
	{
		super(null);

		this.table = table;
		window = table.view;
		undo = table.undoSupport;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (table == null)
		{
			super.actionPerformed(event);
			return;
		}

		// From the table: the entries of the selected rows
		int rows[] = table.getSelectedModelRows();
		if (rows.length == 0)
			return;

		ObjectList list = new ObjectList(table.model.getRow(rows[0]).getTypeName());
		for (int i = 0; i < rows.length; i++)
			list.add(table.model.getRow(rows[i]));

		apply(list);
	}

	@Override
	protected final void apply(ObjectList list)
	{
		Library library = ((AlveVio)window.getApplication()).getLibrary();

		String names[] = library.getAuthors().getNames();
		NameDialog nameDialog = new NameDialog(window.getApplication(), names);
		nameDialog.setVisible(true);

		if (!nameDialog.isCancelled())
		{
			String bankName = nameDialog.getEnteredName();
			// An existing root entry with this name must be a Bank, or the cast throws; a new Bank
			// is made only when the name is not found.
			Patch toBank = (Bank)library.getAuthors().findByName(bankName);

			if (toBank == null)
			{
				toBank = new Bank(bankName);
				library.addItem(library.getAuthors(), toBank);
			}

			toBank.setModified(true);
			toBank.refresh();

			// The edit is applied once through redo and then posted, so undo can reverse the
			// insertion.
			Edit edit = new InsertItemsEdit(library, list, toBank.getIndex());
			edit.redo();
			undo.postEdit((InsertItemsEdit)edit);
		}

		// The selection is cleared even when the dialog is cancelled.
		if (table != null)
			table.clearSelection();
		else
			tree.clearSelection();
	}

}
