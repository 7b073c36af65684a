/*
 * Sorts by name either the selected containers of the synth tree or the table's voice or
 * performance bank, and collects each SortEdit into one NamedCompoundEdit that is posted once.
 * Only one of tree and table is set, by the constructor used, and that choice decides which path
 * actionPerformed takes.
 */
package alveVio.table;

import app.synth.model.VoiceCollection;
import common.edit.SortEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Container;
import common.synth.Item;
import common.synth.SynthTableType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Sorts a bank by name as one undoable step: the selected banks of the synth tree, or the bank the
 * voice table shows. When voices move, the performances that use them follow (VoiceEdits).
 */
final class SortByNameAction extends AbstractAction
{
	private DxSynthTree tree;
	private VoiceTable table;

	SortByNameAction(DxSynthTree tree)
	{
		super("Sort by Name");
		this.tree = tree;
	}

	SortByNameAction(VoiceTable table)
	{
		super("Sort by Name");
		this.table = table;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (tree != null)
		{
			sortTreeSelection();
		}
		else
		{
			sortTable();
		}
	}

	private void sortTreeSelection()
	{
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
		{
			return;
		}

		// The edit's name takes the first selected node's type name, even when later nodes differ;
		// the loop skips nodes that are not containers.
		Item first = (Item)paths[0].getLastPathComponent();
		NamedCompoundEdit undoManager = new NamedCompoundEdit("sort " + first.getTypeName() + " by Name");
		for (TreePath path : paths)
		{
			Object obj = path.getLastPathComponent();
			if (obj instanceof Container)
			{
				SortEdit edit = new SortEdit((Container)obj, 0);
				// Each sort is applied at once by redo, before sortItems lets the tree add its
				// follow-up edits to the same compound edit.
				edit.redo();
				undoManager.addEdit(edit);
				tree.sortItems(edit, (Item)obj, undoManager);
			}
		}
		undoManager.end();
		// A tree sort is posted only when the compound edit is significant; the table path below
		// posts without that check.
		if (undoManager.isSignificant())
		{
			tree.undoSupport.postEdit(undoManager);
		}
	}

	private void sortTable()
	{
		boolean voices = table.getTableModel().getTableType() == SynthTableType.VOICE_TABLE;
		Container bank = voices ? table.synthData.getVoiceBank() : table.synthData.getPerformanceBank();

		NamedCompoundEdit undoManager = new NamedCompoundEdit(voices ? "sort Voices by Name" : "sort Performances by Name");
		SortEdit edit = new SortEdit(bank, 0);
		edit.redo();
		undoManager.addEdit(edit);
		if (bank instanceof VoiceCollection)
		{
			table.applyEdit(edit, undoManager);
		}
		undoManager.end();
		table.undoSupport.postEdit(undoManager);
	}
}
