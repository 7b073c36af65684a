/*
 * Top-level container for the user performances, named User Performances. getPerformance casts the
 * item at an index to Performance, and clone copies this collection's state into a new one with
 * the same parent.
 */
package fs1r.performance;

import common.synth.Container;
import common.synth.Item;
import java.awt.datatransfer.DataFlavor;

public class PerformanceCollection extends Container {
    public final static DataFlavor flavor = new DataFlavor (PerformanceCollection.class, "FS1R PERFORMANCE COLLECTION");

    public PerformanceCollection (Item parent) {
        super (parent, 0);

        reset ();
        flavors [0] = flavor;
    }

    public Object clone() {
        PerformanceCollection perfColl = new PerformanceCollection (parent);
        copyInto (perfColl);
        return perfColl;
    }

    public final Performance getPerformance (int index) {
        return (Performance)super.getItem (index);
    }

    public final String getTypeName () {
        return "Performances";
    }

    public final void reset() {
        super.reset();

        name = "User Performances";
        // nameLength follows the fixed name and is set after super.reset.
        nameLength = name.length();
    }

    public final boolean isTransferable () {
        return true;
    }
}
