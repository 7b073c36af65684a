package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "List File Usage ..." menu item of the library tree and table: lists the stored files that
 * use the selected entry, in the background (FileUsageAction for the tree, FileUsageTask for the
 * table).
 */
final class ListFileUsageAction implements ActionListener
{
	/** The tree whose selected entry is looked up, or null */
	final ObjectTree tree;

	/** The table whose selected entry is looked up, or null */
	final FactoryTable table;

	ListFileUsageAction(ObjectTree tree)
	{
		this.tree = tree;
		this.table = null;
	}

	ListFileUsageAction(FactoryTable table)
	{
		this.tree = null;
		this.table = table;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Exactly one of tree and table is set, by the constructor used; the tree is tested first.
		if (tree != null)
		{
			// Both tasks also get this action.
			new FileUsageAction(this, tree).execute();
		}
		else
		{
			new FileUsageTask(this, table).execute();
		}
	}
}
