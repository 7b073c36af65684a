package alveVio.table;

import common.edit.InitialiseEdit;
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
	protected final void perform(ObjectList source)
	{
		// This records the source list as a single undoable edit, so an undo step sees the
		// selection change.
		addEdit(new InitialiseEdit(source));
	}
}
