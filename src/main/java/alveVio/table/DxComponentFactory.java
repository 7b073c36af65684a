package alveVio.table;

/**
 * The DX program's parts of the main window: its file chooser with the DX file filters.
 */
public final class DxComponentFactory extends common.ComponentFactory
{
	@Override
	public final common.FileChooser createFileChooser()
	{
		// Each call makes a new chooser; none is shared.
		return new FileFilterChooser();
	}
}
