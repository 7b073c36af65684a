/*
 * A named leaf under a ControllerSet, one for each assigned controller source; clone rebuilds it
 * with the same parent, index and name, then copies the base item state.
 */
package fs1r.performance;

import common.synth.Item;

public final class ControllerDestination extends Item {
    public ControllerDestination (ControllerSet set, int index, String name) {
        super (set, index);
        super.setName (name);
        nameLength = 0;
    }

    public final Object clone () {
        ControllerDestination ctrlDest = new ControllerDestination ((ControllerSet)parent, index, name);
        copyInto (ctrlDest);
        return ctrlDest;
    }

    public final String getTypeName () {
        return "Controller Destination";
    }
}
