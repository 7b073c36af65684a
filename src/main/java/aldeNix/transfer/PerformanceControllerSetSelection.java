/*
 * Transferable list of performance controller sets built from tree paths. After the base
 * constructor runs, it replaces the first inherited flavor with its own, so a drop target can
 * recognise this kind of selection.
 */
package aldeNix.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class PerformanceControllerSetSelection extends ObjectList {

    static public final DataFlavor performanceControllerSetFlavor = new DataFlavor(PerformanceControllerSetSelection.class, "FS1R Performance Controller Set Selection");

    public PerformanceControllerSetSelection(TreePath[] selectionPaths) {
        super("Performance Controller Set", selectionPaths);

        flavors[0] = performanceControllerSetFlavor;
    }
}
