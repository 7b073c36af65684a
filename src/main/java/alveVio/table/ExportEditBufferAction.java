package alveVio.table;

import common.synth.ItemAction;
import common.synth.ObjectList;

/**
 * The "Export to DX Edit Buffer" item of the library tree's menu: sends the selected voice entry
 * to the synth's edit buffer (ObjectTree.applyEdit, which refuses other entries).
 */
final class ExportEditBufferAction extends ItemAction
{
	private ObjectTree tree;

	ExportEditBufferAction(ObjectTree tree)
	{
		super(tree);

		this.tree = tree;
	}

	@Override
	protected final void apply(ObjectList list)
	{
		// An empty selection sends nothing; with several entries only the first goes to the edit
		// buffer.
		if (list.size() != 0)
		{
			tree.applyEdit(list.getFirst());
		}
	}
}
