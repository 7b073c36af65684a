package alveVio.table;

import app.synth.commands.ImportFromEditBuffer;
import common.ComponentThread;
import common.synth.Item;
import common.synth.SynthAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Reads the DX7's edit buffer into the selected voice or performance, as an undoable edit; the
 * transfer runs in the background.
 */
final class ImportBufferAction extends SynthAction
{
	private TreeTransferHandler tree;

	ImportBufferAction(TreeTransferHandler tree)
	{
		super(tree);
		this.tree = tree;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		TreePath path = tree.getSelectionPath();
		if (path == null || !tree.checkSingleSelection("importing from the DX7 Edit Buffer"))
		{
			return;
		}
		Item item = (Item)path.getLastPathComponent();
		if (!tree.checkBufferExportable(item, true))
		{
			return;
		}

		final ImportFromEditBuffer edit = new ImportFromEditBuffer(tree.view.getApplication(), item);
		new ComponentThread(tree.view.getApplication())
		{
			@Override
			public void run()
			{
				edit.redo();
			}

			@Override
			public void finish()
			{
				tree.undoSupport.postEdit(edit);
			}
		}.execute();
	}
}
