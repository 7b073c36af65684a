package alveVio.table;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
Action to list the files that use an item
*/

final class FileUsageAction extends common.ComponentThread
{
	private ListFileUsageAction owner;

	FileUsageAction(ListFileUsageAction owner, ObjectTree tree)
	{
		super(tree);
		this.owner	= owner;
	}

	//--------------------------------------------------------------------
	//	Execute the function
	//--------------------------------------------------------------------
	@Override
	public final void run()
	{		
		// Get the item selection
		TreePath [] selection = owner.tree.getSelectionPaths();

		// get the leading item
		common.synth.Item item = (common.synth.Item)selection[0].getLastPathComponent();

		// make sure item is not null
		if (item == null)
		{
			return;
		}

		// Only the first selected path is examined, and its leaf must be a Patch for the usage
		// lookup below.
		String itemName = new String(item.getName());
		String infoString;

		// get a list of the compatible objects
		Vector usages = owner.tree.library.findCompatibleParts((common.synth.library.Patch)item);

		// An empty usage list still opens the dialog, showing an empty list under the "not used"
		// label.
		if (usages.size() > 0)
		{
			infoString = "\" is used by     ";
		}
		else
		{
			infoString = "\" is not used      ";
		}

		// create the list dialog
		JDialog dialog = new JDialog(owner.tree.view.getApplication(), "List File Usage");

		JList list = new JList(usages);
		JScrollPane scroller = new JScrollPane(list);
		JLabel label = new JLabel(itemName + infoString);

		common.AppInfo.setHelpId(dialog.getRootPane(), "EditList");				

		dialog.getContentPane().add(label, java.awt.BorderLayout.NORTH);
		dialog.getContentPane().add(scroller, java.awt.BorderLayout.CENTER);

		// The dialog opens at the tree view's top-left screen corner; getLocationOnScreen requires
		// the view to be showing.
		dialog.setLocation(owner.tree.view.getLocationOnScreen());

		// pack the dialog
		dialog.pack();

		// show the dialog
		dialog.setVisible(true);

		// bring it to the front
		dialog.toFront();
	}

	//--------------------------------------------------------------------
	@Override
	public final void finish()
	{
	}
}
