package alveVio.export;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**	Text file filter for the file chooser
 */
class TextFileFilter extends FileFilter
{
//--------------------------------------------------------------------------------------------

/**	Validate whether a file can be accessed or not 
 */	
public boolean accept(File file)
{
	assert file != null;

	// Allow directories
	if (file.isDirectory())
	{
		return(true);
	}

	File f = file;	
	assert f != null;
	
	String extension = null;
	String filename = f.getName();

	int pos = filename.lastIndexOf('.');
	// A leading or trailing dot gives no extension, so names such as ".txt" or "notes." are
	// rejected.
	if (pos > 0 && pos < filename.length() - 1)
	{
		extension = filename.substring(pos+1).toLowerCase();
	}

	if (extension != null)
	{
		if (extension.equals("txt"))
		{
			return(true);
		}
	}

	return(false);
}


/**	Returns a description of the file
 */		
public String getDescription()
{
	return("Text Files (*.TXT)");
}

}
