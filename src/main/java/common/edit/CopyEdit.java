package common.edit;

import common.synth.Container;
import common.synth.Item;
import common.synth.ObjectList;

/**
 * Copies items over other items. The copies are made when the edit is built; redo puts each copy
 * into its slot of the receiving container and undo puts the items it replaced back.
 *
 * An item copied onto an item replaces that item in its container. A container copied onto a
 * container (a bank onto a bank, the operators of one voice onto those of another) replaces the
 * children slot by slot. A selection copied onto an item fills the slots from that item onward.
 */
public class CopyEdit extends Edit
{
	/** The items that were in the slots before the copy. */
	protected Item[] original;
	/** The slots of the receiving container (synth) that the copy writes. */
	protected int[] indices;

	/**
	 * Copies source over target.
	 */
	public CopyEdit(Item source, Item target)
	{
		if (source instanceof Container && target instanceof Container)
		{
			// bank onto bank: slot by slot, as far as both reach
			synth = target;
			// Only the shorter of the two containers is covered: a 64-slot source onto a 32-slot
			// target copies slots 0 to 31.
			int n = Math.min(source.getCount(), target.getCount());
			items = new Item[n];
			original = new Item[n];
			indices = new int[n];
			for (int i = 0; i < n; i++)
			{
				indices[i] = i;
				original[i] = target.getItem(i);
				// The copies are made once, here, so every redo puts the same copy objects back.
				items[i] = copy(source.getItem(i));
			}
		}
		else
		{
			// A single item is written into its own slot of its parent.
			synth = target.getParent();
			items = new Item[] { copy(source) };
			original = new Item[] { target };
			indices = new int[] { target.getIndex() };
		}
		description = "copy " + source.getTypeName();
	}

	/**
	 * Copies the items of the list over the slots from target onward; items that would run past
	 * the end of the container are left out.
	 */
	public CopyEdit(ObjectList list, Item target)
	{
		synth = target.getParent();
		int first = target.getIndex();
		// Slots past the end are dropped: 5 items copied onto slot 10 of a 12-slot container give
		// only 2 copies.
		int n = Math.min(list.size(), synth.getCount() - first);
		items = new Item[n];
		original = new Item[n];
		indices = new int[n];
		for (int i = 0; i < n; i++)
		{
			indices[i] = first + i;
			original[i] = synth.getItem(first + i);
			items[i] = copy(list.get(i));
		}
		description = "copy " + list.getLabel();
	}

	/**
	 * Puts the copies into their slots.
	 */
	@Override
	public void redo()
	{
		for (int i = 0; i < items.length; i++)
		{
			synth.put(items[i], indices[i]);
		}
		// An empty copy has no first and last item to report.
		if (items.length != 0)
		{
			refreshRange(items[0], items[items.length - 1]);
		}
	}

	/**
	 * Puts the replaced items back.
	 */
	@Override
	public void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			synth.put(original[i], indices[i]);
		}
		if (items.length != 0)
		{
			refreshRange(original[0], original[original.length - 1]);
		}
	}

	/**
	 * Reports the change of the whole receiving container.
	 */
	protected void refreshAll()
	{
		refresh();
	}

	/**
	 * Reports the change of the slots from first to last.
	 */
	protected void refreshRange(Item first, Item last)
	{
		notifyChanged(first, last);
	}
}
