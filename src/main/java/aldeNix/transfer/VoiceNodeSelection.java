/*
 * Transferable list of voices, built empty, from a document's voice list plus indexes, from one
 * FormantData, or from tree paths. Each constructor then puts voiceFlavor in flavors[0], and
 * TreeTransferHandler.canImport accepts that flavor.
 */
package aldeNix.transfer;

import common.synth.ObjectList;

import app.format.FormantData;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class VoiceNodeSelection extends ObjectList {

    static public final DataFlavor voiceFlavor = new DataFlavor(VoiceNodeSelection.class, "FS1R Voice Selection");

    public VoiceNodeSelection() {
        super("Voice");

        flavors[0] = voiceFlavor;
    }

    public VoiceNodeSelection(aldeNix.Fs1rSynth doc, int[] indexes) {
        super("Voice", doc.getVoices(), indexes);

        flavors[0] = voiceFlavor;
    }

    public VoiceNodeSelection(FormantData bd) {
        super(bd, "Voice");

        flavors[0] = voiceFlavor;
    }

    public VoiceNodeSelection(TreePath[] selectionPaths) {
        super("Voice", selectionPaths);

        flavors[0] = voiceFlavor;
    }
}
