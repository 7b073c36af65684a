/*
 * Library entry that pairs stored row fields with a Voice. The voice is supplied when the entry is
 * made from a synth, or left null for stored rows and read by load when getVoice or getData first
 * needs it. openStream and load use the same layout, the full form followed by the packed form, so
 * the two must stay in step.
 */
package dx.library;

import app.synth.model.Voice;
import common.CategoryList;
import common.ErrorLog;
import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;

public class VoiceEntry extends DxEntry
{
	/**
	 * Null until given or loaded; access it through getVoice.
	 */
	private Voice voice;

    public static final DataFlavor flavor = 
           new DataFlavor (VoiceEntry.class, "DX Voice Database Entry");
 

    //-----------------------------------------------------------------------------
    
    public VoiceEntry(int id, String number, String lu, int sysid,
                         int ch, int slot, Voice programEntry, int downloads, 
                         int downloadsthismonth, String tags, int bytesize,
                         boolean dirty )
    {
        super( id, number, lu, sysid, ch, slot, downloads, 
               downloadsthismonth, tags, bytesize, dirty );
        
        voice=programEntry;

        flavors[0] = flavor; 
    }

    //-----------------------------------------------------------------------------

    private VoiceEntry(int id, Voice voice )
    {
        // Fresh entries get id -1, the voice name as number and lu, download counters of -1, no
        // tags, and a clean state.
        this( -1, voice.getName(), voice.getName(),
              0, 0,0, voice, -1, -1, "", 0, false );
    }


    //-----------------------------------------------------------------------------

    public VoiceEntry(Voice voice )
    {
        this( -1, voice );
    }


	//-----------------------------------------------------------------------------

	@Override
	public final InputStream openStream()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try
		{
			// Full form first, then packed; load reads them back in this order, so both must
			// change together.
			voice.writeFull( out );
			voice.writePacked( out );
		}
		catch( Exception ex )
		{
			// Failures are logged and the bytes written so far are still returned.
			ErrorLog.log( "Application Error", ex );
		}

		return new ByteArrayInputStream( out.toByteArray() );
	}

	//-------------------------------------------------------------------------------

	@Override
	public final void load( ResultSet rs)
	{
		try
		{
			super.load(rs);

			BufferedInputStream s;
			// Column 12 carries both voice forms back to back; column 13 carries the serialized
			// attributes.
			s = new BufferedInputStream( rs.getBinaryStream( 12 ) );

			// A present voice is reused and overwritten in place.
			if ( voice == null )
			{
				voice = new Voice( null, 0 );
			}

			voice.readFull( s );
			voice.readPacked( s );

			ObjectInputStream os = new ObjectInputStream( rs.getBinaryStream( 13 ) );

			attributes.readFrom( os );
		}
		catch( Exception e )
		{
			// Errors are only logged, leaving the entry possibly half loaded.
			ErrorLog.log( "Application Error", e );
		}
	}

	//-----------------------------------------------------------------------------

	public final Voice getVoice()
	{
		// Triggers loadRecord on first access and returns the field as it then stands, which can
		// still be null.
		if ( voice == null )
		{
            super.loadRecord();
		}

		return voice;
	}
    

    //-----------------------------------------------------------------------------

    @Override
    public final common.synth.Item getData()
    {
		// Ensure that the data we have returned is actual data.
    	
		getVoice();

    	// getVoice above only forces the load; the field itself is returned.
    	return voice;
    }

    //-----------------------------------------------------------------------------

    @Override
    public final void copyInto(Item target)
    {
        super.copyInto(target);
        VoiceEntry vd = (VoiceEntry) target;
        // Target must be a VoiceEntry whose voice is present or loadable, as copyTo fills its
        // existing object.
        getVoice().copyTo(vd.getVoice());
    }
    
    //-----------------------------------------------------------------------------

    @Override
    public final boolean isEntry()
    {
    	return true;
    }

    //-----------------------------------------------------------------------------

	@Override
	public final String getTypeName() 
	{
		return "Voice Database Entry";
	}
	
	//-----------------------------------------------------------------------------

	public final String getDescription()
	{
		// Display name of the entry's category.
		return CategoryList.getName(category);
	}
}

//---------------------------------------------------------------------------------
