/*
 * Deletes the selected library items, asking first about any the database references. apply
 * rechecks that the first selected node can be deleted. Unless the items sit under a Multi, it
 * then asks about each referenced patch in turn before handing the whole list to the library's
 * deleteItems.
 */
package alveVio.table;

import common.synth.Item;
import common.synth.ItemAction;
import common.synth.ObjectList;
import common.synth.library.Multi;
import common.synth.library.Patch;

import dx.library.DxLibrary;

import alveVio.AlveVio;

import javax.swing.JOptionPane;

final class LibraryTreeDeleteAction extends ItemAction
{
	private ObjectTree tree;

	LibraryTreeDeleteAction(ObjectTree tree)
	{
		super(tree);

		this.tree = tree;
	}

	@Override
	protected final void apply(ObjectList list)
	{
		// Passing true makes canDelete show its type warning dialog when this node type cannot be
		// deleted.
		if (!tree.canDelete(selectionPaths[0].getLastPathComponent(), true))
			return;

		Item item = list.getParent();

		// Items whose parent is a Multi skip the reference confirmation. Every other list is cast
		// to Patch entry by entry.
		if (!(item instanceof Multi))
		{
			for (int i = 0; i < list.size(); i++)
			{
				Patch patch = (Patch)list.get(i);

				if (DxLibrary.isReferenced(patch))
				{
					String message = "The " + patch.getTypeName() + " \"" + patch.getName() +
					"\" is referenced in the database\nAre you sure that you wish to delete the entry?";

					String title = "dx.factory - Delete " + patch.getTypeName();

					// Any answer but Yes to any single entry cancels the whole delete, including
					// entries already confirmed.
					if (JOptionPane.showConfirmDialog(tree.app, message, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						return;
				}
			}
		}

		DxLibrary library = ((AlveVio)tree.app.getApplication()).getLibrary();
		library.deleteItems(list);
	}

}
