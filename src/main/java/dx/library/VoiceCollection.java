/*
 * Group of voice entries under the library, with its own data flavor and the type name Voices.
 * createEntry makes entries from stored rows with no Voice attached; each entry loads its voice
 * when first asked.
 */
package dx.library;

import common.synth.Group;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.datatransfer.DataFlavor;

public class VoiceCollection extends Group
{

    /**
     * Static, so all collections share one flavor object, placed in the first flavor slot by the
     * constructor.
     */
    private static DataFlavor flavor =
           new DataFlavor (VoiceCollection.class, "DX Voice Database Entry Collection");

    //-----------------------------------------------------------------------------

    public VoiceCollection(Item c)
    {
        super(c, 0, "VOICES");
        
        flavors[0] = flavor;

        initName();
    }

   
    //-----------------------------------------------------------------------------

	@Override
	public Object clone()
	{
		VoiceCollection newobj;

	    // The clone keeps the same parent and gets this collection's contents copied in.
	    newobj = new VoiceCollection(parent);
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
    
    public final VoiceEntry getVoiceAt(int index)
    {
        // Casts to VoiceEntry, so the collection must hold only voice entries.
        return (VoiceEntry)super.getItem(index);
    }
    
    //-----------------------------------------------------------------------------
    
 	@Override
 	public final void initName()
	{
		super.initName();

    	// Assigned after the base name setup; the stored length follows the name.
    	typeName = "Voices";
        typeNameLength = typeName.length();
	}

    //-----------------------------------------------------------------------------

    @Override
    public final boolean isCollection()
    {
    	return true;
    }

	//-----------------------------------------------------------------------------

	public final VoiceEntry getVoice( int i ) 
	{
		return (VoiceEntry) getItem(i);
	}

	//-----------------------------------------------------------------------------

	@Override
	public final Patch createEntry( int id, String number, String legacyUserNum,
									int sysid, int ch, int slot, int downloads,
									int downloadsthismonth, String tags,
									int bytesize, boolean dirty)
	{
		// The voice stays null until VoiceEntry.getVoice loads it.
		return new VoiceEntry( id, number, legacyUserNum, sysid, ch,
												slot, null, downloads,
												downloadsthismonth, tags,
												bytesize, dirty  );
	}

    //-----------------------------------------------------------------------------
}
