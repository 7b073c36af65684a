package app.synth.commands;

import common.edit.CopyEdit;
import fs1r.performance.PerformanceControllers;

public final class ControllersCopy extends CopyEdit
{
	public ControllersCopy(PerformanceControllers start, PerformanceControllers end)
	{
		super(start, end);
	}

	/**
	 * Inserts the new items at their indices.
	 */
	@Override
	public final void redo()
	{
		// Redo and undo both need at least one item, since the refreshed range runs from items[0]
		// to the last item.
		for (int i = 0; i < items.length; i++)
			synth.put(items[i], indices[i]);

		// The items from the first to the last, with their neighbours, are refreshed, on both redo and undo.
		refreshRange(items[0].getPrevious(), items[items.length - 1].getNext());
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
			synth.put(original[i], indices[i]);

		refreshRange(items[0].getPrevious(), items[items.length - 1].getNext());
	}

}
