package common;

/**
 * Makes the parts of the main window that differ between the programs; each program supplies
 * its own through AppInfo.createComponentFactory.
 */
public abstract class ComponentFactory
{
	/**
	 * @return	the file chooser of File > Open, with the program's file filters
	 */
	public abstract FileChooser createFileChooser();
}
