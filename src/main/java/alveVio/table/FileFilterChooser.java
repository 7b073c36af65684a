package alveVio.table;

import java.io.File;

/**
This extension of the file chooser allows a list of file filters to be presented
*/

public final class FileFilterChooser extends common.FileChooser
{
	private SyxFileFilter syxFilter			= new SyxFileFilter();
	private ExwFileFilter exwFilter			= new ExwFileFilter();
	private SqFileFilter sqFilter			= new SqFileFilter();
	private SqllFileFilter sqllFilter		= new SqllFileFilter();

	//-------------------------------------------------------------------
	//	Returns true if the file name has the extension of the file type
	//-------------------------------------------------------------------
	@Override
	public final boolean hasExtension(File file, common.FileType fileType)
	{
		// Matching ignores case, so PATCH.SYX counts as .syx.
		String fileName = file.getName().toUpperCase().toLowerCase();
				
		switch (fileType)
		{		
		case SYX:		return fileName.endsWith(".syx");
		case EXW:		return fileName.endsWith(".exw");

		case DX7_SQ:	return fileName.endsWith(".sq");

		case DX7_SQL:	return fileName.endsWith(".sql");
			
		// Any other file type reports no extension.
		default:			return false;
		}
	}

	//-------------------------------------------------------------------
	//	Select the filter for a file type
	//-------------------------------------------------------------------
	@Override
	public final void selectFilter(common.FileType fileType)
	{
		// Other file types leave the current filter as it is.
		switch (fileType)
		{
		case SYX:		setFileFilter(syxFilter);		break;
		case EXW:		setFileFilter(exwFilter);		break;

		case DX7_SQ:	setFileFilter(sqFilter);		break;
		case DX7_SQL:	setFileFilter(sqllFilter);		break;
		}
	}

	//-------------------------------------------------------------------
	//	Add the file filters to the chooser
	//-------------------------------------------------------------------
	@Override
	protected final void addFilters()
	{
		// SYX is added first and selected as the default filter.
		addChoosableFileFilter(syxFilter);

		addChoosableFileFilter(sqFilter);
		addChoosableFileFilter(sqllFilter);

		setFileFilter(syxFilter);
	}
}
