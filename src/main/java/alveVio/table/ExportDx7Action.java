package alveVio.table;

import app.synth.commands.ExportToMemory;
import common.edit.Edit;

/**
 * Sends the selected bank (or both banks and the performances, for the synth node) to the DX7's
 * memory; the transfer runs in the background. Nothing in the synth changes, so no edit is posted.
 */
final class ExportDx7Action extends DeviceTransferAction
{
	ExportDx7Action(TreeTransferHandler tree)
	{
		super(tree, "exporting to the DX7", false);
	}

	@Override
	Edit createEdit(Object obj)
	{
		// The synth is both source and target, so the edit only transmits it.
		return createMemoryEdit(obj, (synth, voices, performances) ->
			new ExportToMemory(tree.view.getApplication(), synth, synth, voices, performances));
	}
}
