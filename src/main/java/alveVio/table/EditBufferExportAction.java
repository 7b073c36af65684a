package alveVio.table;

import common.synth.Item;
import common.synth.ObjectList;

/**
 * Sends the voice or performance of the selected row to the DX7's edit buffer.
 */
final class EditBufferExportAction extends TableAction
{
	private VoiceTable table;

	EditBufferExportAction(VoiceTable table)
	{
		super(table);
		this.table = table;
	}

	@Override
	protected final void perform(ObjectList selected)
	{
		if (!table.checkSingleSelection("exporting to the DX7 Edit Buffer"))
		{
			return;
		}
		// Only the first item is used; the single-selection check above makes it the only one.
		Item item = selected.getFirst();
		if (table.canUseEditBuffer(item, true))
		{
			table.sendToEditBuffer(item);
		}
	}
}
