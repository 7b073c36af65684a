package aldeNix.table;

import common.edit.SortEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Container;
import common.synth.Item;
import common.synth.SynthTableType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Sorts a bank by name as one undoable step: the selected banks of the device tree, or the bank
 * the object table shows. When voices move, the performances that use them follow (VoiceEdits).
 * SortByCategoryAction sorts by category the same way.
 */
class SortByNameAction extends AbstractAction
{
	private DeviceTree tree;
	private Fs1rSynthTable table;
	/** The sort of SortEdit: 0 by name, 1 by category. */
	private final int sortMode;
	private final String sortName;

	SortByNameAction(DeviceTree tree)
	{
		this(tree, 0, "Name");
	}

	SortByNameAction(Fs1rSynthTable table)
	{
		this(table, 0, "Name");
	}

	SortByNameAction(DeviceTree tree, int sortMode, String sortName)
	{
		super("Sort by " + sortName);
		this.tree = tree;
		this.sortMode = sortMode;
		this.sortName = sortName;
	}

	SortByNameAction(Fs1rSynthTable table, int sortMode, String sortName)
	{
		super("Sort by " + sortName);
		this.table = table;
		this.sortMode = sortMode;
		this.sortName = sortName;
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
		// With nothing selected there is no edit and no undo step.
		if (paths == null)
		{
			return;
		}

		Item first = (Item)paths[0].getLastPathComponent();
		// The first selected node names the whole step, e.g. "sort <type> by Name", even when that
		// node is not a bank.
		NamedCompoundEdit undoManager = new NamedCompoundEdit("sort " + first.getTypeName() + " by " + sortName);
		for (TreePath path : paths)
		{
			Object obj = path.getLastPathComponent();
			// Nodes that are not containers are skipped and add nothing to the step.
			if (obj instanceof Container)
			{
				SortEdit edit = new SortEdit((Container)obj, sortMode);
				// Each sort is done before it is added, so applyDrop sees the new order.
				edit.redo();
				undoManager.addEdit(edit);
				// Voice sorts relink the performance parts that use the voices.
				tree.applyDrop(edit, (Item)obj, undoManager);
			}
		}
		undoManager.end();
		// A step with no significant edit is dropped, so no empty undo entry appears.
		if (undoManager.isSignificant())
		{
			tree.undoSupport.postEdit(undoManager);
		}
	}

	private void sortTable()
	{
		boolean voices = table.getTableModel().getTableType() == SynthTableType.VOICE_TABLE;
		Container bank = voices ? table.fs1r.getVoices() : table.fs1r.getPerformances();

		NamedCompoundEdit undoManager = new NamedCompoundEdit(
			(voices ? "sort Voices by " : "sort Performances by ") + sortName);
		SortEdit edit = new SortEdit(bank, sortMode);
		edit.redo();
		undoManager.addEdit(edit);
		// Only a voice sort is passed to the table for relinking.
		if (voices)
		{
			table.addSortEdit(edit, undoManager);
		}
		undoManager.end();
		// Unlike the tree path, the table posts its step without checking isSignificant.
		table.undoSupport.postEdit(undoManager);
	}
}
