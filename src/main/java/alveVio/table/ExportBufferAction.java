/*
 * Acts on exactly one selected tree node, which it casts to Item; checkBufferExportable vets it
 * before applyEdit sends it.
 */
package alveVio.table;

import common.synth.Item;
import common.synth.SynthAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Sends the selected voice or performance to the DX7's edit buffer.
 */
final class ExportBufferAction extends SynthAction
{
	private DxSynthTree tree;

	ExportBufferAction(DxSynthTree tree)
	{
		super(tree);
		this.tree = tree;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		TreePath path = tree.getSelectionPath();
		// A null path means nothing is selected; checkSingleSelection turns down a multiple
		// selection, using this operation's text.
		if (path == null || !tree.checkSingleSelection("exporting to the DX7 Edit Buffer"))
		{
			return;
		}
		Item item = (Item)path.getLastPathComponent();
		if (tree.checkBufferExportable(item, true))
		{
			tree.applyEdit(item);
		}
	}
}
