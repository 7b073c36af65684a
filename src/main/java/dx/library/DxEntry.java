package dx.library;

import common.synth.library.Patch;

/**
 * Base for DX entries; the channel is always passed to Patch as 0.
 */
public abstract class DxEntry extends Patch
{
	public DxEntry(int id, String number,   String lu, int sysid,
			 int slot, int downloads, int downloadsthismonth,
               String tags, int bytesize, boolean dirty )
    {
       super( id, number, lu, sysid, 0,
	          slot, downloads, downloadsthismonth,
	          tags, bytesize, dirty );
    }
}
