package aldeNix.edit;

import common.Clipboard;
import common.edit.UndoManager2;
import common.synth.Item;
import aldeNix.Fs1rSynth;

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
        String string;
        if (Clipboard.isCut()) {
            if (cutMode == 2) {
                string = "move Synth";
            } else {
                string = "copy Synth";
            }
        } else {
            string = "paste Synth";
            // A non-cut paste always copies.
            cutMode = 1;
        }
        final UndoManager2 PieceCutPaste;
        PieceCutPaste = new UndoManager2(string);
        // System data, settings and options are set directly and are not part of the undo edit.
        destSynth.setSystemData(origSynth.getSystemData());
        destSynth.setSettings(origSynth.getSettings());
        destSynth.setOptions(origSynth.getOptions());
        // Each section is pasted only when both synths have it.
        if (origSynth.hasVoices() && destSynth.hasVoices()) {
            VoiceEdits.applyVoices(cutMode, (Item) origSynth.getVoices(), (Item) destSynth.getVoices(), PieceCutPaste);
        }
        if (origSynth.hasPerformances() && destSynth.hasPerformances()) {
            TransferDispatcher.addEditFor(cutMode, (Item) origSynth.getPerformances(), (Item) destSynth.getPerformances(),
                    PieceCutPaste);
        }
        if (origSynth.hasSequences() && destSynth.hasSequences()) {
            OperatorPaste.transfer(cutMode, (Item) origSynth.getSequences(), (Item) destSynth.getSequences(), PieceCutPaste);
        }
        PieceCutPaste.end();
        // Always posted, even when no section was transferred.
        undoSupport.postEdit(PieceCutPaste);
    }
}
