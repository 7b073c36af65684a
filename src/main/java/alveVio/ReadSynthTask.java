package alveVio;

import common.ComponentThread;
import common.synth.Settings;

import app.synth.commands.ImportFromMemory;

/**
 * Copies a synth into the current synth and records the edit.
 */
final class ReadSynthTask extends ComponentThread
{
	private AlveVio alveVio;
	private DxSynth synth;

    /**
     * Constructor.
     *
     * @param alveVio Application
     * @param frame The owner frame
     * @param synth Synth to copy
     */
    ReadSynthTask(AlveVio alveVio, AlveVio frame, DxSynth synth)
    {
        super(frame);
        this.alveVio = alveVio;
        this.synth = synth;
    }

    @Override
    public final void run()
    {
        boolean includeBanks;
        // The non-short-circuit | calls both bank checks every time; either bank enabled is
        // enough.
        includeBanks = (synth.isBank1Enabled() | synth.isBank2Enabled());

        boolean includePerformances;
        // Performances need both the synth's own flag and the global setting.
        includePerformances = (synth.isPerformanceEnabled() & Settings.includePerformances);

        // getDxSynth creates the shared synth if needed, so the target is never null.
        ImportFromMemory importFromMemory = new ImportFromMemory(
            alveVio, synth, AlveVio.getDxSynth(), includeBanks, includePerformances);
        importFromMemory.redo();

        // If the data has changed, copy it to the undo buffer
        if (importFromMemory.isSignificant())
        	alveVio.undoManager.postEdit(importFromMemory);
    }

    /**
     * Nothing is left for finish: the edit was already posted from run.
     */
    @Override
    public final void finish()
    {
    }
}
