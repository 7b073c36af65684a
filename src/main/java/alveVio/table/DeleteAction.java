package alveVio.table;

final class DeleteAction extends common.synth.TreeAction
{
	private TreeTransferHandler tree;
	
	DeleteAction(TreeTransferHandler newTree)
	{
		super(newTree);
		tree = newTree;
	}
	
	DeleteAction(TreeTransferHandler newTree, String name)
	{
		super(newTree, name);
		tree = newTree;
	}

	@Override
	protected final void perform(common.synth.ItemList item)
	{
		// The edit is marked significant so that the delete appears as its own undo step.
		compoundEdit.setSignificant(true);

		execute(new common.edit.DeleteEdit(item));
		
		// Reset all the voice references in performances if voices are deleted
		if (item.getContainer() instanceof dxdata.voice.VoiceBank)
		{
			alveVio.edit.VoiceEdits.updateDeletedReferences(tree.model, compoundEdit, item.getItems());
		}
		tree.clearSelection();
	}
}
