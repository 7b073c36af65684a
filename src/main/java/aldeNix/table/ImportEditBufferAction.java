package aldeNix.table;

import app.synth.commands.ImportFromFs1rEditBuffer;
import common.synth.Item;
import common.synth.SynthAction;
import app.format.FS1RVoice;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.undo.UndoableEditSupport;

/**
 * Reads the selected voice or performance of the device tree or of the object table from the
 * FS1R's edit buffer into its slot, as an undoable step. A voice is read from the edit buffer of
 * the part the user picks (BufferPicker).
 */
final class ImportEditBufferAction extends SynthAction
{
	private DeviceTree tree;
	private Fs1rSynthTable table;

	/**
	 * Exactly one of tree and table is set, by whichever constructor was used; actionPerformed
	 * picks its branch by testing tree for null.
	 */
	ImportEditBufferAction(DeviceTree tree)
	{
		super(tree);
		this.tree = tree;
	}

	ImportEditBufferAction(Fs1rSynthTable table)
	{
		super(table);
		this.table = table;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		String operation = "importing from the FS1R Edit Buffer";
		Item item;
		JFrame frame;
		UndoableEditSupport undoSupport;

		// Only one voice or performance can be read from the edit buffer at a time.
		if (tree != null)
		{
			if (!tree.checkSingleSelection(operation))
				return;
			item = (Item)tree.getSelectionPath().getLastPathComponent();
			if (!tree.checkBufferExportable(item, true))
				return;
			frame = tree.view.getApplication();
			undoSupport = tree.undoSupport;
		}
		else
		{
			if (!table.requireSingleSelection(operation))
				return;
			item = table.getItem(table.getSelectedRow());
			if (!table.canUseEditBuffer(item, true))
				return;
			frame = table.owner.getApplication();
			undoSupport = table.undoSupport;
		}

		// A voice needs the part whose edit buffer is read; -1 means the dialog was cancelled.
		int part = 0;
		if (item instanceof FS1RVoice)
		{
			BufferPicker dialog = new BufferPicker();
			dialog.show(frame, "Import from");
			part = dialog.getSelection();
			if (part == -1)
				return;
		}

		ImportFromFs1rEditBuffer edit = new ImportFromFs1rEditBuffer(frame, item, part);
		// postEdit only records the edit, so redo is what performs the import; without it an undo
		// step would be posted with nothing done.
		edit.redo();
		undoSupport.postEdit(edit);
	}
}
