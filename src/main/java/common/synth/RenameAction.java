package common.synth;

import common.edit.RenameEdit;
import common.synth.library.Library;
import common.synth.library.Patch;

import javax.swing.JOptionPane;

/**
 * Renames the selected tree item (synth, device or library tree): once the tree agrees
 * (SynthTree.checkRename), asks for the new name, then renames a synth item through an undoable
 * edit, or a library entry in the library.
 */
public final class RenameAction extends ItemAction
{
	public RenameAction(SynthTree tree)
	{
		super(tree);
	}

	@Override
	protected final void apply(ObjectList list)
	{
		// Only the first selected item is renamed.
		if (!tree.checkRename(list.getFirst()))
		{
			return;
		}

		Item item = list.getFirst();
		String name = (String)JOptionPane.showInputDialog(tree,
			"New name of the " + item.getTypeName() + " \"" + item.getName() + "\":",
			"Rename " + item.getTypeName(), JOptionPane.PLAIN_MESSAGE, null, null, item.getName());

		// A cancelled dialog, an empty name or the same name changes nothing; a longer name is cut
		// to the length the item holds.
		name = item.fitName(name);
		if (name == null || name.trim().length() == 0 || name.equals(item.getName()))
		{
			return;
		}

		// A library entry is renamed in place and stored through the library, with no undo step.
		if (item instanceof Patch && ((Patch)item).getLibrary() != null)
		{
			Library library = ((Patch)item).getLibrary();
			item.setName(name);
			library.updateEntry((Patch)item);
		}
		else
		{
			// Other items go through an undoable edit, which gets the current nude mark.
			execute(new RenameEdit(item, name, item.isNude()));
		}
	}
}
