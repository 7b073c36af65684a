package alveVio.table;

import app.synth.commands.ImportFromEditBuffer;
import common.edit.Edit;
import common.synth.Item;

/**
 * Reads the DX7's edit buffer into the selected voice or performance, as an undoable edit; the
 * transfer runs in the background.
 */
final class ImportBufferAction extends DeviceTransferAction
{
	ImportBufferAction(DxSynthTree tree)
	{
		super(tree, "importing from the DX7 Edit Buffer");
	}

	@Override
	Edit createEdit(Object obj)
	{
		// obj is cast without a check, so the selected node must be an Item.
		Item item = (Item)obj;
		// A refused item gives null instead of an edit, using the same check as the export.
		if (!tree.checkBufferExportable(item, true))
		{
			return null;
		}
		return new ImportFromEditBuffer(tree.view.getApplication(), item);
	}
}
