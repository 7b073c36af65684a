package alveVio.table;

import app.synth.commands.ImportFromMemory;
import common.edit.Edit;

/**
 * Reads the selected bank (or both banks and the performances, for the synth node) from the DX7's
 * memory into the synth, as one undoable edit; the transfer runs in the background.
 */
final class ImportDx7Action extends DeviceTransferAction
{
	ImportDx7Action(DxSynthTree tree)
	{
		super(tree, "importing from the DX7");
	}

	@Override
	Edit createEdit(Object obj)
	{
		// No second synth is passed: the memory is read into the selected synth itself.
		return createMemoryEdit(obj, (synth, voices, performances) ->
			new ImportFromMemory(tree.view.getApplication(), synth, null, voices, performances));
	}
}
