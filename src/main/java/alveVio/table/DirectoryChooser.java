/*
 * Directory dialog that changes common.DirectoryDialog only in the chooser it uses. It overrides
 * createFileChooser so that the chooser is this package's FileFilterChooser.
 */
package alveVio.table;

import java.awt.Component;

public final class DirectoryChooser	extends common.DirectoryDialog
{
	//-------------------------------------------------------------------
	//	Construct a directory chooser dialog
	//-------------------------------------------------------------------
	public DirectoryChooser(Component parent, String title, String file)
	{
		super(parent, title, file);
	}		

	//-------------------------------------------------------------------
	//	Creates the correct file chooser component
	//-------------------------------------------------------------------
	@Override
	protected final common.FileChooser createFileChooser()
	{
		// Each call returns a new chooser instance.
		return new FileFilterChooser();
	}
}
