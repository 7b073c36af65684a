package alveVio.table;

final class InsertAction extends common.synth.TreeAction
{
	private TreeTransferHandler tree;
	
	InsertAction(TreeTransferHandler newTree)
	{
		super(newTree);
		tree = newTree;
	}
	/**
	* Perform actual insert
	*/
	@Override
	protected final void perform(common.synth.ItemList item)
	{
		compoundEdit.setSignificant(true);

		// The child arrays are taken before and after the insert so references can be remapped by
		// comparing them.
		common.synth.SynthItem[] oldItems = item.getContainer().getChildren();
		execute(new common.edit.InsertEdit(item));
		common.synth.SynthItem[] newItems = item.getContainer().getChildren();
		
		// Update the voice references if voices are inserted
		if (item.getContainer() instanceof dxdata.voice.VoiceBank)
		{
			alveVio.edit.VoiceEdits.updateInsertedReferences(tree.model, compoundEdit, oldItems, newItems);
		}

		tree.clearSelection();
	}
}
