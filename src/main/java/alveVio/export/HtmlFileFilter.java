package alveVio.export;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**	HTML file filter for the file chooser
 */
class HtmlFileFilter extends FileFilter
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
	// A leading dot (as in ".htm") or a trailing dot yields no extension, so such names are
	// rejected.
	if (pos > 0 && pos < filename.length() - 1)
	{
		extension = filename.substring(pos+1).toLowerCase();
	}

	if (extension != null)
	{
		if (extension.equals("htm") || extension.equals("html"))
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
	return("HTML Files (*.HTM, *.HTML)");
}


}
