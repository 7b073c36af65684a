package common;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The program's file chooser: a JFileChooser with the program's file filters, which a subclass
 * adds in addFilters (they are added when the chooser is first shown). selectFile asks for the
 * file to save a document to and gives it the extension of its type.
 */
public abstract class FileChooser extends JFileChooser
{
	private boolean filtersAdded = false;
	private File chosenFile = null;

	/**
	 * @return	true if the file's name has the extension of the file type
	 */
	public abstract boolean hasExtension(File file, FileType fileType);

	/**
	 * Makes the filter of the file type the current one.
	 */
	public abstract void selectFilter(FileType fileType);

	/**
	 * Adds the program's filters to the chooser.
	 */
	protected abstract void addFilters();

	@Override
	public int showDialog(Component parent, String approveButtonText) throws HeadlessException
	{
		// showOpenDialog and showSaveDialog also go through showDialog, so every way of showing
		// the chooser adds the filters.
		addFiltersOnce();
		return super.showDialog(parent, approveButtonText);
	}

	/**
	 * Asks for the file to save a document to.
	 *
	 * @param	parent		Window the chooser is shown over
	 * @param	title		Title of the chooser
	 * @param	directory	Folder to start in, or null
	 * @param	file		File to start with, or null
	 * @param	fileType	Type of the document: selects its filter and gives the extension
	 * @param	helpId		Help topic of the chooser
	 * @return	false if the user cancelled; otherwise getChosenFile is the file
	 */
	public final boolean selectFile(Component parent, String title, File directory, File file,
		FileType fileType, String helpId)
	{
		addFiltersOnce();
		selectFilter(fileType);
		setDialogTitle(title);
		if (directory != null)
		{
			setCurrentDirectory(directory);
		}
		if (file != null)
		{
			setSelectedFile(file);
		}
		AppInfo.setupChooser(this, helpId);

		if (showSaveDialog(parent) != APPROVE_OPTION || getSelectedFile() == null)
		{
			return false;
		}

		// A cancel returns above and leaves chosenFile as the last approved choice.
		chosenFile = getSelectedFile();
		FileType chosenType = chosenType(chosenFile, fileType);
		// A name typed without the extension of the type gets it, so "bank" is saved as "bank.syx".
		if (!hasExtension(chosenFile, chosenType))
		{
			String extension = FileType.getExtension(chosenType);
			// The extension carries its dot, as ".syx". An extension starting with "*" is never
			// appended.
			if (!extension.startsWith("*"))
			{
				chosenFile = new File(chosenFile.getPath() + extension);
			}
		}
		return true;
	}

	/**
	 * @return	the type the chosen file is saved as: here the document's type; a program that saves
	 *			to several formats gives the type of the file's extension, else of the filter chosen
	 */
	protected FileType chosenType(File file, FileType fileType)
	{
		// This default saves as the document's own type, whatever the name or the chosen filter.
		return fileType;
	}

	/**
	 * @return	the file chosen by the last selectFile
	 */
	public final File getChosenFile()
	{
		return chosenFile;
	}

	final void addFiltersOnce()
	{
		if (!filtersAdded)
		{
			// The flag is set before addFilters runs, so the filters are added once per chooser,
			// on its first showing.
			filtersAdded = true;
			addFilters();
		}
	}
}
