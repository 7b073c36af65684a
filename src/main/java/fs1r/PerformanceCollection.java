package fs1r;

import common.synth.Group;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.datatransfer.DataFlavor;

public class PerformanceCollection extends Group
{
    /**
     * Marks collection objects in drag-and-drop and clipboard transfers.
     */
    private static DataFlavor COLLECTION_FLAVOR =
            new DataFlavor(PerformanceCollection.class, "FS1R Performance Database Entry Collection");

    public PerformanceCollection(Item parent)
    {
        super(parent, 0, "PERFORMANCES");

        flavors[0] = COLLECTION_FLAVOR;

        initName();
    }

    /**
     * creates and returns a deep copy of this object<br>
     */
    @Override
    public Object clone()
    {
        // The new collection gets the same parent. copyInto then fills it in.
        PerformanceCollection n = new PerformanceCollection(parent);
        copyInto(n);
        return n;
    }

    /**
     * Returns the formal name of the collection object, used to populate the displayed tree structure.<br>
     *
     */
    @Override
    public final String getTypeName()
    {
        // Returns typeName, which is set to "Performances" by initName.
        return typeName;
    }

    public final PerformanceEntry getEntry(int index)
    {
        return (PerformanceEntry) super.getItem(index);
    }

    /**
     * Sets the names for items in the Edit Menu, PopuP menu, etc..
     *
     */
    @Override
    public final void initName()
    {
        super.initName();

        typeName = "Performances";
        // Kept in step with typeName, so typeName must not be changed without also updating this.
        typeNameLength = typeName.length();
    }

    @Override
    public final boolean isCollection()
    {
        return true;
    }

    /**
     * Returns the performance entry at the given index.<br>
     */
    public final PerformanceEntry getEntryAt(int entry)
    {
        return (PerformanceEntry)getItem(entry);
    }

    /**
     * Creation factory for the tree structure.<br>
     * Returns a PerformanceEntry object without performance data.<br>
     * Parameters for the new object are supplied by the caller.<br>
     */
    @Override
    public final Patch createEntry(int index, String extra, String name, int flags, int attributes, int category, int voice, int transpose, String playMode, int note, boolean locked)
    {
        // Entries are created with no performance. It is loaded when first needed through
        // getPerformance.
        return new PerformanceEntry(index, extra, name, flags, attributes, category, null, voice, transpose, playMode, note, locked);
    }

}
