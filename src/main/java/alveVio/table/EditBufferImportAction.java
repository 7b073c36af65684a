package alveVio.table;

import app.synth.commands.ImportFromEditBuffer;
import common.synth.Item;
import common.synth.ObjectList;

/**
 * Reads the DX7's edit buffer into the voice or performance of the selected row, as an undoable
 * edit.
 */
final class EditBufferImportAction extends TableAction
{
	private VoiceTable table;

	EditBufferImportAction(VoiceTable table)
	{
		super(table);
		this.table = table;
	}

	@Override
	protected final void perform(ObjectList selected)
	{
		if (!table.checkSingleSelection("importing from the DX7 Edit Buffer"))
		{
			return;
		}
		Item item = selected.getFirst();
		if (table.canUseEditBuffer(item, true))
		{
			// The import goes through addEdit so it can be undone; the export action sends without
			// an edit.
			addEdit(new ImportFromEditBuffer(table.owner.getApplication(), item));
		}
	}
}
