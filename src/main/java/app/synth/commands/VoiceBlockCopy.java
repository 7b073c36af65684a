package app.synth.commands;

import common.edit.MoveEdit;
import common.synth.Item;
import fs1r.performance.ControllerSet;

/**
 * Moves a set of items within a library, or copies them to another library,
 * at the target indices.
 * 
 */
public final class VoiceBlockCopy extends MoveEdit
{

	public VoiceBlockCopy(ControllerSet from, ControllerSet target)
	{
		super(from, target);
	}

	@Override
	public final void redo()
	{
		// Copy between Libraries
		if (synth != target)
		{
			// Every clone copies items[0], not items[i], and is reset before it fills the vacated
			// source slot.
			Item clones[] = new Item[items.length];

			for (int i = 0; i < items.length; i++)

			{
				clones[i] = (Item) items[0].clone();
				clones[i].reset();
				// The item moves to the target, and the reset clone keeps its source position.
				target.insert(items[i], targetIndices[i]);
				synth.insert(clones[i], sourceIndices[i]);
			}

			synth.getDocument()
			        .refreshRange(clones[0], clones[clones.length - 1]);
			target.getDocument().refreshRange(items[0], items[items.length - 1]);
		}
		else
		// Move within the Library
		{
			for (int i = 0; i < items.length; i++)
			{
				// Each item is removed, detached, reinserted at its target index and attached
				// again, one at a time, so later indices refer to the list as already changed.
				synth.remove(sourceIndices[i]);
				synth.getDocument().detach(items[i]);
				synth.insertAt(targetIndices[i], items[i]);
				synth.getDocument().attach(items[i]);
			}
		}
	}

}
