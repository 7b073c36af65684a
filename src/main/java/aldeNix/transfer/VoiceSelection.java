/*
 * Transferable list of library voices, built empty, from tree paths, or from the library's voice
 * list plus selected indexes. TreeTransferHandler creates one when several voice nodes are
 * exported.
 */
package aldeNix.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class VoiceSelection extends common.synth.ObjectList {

    static public final DataFlavor voiceFlavor = new DataFlavor(VoiceSelection.class, "FS1R Database Voice Selection");

    public VoiceSelection() {
        super("Voice");

        flavors[0] = voiceFlavor;
    }

    public VoiceSelection(TreePath[] paths) {
        super("Voice", paths);

        flavors[0] = voiceFlavor;
    }

    public VoiceSelection(fs1r.FS1rLibrary library, int[] selection) {
        super("Voice", library.getVoices(), selection);

        flavors[0] = voiceFlavor;
    }
}
