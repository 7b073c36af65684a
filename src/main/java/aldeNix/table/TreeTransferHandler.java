/*
 * Clipboard and drag-and-drop handler for the library tree. canImport accepts seven flavors
 * covering whole documents, voices and performances. createTransferable exports the single
 * selected entry itself, or, for any other selection count, a VoiceSelection or
 * PerformanceSelection built from all selected paths.
 */
package aldeNix.table;

import common.DocumentView;
import common.synth.Item;
import common.synth.ItemTransferHandler;

import fs1r.PerformanceEntry;
import fs1r.VoiceEntry;

import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import app.format.FS1RVoice;
import app.format.FormantData;

import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

final class TreeTransferHandler extends ItemTransferHandler {

    private LibraryTree tree;

    // methods for clipboard and drag and drop for tree
    public TreeTransferHandler(LibraryTree fs1rTree, DocumentView songFile, LibraryTree fs1rTree2) {
        super(songFile, fs1rTree2);

        tree = fs1rTree;
    }

    // returns whether this object wants to support the given data flavor
    @Override
    protected final boolean canImport(DataFlavor flavor) {
        // Flavors are matched by equality, so only these exact objects count. For example,
        // VoiceSelection.voiceFlavor and PerformanceSelection.performanceFlavor are not in this
        // list.
        if (flavor.equals(Fs1rSynth.flavor)
                || flavor.equals(FormantData.flavor)
                || flavor.equals(FS1RVoice.flavor)
                || flavor.equals(VoiceNodeSelection.voiceFlavor)
                || flavor.equals(PerformanceCollection.flavor)
                || flavor.equals(Performance.flavor)
                || flavor.equals(PerformancePathSelection.performanceFlavor)) {
            return true;
        }
        return false;
    }

    /**
     * Removing a cut item is left empty on purpose for this tree.
     */
    @Override
    protected final void removeCutItem(Item item, String action) {
        // no action required
    }

    @Override
    protected final Transferable createTransferable(Item selected) {
        // With exactly one node selected, a VoiceEntry or PerformanceEntry is returned as its own
        // Transferable.
        if (tree.getSelectionCount() == 1) {
            if (selected instanceof VoiceEntry
                    || selected instanceof PerformanceEntry) {
                return selected;
            }
        } else {
            // For any other count, the kind of the item passed in picks the wrapper, and the
            // wrapper holds every selected path.
            if (selected instanceof VoiceEntry) {
                return new VoiceSelection(tree.getSelectionPaths());
            } else if (selected instanceof PerformanceEntry) {
                return new PerformanceSelection(tree.getSelectionPaths());
            }
        }
        // Null means there is nothing to transfer: other item types, or a single selection that is
        // neither entry kind.
        return null;
    }
}
