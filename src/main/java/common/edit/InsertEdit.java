package common.edit;

import common.synth.Item;
import common.synth.ObjectList;

/*********************************************************************
 * A single insertion operation.
 * 
 * Internally, we record the container to insert into and the
 *   index of each inserted item.  To redo, each item is copied
 *   and the copy is inserted into the container at its index.
 * 
 * Undoing that is the same routine with the order reversed.
 * 
 * While "first" is set, redo also removes the originally appended
 *   items from the end of the container, and undo appends them
 *   back again.
 *********************************************************************/

public final class InsertEdit extends Edit
{
	private Item[] removed;
	private int[] indices;
	private Item[] added;

	private boolean first = true;


	/*****************************************************************
	 * Construct an insertion edit
	 *****************************************************************/
	public InsertEdit(ObjectList list)
	{
		// The item indices are read here, at construction, so they describe where each item sits
		// once the insert is done; redo reinserts copies at exactly these positions.
		container = list.getContainer();
		items = new Item[list.size()];
		removed = new Item[list.size()];
		indices = new int[list.size()];
		added = new Item[list.size()];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = list.get(i);
			indices[i] = items[i].getIndex();
		}

		// An empty list throws here, because the first item supplies the type name.
		description = "insert " + items[0].getTypeName();
		if (list.size() > 1)
		{
			description += "s";
		}
	}


	/*****************************************************************
	 * refresh items from the first inserted index onward to the end
	 * of the list
	 *****************************************************************/

	private void refreshTail()
	{
		// The first recorded index is the lowest changed position; every child after it may
		// have shifted, so all of them up to the end are refreshed.
		int from = indices[0];
		int to = container.getCount();
		for (int i = from; i < to; i++)
		{
			container.getItem(i).refresh();
		}
	}


	@Override
	public final void redo()
	{
		// On the first redo, the items were appended to the end by whoever built this edit, so
		// exactly items.length children are taken off the tail before the copies go in at their
		// recorded indices.
		if (first)
		{
			// remove items in reverse order, always taking the
			//   last one in the container
			for (int i = items.length - 1; i >= 0; i--)
			{
				// Filling from the back keeps removed[] in the original append order, so undo can
				// re-append it as-is.
				removed[i] = container.removeChild(container.getCount() - 1);
			}
			try { Thread.sleep(100); } catch (Exception e) { }
			notifyChanged(removed[0], removed[removed.length - 1]);
		}

		// insert copies in forward order
		for (int i = 0; i < items.length; i++)
		{
			// A fresh copy is made on every redo, so added[] always holds the children currently
			// in the container.
			added[i] = copy(items[i]);
			container.insert(added[i], indices[i]);
		}

		// notify listeners
		try { Thread.sleep(100); } catch (Exception e) { }
		refreshTail();
		notifyChanged(added[0], added[added.length - 1]);
	}

	@Override
	public final void undo()
	{
		// remove items in reverse order
		for (int i = items.length - 1; i >= 0; i--)
		{
			// Removing from the highest index down keeps the lower recorded indices valid while
			// earlier ones are still in place.
			container.removeChild(indices[i]);
		}

		// notify listeners
		try { Thread.sleep(100); } catch (Exception e) { }
		notifyChanged(added[0], added[added.length - 1]);
		if (first)
		{
			// Re-appending in forward order restores the original tail exactly as it was before
			// the first redo.
			for (int i = 0; i < items.length; i++)
			{
				container.addItem(removed[i]);
			}
			refreshTail();
			try { Thread.sleep(100); } catch (Exception e) { }
			notifyChanged(removed[0], removed[removed.length - 1]);
		}
	}
}
