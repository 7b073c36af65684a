/*
 * Library entry that pairs stored row fields with a Performance. The performance is either
 * supplied when built from a synth or left null for stored rows, then read by load from the result
 * set when getPerformance or getData first asks for it. openStream serializes it into bytes, and
 * copyInto copies both row fields and performance data into another entry.
 */
package dx.library;

import app.performance.Performance;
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

public class PerformanceEntry extends DxEntry
{
	/**
	 * Null until supplied or loaded; read it through getPerformance rather than directly.
	 */
	private Performance performance;

    public static final DataFlavor flavor = 
           new DataFlavor (PerformanceEntry.class, "DX Performance Database Entry");
 

    //-----------------------------------------------------------------------------
    
    public PerformanceEntry(int id, String number, String lu, int sysid,
                         int ch, int slot, Performance perf, int downloads, 
                         int downloadsthismonth, String tags, int bytesize,
                         boolean dirty )
    {
        super( id, number, lu, sysid, ch, slot, downloads, 
               downloadsthismonth, tags, bytesize, dirty );
        
        performance=perf;

        flavors[0] = flavor; 
    }

    //-----------------------------------------------------------------------------

    private PerformanceEntry(int id, Performance pf )
    {
        // New entries start with id -1, the performance name as both number and lu, download
        // counters at -1, empty tags and not dirty.
        this( -1, pf.getName(), pf.getName(),
              0, 0,0, pf, -1, -1, "", 0, false );
    }


    //-----------------------------------------------------------------------------

    public PerformanceEntry(Performance pf )
    {
        this( -1, pf );
    }


	//-----------------------------------------------------------------------------

	@Override
	public final InputStream openStream()
	{
		// The whole performance is written into memory and served as a byte stream; on error it is
		// logged and whatever was written so far is returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try
		{
			performance.write( out );
		}
		catch( Exception ex )
		{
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
			// Column 12 holds the performance bytes and column 13 the serialized attributes.
			s = new BufferedInputStream( rs.getBinaryStream( 12 ) );

			// An existing performance object is reused and overwritten; one is created only when
			// missing.
			if ( performance == null )
			{
				performance = new Performance( null, 0 );
			}

			performance.read( s );

			ObjectInputStream os = new ObjectInputStream( rs.getBinaryStream( 13 ) );

			attributes.readFrom( os );
		}
		catch( Exception e )
		{
			// Any failure is logged rather than thrown, so the entry may be left partly loaded.
			ErrorLog.log( "Application Error", e );
		}
	}

	//-----------------------------------------------------------------------------

	public final Performance getPerformance()
	{
		// Loads the record on first use; the field is returned as loadRecord leaves it, so it
		// stays null if loading did not set it.
		if ( performance == null )
		{
            super.loadRecord();
		}

		return performance;
	}
    

    //-----------------------------------------------------------------------------

    @Override
    public final common.synth.Item getData()
    {
		// Ensure that the data we have returned is actual data.
    	
		getPerformance();

    	// getPerformance was called only for its loading side effect; the field itself is
    	// returned.
    	return performance;
    }

    //-----------------------------------------------------------------------------

    @Override
    public final void copyInto(Item target)
    {
        // Both entries must hold a Performance or be able to load it, since copyTo writes into the
        // target's existing object and the cast fails for other types.
        super.copyInto(target);
        PerformanceEntry pe = (PerformanceEntry) target;
        getPerformance().copyTo(pe.getPerformance());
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
		return "Performance Database Entry";
	}
	
	//-----------------------------------------------------------------------------

	public final String getDescription()
	{
		// Maps the entry's category to its display name.
		return CategoryList.getName(category);
	}
}

//---------------------------------------------------------------------------------
