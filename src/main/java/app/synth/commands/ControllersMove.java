package app.synth.commands;

import common.edit.MoveEdit;
import common.synth.Item;
import fs1r.performance.PerformanceControllers;

/**
 * Copies a set of items to the target at the target indices, leaving reset
 * copies in their source places.
 * 
 */
public final class ControllersMove extends MoveEdit
{

	public ControllersMove(PerformanceControllers from,
	        PerformanceControllers target)
	{
		super(from, target);
		// The source container, into which redo puts the clones and undo puts the items back, by
		// sourceIndices.
		synth = container;
	}

	@Override
	public final void redo()
	{
		Item clones[] = new Item[items.length];

		for (int i = 0; i < items.length; i++)

		{
			// Each clone is made from its own item and reset, and it takes the item's place in the
			// source.
			clones[i] = (Item) items[i].clone();
			clones[i].reset();
			target.put(items[i], targetIndices[i]);
			synth.put(clones[i], sourceIndices[i]);
			// Both documents are refreshed on every pass, around this item and its
			// clone.
			notifyChanged(items[i].getPrevious(),
			        items[i].getNext());
			notifyChanged(clones[i].getPrevious(),
			        clones[i].getNext());
		}

	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			// Undo puts the previous target items back and returns the moved items to their source
			// slots.
			target.put(targets[i], targetIndices[i]);
			// targets[i] must be the item that sat at targetIndices[i] before redo, or undo drops
			// it from the target.
			synth.put(items[i], sourceIndices[i]);
			notifyChanged(items[i].getPrevious(),
			        items[i].getNext());
			notifyChanged(targets[i].getPrevious(),
			        targets[i].getNext());
		}
	}

}
