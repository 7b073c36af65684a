package alveVio.export;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**	Sonar script file filter for the file chooser
 */
final class InsFileFilter extends FileFilter
{
//--------------------------------------------------------------------------------------------

/**	Validate whether a file can be accessed or not 
 */	
public final boolean accept(File f)
{
	// Allow directories
	if (f.isDirectory())
	{
		return(true);
	}

	String extension = null;
	String filename = f.getName();

	int pos = filename.lastIndexOf('.');
	// A dot at position 0 or at the end gives no extension, so ".ins" alone is rejected.
	if (pos > 0 && pos < filename.length() - 1)
	{
		extension = filename.substring(pos+1).toLowerCase();
	}

	if (extension != null)
	{
		if (extension.equals("ins"))
		{
			return(true);
		}
	}

	return(false);
}


/**	Returns a description of the file
 */		
public final String getDescription()
{
	return("Sonar Instrument Files (*.INS)");
}

}
