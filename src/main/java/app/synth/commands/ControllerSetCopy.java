/*
 * Undoable copy between controller sets: redo writes the copied items at their indices, and undo
 * writes the saved originals back.
 */
package app.synth.commands;

import common.edit.CopyEdit;
import fs1r.performance.ControllerSet;

public final class ControllerSetCopy extends CopyEdit
{
	public ControllerSetCopy(ControllerSet start, ControllerSet end)
	{
		super(start, end);
	}

	/**
	 * Inserts the new items at their indices.
	 */
	@Override
	public final void redo()
	{
		for (int i = 0; i < items.length; i++)
			synth.put(items[i], indices[i]);

		super.refreshAll();
	}

	@Override
	public final void undo()
	{
		for (int i = 0; i < items.length; i++)
			synth.put(original[i], indices[i]);

		// Undo refreshes only the first-to-last copied range, while redo refreshes everything.
		super.refreshRange(items[0], items[items.length - 1]);
	}

}
