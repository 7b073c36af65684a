package alveVio.table;

import common.edit.InsertEdit;
import common.synth.ObjectList;
import common.synth.Item;
import common.synth.SynthTableType;

final class RowMoveAction extends TableAction
{
	private VoiceTable table;

	RowMoveAction(VoiceTable t)
	{
		super(t);
		table = t;
	}

	/** Re-orders the source list as an undoable edit */
	@Override
	protected final void perform(ObjectList argSource)
	{
		model.setModified(true);
		// The order is captured before the edit is posted so that both the old and the new order
		// can be passed on.
		Item[] originalItems = argSource.getContainer().getItems();

		// create UndoableEdit to re-order the list
		InsertEdit edit = new InsertEdit(argSource);
		addEdit(edit);

		// if voice list, pass the old and new order on to the voice edits
		Item[] revisedItems = argSource.getContainer().getItems();
		if (((VoiceTableModel)table.model).getTableType() == SynthTableType.VOICE_TABLE)
		{
			// Only the voice table passes the reordering on to the voice edits, and performance
			// moves stop at the list edit.
			alveVio.edit.VoiceEdits.insertVoices(table.synthData, compoundEdit, originalItems, revisedItems);
		}

		// clear the selection
		table.clearSelection();
	}
}
