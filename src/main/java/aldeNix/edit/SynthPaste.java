package aldeNix.edit;

import common.Clipboard;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import aldeNix.Fs1rSynth;

import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

/**
 * Contains logic for pasting entire synths.
 */
public final class SynthPaste {
    /**
     * Pastes a synth.
     * 
     * @param cutMode Cut mode.
     * @param origSynth Source synth.
     * @param destSynth Destination synth.
     * @param undoSupport Receiver for UndoableEdits.
     */
    public static void pasteSynth(int cutMode, final Fs1rSynth origSynth,
            final Fs1rSynth destSynth, final UndoableEditSupport undoSupport) {
        String label;
        if (Clipboard.isDragAndDrop()) {
            if (cutMode == DnDConstants.ACTION_MOVE) {
                label = "move Synth";
            } else {
                label = "copy Synth";
            }
        } else {
            label = "paste Synth";
            // A non-cut paste always copies.
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(label);
        // System data, the MIDI file format and the other MIDI events are set directly and are not
        // part of the undo edit.
        destSynth.setSystemData(origSynth.getSystem());
        destSynth.setMidiFormat(origSynth.getMidiFormat());
        destSynth.setMidiEvents(origSynth.getMidiEvents());
        // Each section is pasted only when both synths have it.
        if (origSynth.hasVoices() && destSynth.hasVoices()) {
            VoiceEdits.applyVoices(cutMode, origSynth.getVoices(), destSynth.getVoices(), undo);
        }
        if (origSynth.hasPerformances() && destSynth.hasPerformances()) {
            PerformancePaste.addEditFor(cutMode, (Item) origSynth.getPerformances(), (Item) destSynth.getPerformances(),
                    undo);
        }
        if (origSynth.hasSequences() && destSynth.hasSequences()) {
            PasteBase.addEditFor(cutMode, (Item) origSynth.getSequences(), (Item) destSynth.getSequences(), undo);
        }
        undo.end();
        // Always posted, even when no section was transferred.
        undoSupport.postEdit(undo);
    }
}
