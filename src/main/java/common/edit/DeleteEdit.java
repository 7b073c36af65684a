package common.edit;

import common.synth.Item;
import common.synth.ObjectList;

import java.util.Arrays;

/*********************************************************************
 * Deletes the selected items of a bank.
 *
 * A bank keeps its number of slots: redo takes the items out, so the
 *   items after them move up, and appends as many initialised items
 *   at the end. Undo takes the appended items off the end and puts
 *   the deleted items back at their indices.
 *********************************************************************/

public final class DeleteEdit extends Edit
{
	private int[] indices;
	private Item[] added;

	/*****************************************************************
	 * Construct a delete edit for the items of the list
	 *****************************************************************/
	public DeleteEdit(ObjectList list)
	{
		container = list.getContainer();
		items = list.getItems();
		indices = new int[items.length];
		added = new Item[items.length];
		for (int i = 0; i < items.length; i++)
		{
			indices[i] = items[i].getIndex();
		}
		// removal runs from the highest index down, so the indices are kept ascending
		Arrays.sort(indices);
		for (int i = 0; i < items.length; i++)
		{
			// The items are re-read in sorted order so that items[i] stays paired with indices[i].
			items[i] = container.getItem(indices[i]);
		}
		description = "delete " + list.getLabel();
	}

	@Override
	public final void redo()
	{
		// Removing from the highest index down keeps the lower indices pointing at their items:
		// {2, 5} removes 5, then 2.
		for (int i = items.length - 1; i >= 0; i--)
		{
			container.removeChild(indices[i]);
		}
		for (int i = 0; i < items.length; i++)
		{
			// a fresh initialised item of the same kind fills the slot freed at the end
			added[i] = copy(items[i]);
			added[i].reset();
			container.addItem(added[i]);
		}
		if (items.length != 0)
		{
			notifyChanged(container.getItem(indices[0]), container.getLast());
		}
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			// The appended items come off the end first, which restores the count before the
			// reinsertion.
			container.removeChild(container.getCount() - 1);
		}
		for (int i = 0; i < items.length; i++)
		{
			// Inserting in ascending order puts each item back at its old index: 2 goes back
			// first, so 5 then lands after it.
			container.insert(items[i], indices[i]);
		}
		if (items.length != 0)
		{
			notifyChanged(items[0], container.getLast());
		}
	}
}
