package alveVio.table;

import common.synth.Item;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * The "List References ..." menu item of the library table and tree: lists what in the library
 * refers to the selected entry (the performances using a voice, the entries of an author). The
 * table's list is made in the background (ReferenceListTask).
 */
final class ReferenceListAction extends AbstractAction
{
	/** The table whose selected entry is looked up, or null */
	final FactoryTable table;

	/** The tree whose selected entry is looked up, or null */
	private final ObjectTree tree;

	ReferenceListAction(FactoryTable table)
	{
		super("List References ...");
		this.table = table;
		this.tree = null;
	}

	ReferenceListAction(ObjectTree tree)
	{
		super("List References ...");
		this.table = null;
		this.tree = tree;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Exactly one of table and tree is set. The table's list is made in a task, while the tree
		// lookup runs here on the calling thread.
		if (table != null)
		{
			new ReferenceListTask(this, table).execute();
			return;
		}

		// The first selected node of the tree is looked up
		TreePath path = tree.getSelectionPath();
		if (path == null)
		{
			return;
		}
		// With several nodes selected, getSelectionPath gives only the first, and the others are
		// ignored.
		ReferenceListTask.showReferences(tree.library, (Item)path.getLastPathComponent(), tree.app);
	}
}
