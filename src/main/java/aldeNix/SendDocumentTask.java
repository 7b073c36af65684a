package aldeNix;

import app.synth.commands.ExportToSynthMemory;

import common.ComponentThread;
import common.synth.Document;
import common.synth.Item;
import common.synth.Settings;
import common.synth.sysex.EditBufferType;

import fs1r.system.ControlData;

/**
 * Undoable export of an FS1R Synth Model to the FS1R memory.
 */
final class SendDocumentTask extends ComponentThread {
    private Document synth;
    private AldeNix factory;

    /**
     * Constructor.
     *
     * @param factory owner
     * @param c       parent factory
     * @param s       synth document
     */
    SendDocumentTask(AldeNix factory, AldeNix c,
                   Document s) {
        super(c);

        this.factory = factory;
        this.synth = s;
    }

    // PUBLIC INSTANCE METHODS

    /**
     * Perform this operation.
     */
    @Override
    public final void run() {
        Fs1rSynth s;
        Item[] perf;
        Item[] voices;
        ControlData system;

        // The cast assumes the document passed in is an Fs1rSynth; any other Document type throws
        // ClassCastException here.
        s = (Fs1rSynth) synth;
        // The shared synthesizer model is created lazily, so the export always has a target even
        // on first use.
        if (AldeNix.synth == null) {
            AldeNix.initSynth();
        }
        perf = null;
        system = null;
        voices = s.getVoices().getItems();

        // Array size is the voice count, halved for a half bank, plus performances and one slot
        // for system data when each is included. For example, 128 voices, half bank and 128
        // performances with system gives 64 + 128 + 1 = 193.
        int j = 0 + voices.length;
        if (Settings.halfBank) {
            j = j / 2;
        }

        if (Settings.includePerformances) {
            perf = s.getPerformances().getItems();
            j = j + perf.length;
        }

        // hasSystem is asked again when the slot is filled. Both answers must agree for the last
        // slot to receive the system data.
        if ((Settings.includeSystem) && (s.hasSystem())) {
            system = s.getSystem();
            j++;
        }

        Item[] v = new Item[j];
        // prepend voices

        j = voices.length;
        if (Settings.halfBank) {
            j = j / 2;
        }

        // Only the first half of the voices is copied when halfBank is set, matching the halved
        // size above.
        for (int i = 0; i < j; i++) {
            v[i] = voices[i];
        }

        // append perf if required, directly after the copied voices
        if (Settings.includePerformances) {
            for (int i = 0; i < perf.length; i++) {
                // With half bank and 128 voices, performances start at index 64, so the upper 64
                // voices are not sent.
                v[j + i] = perf[i];
            }
        }

        // append system if required
        if ((Settings.includeSystem) && (s.hasSystem())) {
            // System data always takes the last slot, which the size calculation reserved.
            v[v.length - 1] = system;
        }
        ExportToSynthMemory edit = new ExportToSynthMemory(factory,
                AldeNix.synth, v);
        ExportToSynthMemory exit = edit;
        ExportToSynthMemory e = edit;
        // The edit is applied before the write so the synthesizer model holds the new items when
        // modified data is sent.
        edit.redo();
        // and write
        AldeNix.synth.writeTo(factory, EditBufferType.PRIMARY);
        // The edit is posted for undo only when the source document is not the synthesizer model
        // itself, and only if it is significant.
        if (AldeNix.synth != synth) {
            if (e.isSignificant()) {
                factory.undoManager.postEdit(e);
            }
        }
    }

    /**
     * Discard this operation.
     */
    @Override
    public final void finish() {
    }
}
