package alveVio.table;

import alveVio.AlveVio;
import app.synth.commands.ExportToMemory;
import common.edit.Edit;

/**
 * Sends the selected bank (or both banks and the performances, for the synth node) to the DX7's
 * memory through the program's synth (AlveVio.getDxSynth), which takes a copy of them, as one
 * undoable edit; the transfer runs in the background.
 */
final class ExportDx7Action extends DeviceTransferAction
{
	ExportDx7Action(DxSynthTree tree)
	{
		super(tree, "exporting to the DX7");
	}

	/**
	 * createMemoryEdit supplies the synth for the selected node and says whether voices and
	 * performances are included.
	 */
	@Override
	Edit createEdit(Object obj)
	{
		// Only the program's synth is written to the device: a file's banks are copied into it
		// first (the synth window's own banks are only transmitted), as ReplaceSynthTask does.
		return createMemoryEdit(obj, (synth, voices, performances) ->
			new ExportToMemory(tree.view.getApplication(), synth, AlveVio.getDxSynth(), voices, performances));
	}
}
