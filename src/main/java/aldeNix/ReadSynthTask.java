package aldeNix;

import app.synth.commands.ImportFromSynthMemory;

import common.ComponentThread;
import common.synth.Item;
import common.synth.Settings;

import fs1r.system.ControlData;

/**
 * Undoable import of FS1R memory into an FS1R Synth Model.
 */
final class ReadSynthTask extends ComponentThread {
    private Fs1rSynth synth;
    private AldeNix factory;

    /**
     * Constructor.
     *
     * @param factory owner
     * @param c       parent factory
     * @param s       synth document
     */
    ReadSynthTask(AldeNix factory, AldeNix c,
              Fs1rSynth s) {
        super(c);

        this.factory = factory;
        this.synth = s;
    }

    /**
     * Perform this operation.
     */
    @Override
    public final void run() {
        Item[] perf;
        Item[] voices;
        ControlData system;

        perf = null;
        system = null;
        voices = synth.getVoices().getItems();

        // Same layout as the export: voices (halved for a half bank), then performances, then
        // system data last. For example, 128 voices without half bank and no extras gives 128
        // slots.
        int j = 0 + voices.length;

        if (Settings.halfBank) {
            j = j / 2;
        }

        if (Settings.includePerformances) {
            perf = synth.getPerformances().getItems();
            j = j + perf.length;
        }

        if ((Settings.includeSystem) && (synth.hasSystem())) {
            system = synth.getSystem();
            j++;
        }

        Item[] v = new Item[j];
        // prepend voices
        j = voices.length;
        if (Settings.halfBank) {
            j = j / 2;
        }

        // With halfBank set, only the first half of the voices is imported.
        for (int i = 0; i < j; i++) {
            v[i] = voices[i];
        }

        // append perf if required, directly after the copied voices
        if (Settings.includePerformances) {
            for (int i = 0; i < perf.length; i++) {
                // With half bank and 128 voices, performances start at index 64, so the upper 64
                // voices are never imported.
                v[j + i] = perf[i];
            }
        }

        // append system if required
        if ((Settings.includeSystem) && (synth.hasSystem())) {
            // The final slot is reserved for system data when it is included and present.
            v[v.length - 1] = system;
        }
        // The items are read from the given document but imported into the shared model from
        // getCurrentSynth. When the constructor triggers the read, both are the same object.
        ImportFromSynthMemory edit = new ImportFromSynthMemory(factory,
                AldeNix.getCurrentSynth(), v);
        ImportFromSynthMemory exit = edit;
        ImportFromSynthMemory e = edit;
        // redo applies the import before significance is tested, so the import takes effect
        // whether or not it is posted for undo.
        edit.redo();
        // Only significant edits are posted, so trivial imports leave the undo history untouched.
        if (e.isSignificant()) {
            factory.undoManager.postEdit(e);
        }
    }

    /**
     * Discard this operation.
     */
    @Override
    public final void finish() {
    }
}
