package app.synth.commands;

import app.performance.Performance;
import common.edit.Edit;
import common.synth.Item;

/**
 * Sets the voice of one part of a Performance.
 */
public class SetPartVoice extends Edit
{
	private Performance part = null;
	private int partIndex;
	private int newVoice;
	private int previousVoice;

	/**
	 * Update the voice of the specified Performance part.
	 * 
	 * @param part
	 *        The Performance to change.
	 * @param partIndex
	 *        The part to change, 0 or 1.
	 * @param newVoice
	 *        The voice to assign to the part.
	 */
	public SetPartVoice(Performance part, int partIndex, int newVoice)
	{
		// Only 0 and 1 are valid; any other index is handled as part 1 by the branches below.
		assert (partIndex == 0 || partIndex == 1);

		this.part = part;
		this.partIndex = partIndex;
		this.newVoice = newVoice;
		this.items = new Item[1];
		this.items[0] = this.part;
		this.synth = part.getContainer();

		// The old value is read when the edit is built, so undo restores the value from before the
		// first redo.
		if (partIndex == 0)
			previousVoice = part.getPart0Level();
		else
			previousVoice = part.getPart1Level();

		this.description = "set Performance Part Voice";
	}

	@Override
	public void redo()
	{
		// The voice number is stored through the part's level setter.
		if (partIndex == 0)
			part.setPart0Level(newVoice);
		else
			part.setPart1Level(newVoice);

		// The view is refreshed after both redo and undo so the shown Performance matches its
		// data.
		super.refresh();
	}

	@Override
	public void undo()
	{
		if (partIndex == 0)
			part.setPart0Level(previousVoice);
		else
			part.setPart1Level(previousVoice);

		super.refresh();
	}

}
