package app.synth.commands;

import common.edit.MoveEdit;
import common.synth.Item;
import fs1r.performance.ControllerSet;

/**
 * Moves a set of items within a library, or copies them to another library,
 * at the target indices.
 * 
 */
public final class ControllerSetMove extends MoveEdit
{

	public ControllerSetMove(ControllerSet from, ControllerSet target)
	{
		super(from, target);
		// The container MoveEdit records is the source. Redo compares it with target to choose
		// between copying across and moving within.
		synth = container;
	}

	@Override
	public final void redo()
	{
		// Copy between Libraries
		if (synth != target)
		{
			// Each clone copies its own item and is reset before it fills the vacated
			// source slot.
			Item clones[] = new Item[items.length];

			for (int i = 0; i < items.length; i++)

			{
				clones[i] = (Item) items[i].clone();
				clones[i].reset();
				// The item moves to the target, and the reset clone keeps its source position.
				target.put(items[i], targetIndices[i]);
				synth.put(clones[i], sourceIndices[i]);
			}

			// Both ranges start at the first item and end at the last, so redo needs at least one
			// item.
			notifyChanged(clones[0], clones[clones.length - 1]);
			notifyChanged(items[0], items[items.length - 1]);
		}
		else
		// Move within the Library
		{
			for (int i = 0; i < items.length; i++)
			{
				// Each item is removed, detached, reinserted at its target index and attached
				// again, one at a time, so later indices refer to the list as already changed.
				synth.removeChild(sourceIndices[i]);
				items[i].attach(null, -1);
				synth.insert(items[i], targetIndices[i]);
				notifyChanged(items[i], items[i]);
			}
		}
	}

}
