/*
 * Transferable list of unvoiced operators taken from tree paths. Its own flavor is written into
 * flavors[0] after the base constructor runs.
 */
package aldeNix.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class UnvoicedOperatorSelection extends ObjectList {

    static public final DataFlavor unvoicedOperatorFlavor = new DataFlavor(UnvoicedOperatorSelection.class, "FS1R Unvoiced Operator Selection");

    public UnvoicedOperatorSelection(TreePath[] selectionPaths) {
        super("Unvoiced Operator", selectionPaths);

        flavors[0] = unvoicedOperatorFlavor;
    }
}
