package alveVio.table;

import java.io.File;

final class SqllFileFilter extends common.ExtensionFilter
{
	//-------------------------------------------------------------------
	SqllFileFilter()
	{
		super("sql", "DX7 Sound Quest Library File");
	}

	@Override
	public final boolean accept(File file) 
	{
		// Directories always pass so the chooser can navigate; a file passes only when its
		// extension is exactly "sql".
		if (file.isDirectory()) 
		{
			return true;
		}
	
		String ext = getExtension(file);

		if (ext != null) 
		{
			if (ext.equals("sql") == true) 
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
