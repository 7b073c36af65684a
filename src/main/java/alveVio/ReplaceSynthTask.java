package alveVio;

import common.ComponentThread;
import common.synth.Document;
import common.synth.Settings;
import common.synth.sysex.EditBufferType;

import app.synth.commands.ExportToMemory;

/**
 * Copies a synth into the current synth and sends it to the primary edit
 * buffer.
 */
final class ReplaceSynthTask extends ComponentThread
{
	private AlveVio alveVio;
	private Document synth;

    /**
     * Constructor.
     *
     * @param alveVio The application
     * @param frame The owner frame
     * @param synth Synth to copy
     */
    ReplaceSynthTask(AlveVio alveVio, AlveVio frame, Document synth)
    {
        super(frame);
        this.alveVio = alveVio;
        this.synth = synth;
    }

    @Override
    public final void run()
    {
    	DxSynth dxSynth = (DxSynth)synth;

        // The shared synth must exist before it can be the copy target.
        if (AlveVio.dxSynth == null)
        	alveVio.initDxSynth();

        // Banks are copied if either bank is enabled; performances also need the global setting.
        boolean includeBanks = dxSynth.isBank1Enabled() | dxSynth.isBank2Enabled();

        boolean includePerformances = dxSynth.isPerformanceEnabled() & Settings.includePerformances;

        ExportToMemory exportToMemory = new ExportToMemory(
            alveVio, dxSynth, AlveVio.dxSynth, includeBanks, includePerformances);
        exportToMemory.redo();

        // The result is sent even when nothing changed.
        AlveVio.dxSynth.writeTo(alveVio, EditBufferType.PRIMARY);

        // The edit is only recorded when the source is not the current synth
        if (AlveVio.dxSynth != dxSynth && exportToMemory.isSignificant())
        	alveVio.undoManager.postEdit(exportToMemory);
    }

    @Override
    public final void finish()
    {
    }
}
