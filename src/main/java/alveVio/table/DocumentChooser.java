/*
 * Document file dialog whose only change to common.DocumentFileDialog is that createFileChooser
 * returns a new FileFilterChooser.
 */
package alveVio.table;

public final class DocumentChooser		extends common.DocumentFileDialog
{
	public DocumentChooser(	PatchListFrame owner, 
							String icon, 
							String categories, 
							common.FileType fileType,
							common.FileRole fileRole)
	{
		super(owner, icon, categories, fileType, fileRole);
	}	

	@Override
	protected final common.FileChooser createFileChooser()
	{
		return new FileFilterChooser();
	}
}
