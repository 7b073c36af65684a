/*
 * Deletes the selected tree items as one undoable step, and also resets the performances' voice
 * references when the deleted items are voices.
 */
package alveVio.table;

final class DeleteTreeAction extends common.synth.TreeAction
{
	private DxSynthTree tree;
	
	DeleteTreeAction(DxSynthTree newTree)
	{
		super(newTree);
		tree = newTree;
	}
	
	DeleteTreeAction(DxSynthTree newTree, String name)
	{
		super(newTree, name);
		tree = newTree;
	}

	@Override
	protected final void perform(common.synth.ObjectList item)
	{
		compoundEdit.setSignificant(true);

		execute(new common.edit.DeleteEdit(item));
		
		// Reset all the voice references in performances if voices are deleted
		if (item.getContainer() instanceof app.synth.model.VoiceCollection)
		{
			// Uses the list's selected indices and adds to the same compound edit as the delete.
			alveVio.edit.VoiceEdits.deleteVoices(tree.model, compoundEdit, item.getSelectedIndices());
		}
		tree.clearSelection();
	}
}
