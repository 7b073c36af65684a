/*
 * Rewrites which source each performance part points at, as an undoable edit. The constructor
 * takes a snapshot of every performance and each of its four parts. It stores the current source
 * index when the performance is flagged and the part has source type 1, and -1 otherwise. That
 * snapshot marks which parts the edit touches and holds the values undo restores. redo passes each
 * marked part's current index through the remap table and selects those parts, while undo writes
 * the saved indices back.
 */
package app.synth.commands;

import common.edit.Edit;
import common.synth.ObjectList;
import fs1r.performance.Performance;
import fs1r.performance.PerformancePart;
import aldeNix.Fs1rSynth;
import aldeNix.edit.PasteBase;
import aldeNix.transfer.PerformancePartSelection;

/**
 * Remaps the source indices of performance parts through a lookup table
 */
public final class ApplyPartControlLinks extends Edit
{
    private Fs1rSynth synth;
    /**
     * One row per performance and one entry per part; -1 means the part is left alone, any other
     * value is the source index it had when the edit was built.
     */
    private int savedValues[][];
    /**
     * Indexed by source index; an entry of -1 keeps that index unchanged, so every source index a
     * recorded part can hold must be within this array's length.
     */
    private int remap[];

    public ApplyPartControlLinks(Fs1rSynth synth, int remap[], String label)
    {
        // Builds the flag array from the performance count and true, so every performance index
        // has an entry for the main constructor to read.
        this(synth, remap, label, 
                PasteBase.newFlags(synth.getPerformances().getCount(), true));
    }

    public ApplyPartControlLinks(Fs1rSynth synth, int remap[], String label, boolean useFlags[])
    {
        this.synth = synth;
        this.remap = remap;
        description = label;
        container = synth.getPerformances();
        // The row count is fixed here, while redo and undo loop over the current count, so that
        // count must not grow after construction.
        savedValues = new int[this.synth.getPerformances().getCount()][4];

        for (int p = 0; p < this.synth.getPerformances().getCount(); p++)
        {
            Performance perf = this.synth.getPerformances().getPerformance(p);
            for (int n = 0; n < 4; n++)
            {
                // A part is skipped when its performance is not flagged or its source type is
                // anything but 1; for example, a flagged part with type 1 and index 5 stores 5.
                if (!useFlags[p] || 
                         perf.getPart(n).getSourceType() != 1)

                    savedValues[p][n] = -1;
                else
                {
                    savedValues[p][n] = perf.getPart(n).getSourceIndex();     
                }
            }
        }
    }

    @Override
    public final void redo()
    {
        ObjectList selection = new PerformancePartSelection();

        for (int p = 0; p < synth.getPerformances().getCount(); p++)
        {
            Performance perf = synth.getPerformances().getPerformance(p);

            for (int n = 0; n < 4; n++)
            {
                PerformancePart part = perf.getPart(n);
                
                // Only parts recorded at construction are touched, even if their source type has
                // changed since.
                if (savedValues[p][n] != -1)
                {
                    // The remap is looked up with the part's current index: with remap[5] = 7 a
                    // part at 5 moves to 7, and with remap[5] = -1 it stays at 5 but is still
                    // selected.
                    int srcIndex = perf.getPart(n).getSourceIndex();

                    if (remap[srcIndex] != -1)
                        part.setSource(1, remap[srcIndex]);
                    
                    selection.add(part);
                }
            }
        }

        // The selection is replaced only when at least one part was recorded, so an edit that
        // touches nothing leaves the current selection as it was.
        if (selection.size() != 0)
            synth.setSelectedItems(selection);
    }

    @Override
    public final void undo()
    {
        ObjectList selection = new PerformancePartSelection();

        for (int p = 0; p < synth.getPerformances().getCount(); p++)
        {
            Performance perf = synth.getPerformances().getPerformance(p);

            for (int n = 0; n < 4; n++)
            {
                PerformancePart part = perf.getPart(n);

                if (savedValues[p][n] != -1)
                {
                    // Writes back the saved index and sets the source type to 1, which is the type
                    // every recorded part had at construction.
                    part.setSource(1, savedValues[p][n]);
                    selection.add(part);
                }
            }
        }

        if (selection.size() != 0)
            synth.setSelectedItems(selection);
    }
}
