package common.edit;

import common.synth.CategoryComparator;
import common.synth.Container;
import common.synth.Item;
import common.synth.NameComparator;
import common.synth.TypeComparator;

/*********************************************************************
 * A sorting operation.
 * 
 * To undo a sort, we simply need to store the original
 *   set of items and put them back one by one.
 *********************************************************************/

public final class SortEdit extends Edit
{
	/* mode: 0=name, 1=category, 2=type */
	private int sortMode;

	private int startIndex;
	private int endIndex;
	
	/*****************************************************************
	 * Construct a sort edit
	 * 	items from 0 to end are sorted
	 *****************************************************************/

	public SortEdit(Container container, int sortMode)
	{
		this(container, 0, container.getCount(), sortMode);
	}


	/*****************************************************************
	 * Construct a sort edit
	 *	items from 0 to end are sorted; start is not used
	 *****************************************************************/
	public SortEdit(Item container, int start, int end, int sortMode)
	{
		this.container = container;

		this.sortMode = sortMode;

		// Sorting always starts at 0 whatever start is passed, and the items array is sized to the
		// full child count.
		this.startIndex = 0;
		this.endIndex = end;

		this.items = new Item[this.container.getCount()];
		// Only children below end are snapshotted; when end equals the child count, the whole
		// original order is kept for undo.
		for (int i = this.startIndex; i < this.endIndex; i++)
		{
			items[i] = this.container.getItem(i);
		}

		description = "sort " + this.container.getTypeName();
		switch (this.sortMode)
		{
			case 0:
				description += " by Name";
				break;

			case 1:
				description += " by Category";
				break;

			case 2:
				description += " by Type";
				break;

			default:
				// An unknown mode still builds the edit, but redo then leaves the order unchanged.
				description = "** Internal Error 0001 - Please report if you see this";
				break;
		}
	}


	/*****************************************************************
	 * Access the list of items this edit was performed on
	 *****************************************************************/
	@Override
	public final Item[] getItems()
	{
		return items;
	}


	/*****************************************************************
	 * refresh the container after sorting is complete
	 *****************************************************************/

	private void refreshSorted()
	{
		for (Item current: items)
		{
			if (current != null)
			{
				current.refresh();
			}
		}
		container.refreshItems();
	}


	/*****************************************************************
	 * Redo the sort op
	 *****************************************************************/
	
	@Override
	public final void redo()
	{
		switch (sortMode)
		{
			case 0:
				this.container.sort(startIndex, endIndex, new NameComparator());
				break;

			case 1:
				this.container.sort(startIndex, endIndex, new CategoryComparator());
				break;

			case 2:
				this.container.sort(startIndex, endIndex, new TypeComparator());
				break;

			default:
				break;
		}
		refreshSorted();

		// The pause comes before listeners hear of the change, matching the other edits.
		try { Thread.sleep(100); } catch (Exception e) { }
		super.notifyChanged(this.container.getFirst(), this.container.getLast());
	}


	/*****************************************************************
	 * Undo the sort op
	 *****************************************************************/

	@Override
	public final void undo()
	{
		// Undo puts each saved item back into its original slot, rebuilding the pre-sort order.
		for (int i = this.startIndex; i < endIndex; i++)
		{
			this.container.put(this.items[i], i);
		}
		refreshSorted();

		super.notifyChanged(container.getFirst(), container.getLast());
	}
}
