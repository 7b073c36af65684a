/*
 * Transferable list of performance parts, either empty or built from tree paths. Both constructors
 * set flavors[0] to performancePartFlavor after the base constructor.
 */
package aldeNix.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class PerformancePartSelection extends ObjectList {

    /**
     * Its readable name matches PerformancePathSelection's flavor. DataFlavor equality also
     * compares the representation class, though, so the two flavors differ.
     */
    static public final DataFlavor performancePartFlavor = new DataFlavor(PerformancePartSelection.class, "FS1R_Performance Selection");

    public PerformancePartSelection() {
        super("Performance Part");

        flavors[0] = performancePartFlavor;
    }

    public PerformancePartSelection(TreePath[] selectionPaths) {
        super("Performance Part", selectionPaths);

        flavors[0] = performancePartFlavor;
    }
}
