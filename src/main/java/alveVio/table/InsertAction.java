/*
 * Tree action that inserts items into the selection's container as one significant undoable step,
 * then clears the selection.
 */
package alveVio.table;

final class InsertAction extends common.synth.TreeAction
{
	private DxSynthTree tree;
	
	InsertAction(DxSynthTree newTree)
	{
		super(newTree);
		tree = newTree;
	}
	/**
	* Perform actual insert
	*/
	@Override
	protected final void perform(common.synth.ObjectList item)
	{
		compoundEdit.setSignificant(true);

		// The container's items are captured before and after the insert so that
		// VoiceEdits.insertVoices can compare the two when voices are inserted.
		common.synth.Item[] oldItems = item.getContainer().getItems();
		execute(new common.edit.InsertEdit(item));
		common.synth.Item[] newItems = item.getContainer().getItems();
		
		// Update the voice references if voices are inserted
		if (item.getContainer() instanceof app.synth.model.VoiceCollection)
		{
			alveVio.edit.VoiceEdits.insertVoices(tree.model, compoundEdit, oldItems, newItems);
		}

		tree.clearSelection();
	}
}
