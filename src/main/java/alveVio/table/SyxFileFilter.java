/*
 * Chooser filter for SysEx files. Directories pass so the user can navigate, and a file passes
 * when its extension is syx or dx-syx; any other extension, or a null one, is rejected.
 */
package alveVio.table;

import java.io.File;

final class SyxFileFilter	extends common.ExtensionFilter
{
	//-------------------------------------------------------------------
	SyxFileFilter()
	{
		super("syx", "SYSEX Files (SYX, DX-SYX)");
	}

	@Override
	public final boolean accept(File file) 
	{
		if (file.isDirectory()) 
		{
			return true;
		}

		String ext = getExtension(file);
		if (ext != null) 
		{
			if (ext.equals("syx") == true || ext.equals("dx-syx") == true) 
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
