package alveVio.table;

import common.edit.ListEdit;
import common.synth.ObjectList;

final class RowSelectionAction extends TableAction
{
	private VoiceTable table;

	/** Constructor */
	RowSelectionAction(VoiceTable t)
	{
		super(t);
		table = t;
	}

	/** Posts an undoable edit for the source list */
	@Override
	protected final void performAction(ObjectList source)
	{
		// This records the source list as a single undoable edit, so an undo step sees the
		// selection change.
		postEdit(new ListEdit(source));
	}
}
