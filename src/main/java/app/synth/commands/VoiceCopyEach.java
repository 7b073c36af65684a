package app.synth.commands;

import common.edit.MoveEdit;
import common.synth.Item;
import fs1r.performance.PerformanceControllers;

/**
 * Copies a set of items to the target at the target indices, leaving reset
 * copies in their source places.
 * 
 */
public final class VoiceCopyEach extends MoveEdit
{

	public VoiceCopyEach(PerformanceControllers from,
	        PerformanceControllers target)
	{
		super(from, target);
	}

	@Override
	public final void redo()
	{
		Item clones[] = new Item[items.length];

		for (int i = 0; i < items.length; i++)

		{
			// Each clone is made from items[0] and reset, and it takes the item's place in the
			// source.
			clones[i] = (Item) items[0].clone();
			clones[i].reset();
			target.insert(items[i], targetIndices[i]);
			synth.insert(clones[i], sourceIndices[i]);
			// Both documents are refreshed on every pass, around the first item and the first
			// clone.
			target.getDocument().refreshRange(items[0].getPrevious(),
			        items[0].getNext());
			synth.getDocument().refreshRange(clones[0].getPrevious(),
			        clones[0].getNext());
		}

	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
		{
			// Undo puts the previous target items back and returns the moved items to their source
			// slots.
			target.insert(targets[i], targetIndices[i]);
			synth.insert(items[i], sourceIndices[i]);
			synth.getDocument().refreshRange(items[0].getPrevious(),
			        items[0].getNext());
			target.getDocument().refreshRange(targets[0].getPrevious(),
			        targets[0].getNext());
		}
	}

}
