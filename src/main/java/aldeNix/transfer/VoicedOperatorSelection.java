/*
 * Transferable list of voiced operators taken from tree paths. Its own flavor is written into
 * flavors[0] after the base constructor runs.
 */
package aldeNix.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class VoicedOperatorSelection extends ObjectList {

    static public final DataFlavor voicedOperatorFlavor = new DataFlavor(VoicedOperatorSelection.class, "FS1R Voiced Operator Selection");

    public VoicedOperatorSelection(TreePath[] selectionPaths) {
        super("Voiced Operator", selectionPaths);

        flavors[0] = voicedOperatorFlavor;
    }
}
