/*
 * Group of performance entries under the library, with its own data flavor and the type name
 * Performances. createEntry builds entries from stored rows with no Performance attached, so each
 * entry loads its data later on first request.
 */
package dx.library;

import common.synth.Group;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.datatransfer.DataFlavor;

public class PerformanceCollection extends Group
{

    /**
     * One flavor shared by all instances; each constructor call puts it in the first flavor slot.
     */
    private static DataFlavor flavor =
           new DataFlavor (PerformanceCollection.class, "DX Performance Database Entry Collection");

    //-----------------------------------------------------------------------------

    public PerformanceCollection(Item c)
    {
        super(c, 0, "PERFORMANCES");
        
        flavors[0] = flavor;

        initName();
    }

   
    //-----------------------------------------------------------------------------

	@Override
	public Object clone()
	{
		PerformanceCollection newobj;

	    // The copy keeps the same parent and receives this collection's contents through copyInto.
	    newobj = new PerformanceCollection(parent);
	    copyInto(newobj);
		return newobj;
	}
	
	//-----------------------------------------------------------------------------

	@Override
	public final String getTypeName() 
	{
		return typeName;
	}
	//-----------------------------------------------------------------------------
    
    public final PerformanceEntry getPerformanceAt(int index)
    {
        // Both getters cast, so every item in the collection must be a PerformanceEntry.
        return (PerformanceEntry)super.getItem(index);
    }
    
    //-----------------------------------------------------------------------------
    
 	@Override
 	public final void initName()
	{
		super.initName();

    	// Set after the base initName so this name replaces any the base assigns; the stored
    	// length is kept in step.
    	typeName = "Performances";
        typeNameLength = typeName.length();
	}

    //-----------------------------------------------------------------------------

    @Override
    public final boolean isCollection()
    {
    	return true;
    }

	//-----------------------------------------------------------------------------

	public final PerformanceEntry getPerformance( int i ) 
	{
		return (PerformanceEntry) getItem(i);
	}

	//-----------------------------------------------------------------------------

	@Override
	public final Patch createEntry( int id, String number, String legacyUserNum,
									int sysid, int ch, int slot, int downloads,
									int downloadsthismonth, String tags,
									int bytesize, boolean dirty)
	{
		// The null performance is filled in by PerformanceEntry.getPerformance on first use.
		return new PerformanceEntry( id, number, legacyUserNum, sysid, ch,
												slot, null, downloads,
												downloadsthismonth, tags,
												bytesize, dirty  );
	}

    //-----------------------------------------------------------------------------
}
