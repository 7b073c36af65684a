/*
 * Transferable list of performances, built either from a document's performance list plus selected
 * row indexes or from tree paths. Either way flavors[0] becomes performanceFlavor, which is one of
 * the flavors TreeTransferHandler.canImport accepts.
 */
package aldeNix.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class PerformancePathSelection extends ObjectList {

    static public final DataFlavor performanceFlavor = new DataFlavor(PerformancePathSelection.class, "FS1R_Performance Selection");

    public PerformancePathSelection(aldeNix.Fs1rSynth doc, int[] selectedRows) {
        super("Performance", doc.getPerformances(), selectedRows);

        flavors[0] = performanceFlavor;
    }

    public PerformancePathSelection(TreePath[] selectionPaths) {
        super("Performance", selectionPaths);

        flavors[0] = performanceFlavor;
    }
}
