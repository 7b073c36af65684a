/*
 * Transferable list of library performances, built empty, from tree paths, or from the library's
 * performance list plus selected indexes. TreeTransferHandler creates one from the selected paths
 * when several performance nodes are exported. Each constructor puts performanceFlavor in
 * flavors[0].
 */
package aldeNix.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class PerformanceSelection extends common.synth.ObjectList {

    static public final DataFlavor performanceFlavor = new DataFlavor(PerformanceSelection.class, "FS1R Database Performance Selection");

    public PerformanceSelection() {
        super("Performance");

        flavors[0] = performanceFlavor;
    }

    public PerformanceSelection(TreePath[] paths) {
        super("Performance", paths);

        flavors[0] = performanceFlavor;
    }

    public PerformanceSelection(fs1r.FS1rLibrary library, int[] selection) {
        super("Performance", library.getPerformances(), selection);

        flavors[0] = performanceFlavor;
    }
}
