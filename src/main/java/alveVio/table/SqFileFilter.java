/*
 * Chooser filter for Sound Quest bulk files. Directories always pass so the user can navigate, and
 * a file passes only when its extension equals sq.
 */
package alveVio.table;

import java.io.File;

final class SqFileFilter extends common.ExtensionFilter
{
	//-------------------------------------------------------------------
	SqFileFilter()
	{
		super("sq", "DX7 Sound Quest Bulk File");
	}


	@Override
	public final boolean accept(File file)
	{
		if (file.isDirectory()) 
		{
			return true;
		}

		// A null extension is rejected.
		String ext = getExtension(file);

		if (ext != null) 
		{
			if (ext.equals("sq") == true) 
			{
				return true;
			}
			else 
			{
				return false;
			}
		}

		return false;
	}
}
