package app.synth.commands;

import app.format.FormantData;
import common.edit.Edit;
import common.synth.Item;
import aldeNix.Fs1rSynth;
import fs1r.performance.PerformancePart;
import fs1r.performance.Performance;

/**
 * Creates a Performance for each Performance slot of an FS1R library, its
 * first part playing the voice at the same position.
 */
public final class CreatePerformances extends Edit
{
	public CreatePerformances(Fs1rSynth device)
	{
		this.synth = device;
		// The existing Performances are kept so undo can put them back at their own indices.
		this.items = new Item[device.getPerformances().getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = device.getPerformances().getItem(i);
		description = "Create Performances";
	}

	/**
	 * Builds the Performances from the voices of the library.
	 * 
	 */
	@Override
	public final void redo()
	{
		Item performances = ((Fs1rSynth) synth).getPerformances();
		FormantData voices = ((Fs1rSynth) synth).getVoices();

		for (int i = 0; i < items.length; i++)
		{
			// Each new Performance takes slot i and plays the voice at index i, so the library
			// must hold at least as many voices as Performance slots.
			Performance p = new Performance(performances, i);
			String name = voices.getVoice(i).getName();
			// The title is cut to 12 characters; a longer voice name keeps only its first 12.
			if (name.length() > 12)
				name = name.substring(0, 12);
			p.setName(name);
			p.setProgramChange(0);
			PerformancePart pp = p.getPart(0);
			// Part 0 is given source type 1 with index i; the same type is read below as a library
			// voice when a Performance is sent.
			pp.setSource(1, i);
			pp.setPartParam05(16);
			performances.put(p, i);

		}
		super.refresh();
	}

	/**
	 * Restores the previous Performances.
	 */
	@Override
	public final void undo()
	{
		Item performances = ((Fs1rSynth) synth).getPerformances();
		for (int i = 0; i < items.length; i++)
		{
			performances.put(items[i], items[i].getIndex());
		}
		super.refresh();
	}

}
