/*
 * Rewrites the voice numbers of part 0 and part 1 of each Performance in a DX library after its
 * voices have been reordered. The constructor records the current voice of each part for each
 * Performance allowed by the mask, storing it only when it is below 64 and -1 otherwise. Redo maps
 * the current values through the remap table, and undo writes the recorded values back. The remap
 * table is indexed by position within the enabled bank, so a library with only bank two shifts
 * values by 32 around the lookup.
 */
package app.synth.commands;

import common.edit.Edit;
import alveVio.DxSynth;
import alveVio.edit.PasteSupport;
import app.performance.Performance;

/**
 * Remaps the Performances within a library to refer to the changed positions
 * of the voices.
 * 
 */
public final class RemapPerformanceVoices extends Edit
{

	private DxSynth performance;
	private int[][] voiceMap;
	private int[] remap;

	/**
	 * Covers the whole Performance bank, using a mask built by PasteSupport.makeFlags from the
	 * bank size.
	 */
	public RemapPerformanceVoices(DxSynth synth, int[] remap, String description)
	{
		this(synth, remap, description, PasteSupport.makeFlags(synth.getPerformanceBank()
		        .getCount(), true));
	}

	public RemapPerformanceVoices(DxSynth performance, int[] remap, String description,
	        boolean[] mask)
	{
		this.performance = performance;
		this.remap = remap;
		this.description = description;
		this.synth = this.performance.getPerformanceBank();

		voiceMap = new int[this.performance.getPerformanceBank().getCount()][2];
		for (int i = 0; i < this.performance.getPerformanceBank().getCount(); i++)
		{
			Performance p = this.performance.getPerformanceBank()
			        .getPerformance(i);
			// Voices of 64 or more, and masked-out Performances, are recorded as -1, so both redo
			// and undo skip that part.
			if (mask[i] && p.getPart0Level() < 64)
				voiceMap[i][0] = p.getPart0Level();
			else
				voiceMap[i][0] = -1;

			if (mask[i] && p.getPart1Level() < 64)
				voiceMap[i][1] = p.getPart1Level();
			else
				voiceMap[i][1] = -1;
		}

	}

	/**
	 * If the voices referred to by the performances are changed, remap them.
	 */
	@Override
	public final void redo()
	{
		for (int i = 0; i < performance.getPerformanceBank().getCount(); i++)
		{
			Performance p = performance.getPerformanceBank().getPerformance(i);
			if (voiceMap[i][0] != -1)
			{
				byte voice = p.getPart0Level();

				// A voice is remapped only when it lies in an enabled bank: any value when both
				// banks are on, below 32 with bank one only, and 32 or more with bank two only.
				if ((performance.isBank1Enabled() && performance.isBank2Enabled())
				        || (performance.isBank1Enabled() && !performance.isBank2Enabled() && voice < 32)
				        || (!performance.isBank1Enabled()
				                && performance.isBank2Enabled() && voice >= 32))
				{

					int offset = 0;
					if (!performance.isBank1Enabled() && performance.isBank2Enabled()
					        && voice >= 32)
						offset = 32;

					// With only bank two enabled, voice 40 looks up remap[8], and a result of 3 is
					// stored as 35; a -1 entry leaves the voice unchanged.
					if (remap[voice - offset] != -1)
						p.setPart0Level(remap[voice - offset] + offset);
						
				}
			}

			if (voiceMap[i][1] != -1)
			{
				byte voice = p.getPart1Level();

				if ((performance.isBank1Enabled() && performance.isBank2Enabled())
				        || (performance.isBank1Enabled() && !performance.isBank2Enabled() && voice < 32)
				        || (!performance.isBank1Enabled()
				                && performance.isBank2Enabled() && voice >= 32))
				{

					int offset = 0;
					if (!performance.isBank1Enabled() && performance.isBank2Enabled()
					        && voice >= 32)
						offset = 32;

					if (remap[voice - offset] != -1)
						p.setPart1Level(remap[voice - offset] + offset);
					
				}
			}
		}
	}

	@Override
	public final void undo()
	{

		for (int i = 0; i < performance.getPerformanceBank().getCount(); i++)
		{
			Performance p = performance.getPerformanceBank().getPerformance(i);
			if (voiceMap[i][0] != -1)
				p.setPart0Level(voiceMap[i][0]);
			if (voiceMap[i][1] != -1)
				p.setPart1Level(voiceMap[i][1]);
		}
	}

}
