package dx.library;

import common.synth.library.Patch;

/**
 * Base for DX entries; the row values are passed to Patch in column order.
 */
public abstract class DxEntry extends Patch
{
	public DxEntry(int id, String number,   String lu, int sysid,
			 int ch, int slot, int downloads, int downloadsthismonth,
               String tags, int bytesize, boolean dirty )
    {
       super( id, number, lu, sysid, ch,
	          slot, downloads, downloadsthismonth,
	          tags, bytesize, dirty );
    }
}
