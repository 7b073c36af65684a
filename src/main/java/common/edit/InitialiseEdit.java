package common.edit;

import common.synth.Item;
import common.synth.ObjectList;

/*********************************************************************
 * Initialises the selected items: voices, performances, their parts,
 *   whole banks or a whole document.
 *
 * The state of each item is saved when the edit is built; redo resets
 *   the items in place and undo copies the saved state back into
 *   them, so every reference to an item stays valid.
 *********************************************************************/

public final class InitialiseEdit extends Edit
{
	private Item[] saved;

	/*****************************************************************
	 * Construct an initialise edit for the items of the list
	 *****************************************************************/
	public InitialiseEdit(ObjectList list)
	{
		container = list.getContainer();
		items = list.getItems();
		saved = new Item[items.length];
		for (int i = 0; i < items.length; i++)
		{
			// The copies are taken now, so undo restores the state at construction, whatever redo
			// did since.
			saved[i] = copy(items[i]);
		}
		description = "initialise " + list.getLabel();
	}

	@Override
	public final void redo()
	{
		for (Item item : items)
		{
			// The items are reset in place rather than replaced, so references to them held by
			// views and other edits stay valid.
			item.reset();
		}
		refresh();
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			// The saved state is copied into the live item. The saved copy itself is not put into
			// the tree.
			saved[i].copyInto(items[i]);
		}
		refresh();
	}
}
