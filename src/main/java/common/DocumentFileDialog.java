package common;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks the user for one document file of a given type, to open or to save to, through the file
 * chooser of the program (createFileChooser). After choose returns true, getFile is the file
 * chosen.
 */
public abstract class DocumentFileDialog
{
	protected final Component	owner;
	protected final String		title;
	protected final String		categories;
	protected final FileType	fileType;
	protected final FileRole	fileRole;
	/**
	 * This stays null until a choice is approved. A later cancelled choose keeps the file chosen
	 * before.
	 */
	private File				file	= null;

	/**
	 * Creates the dialog.
	 *
	 * @param	owner		Window the dialog is shown over
	 * @param	title		Name of the program, shown in the dialog's title
	 * @param	categories	Description of the files looked for, or "" for none
	 * @param	fileType	Type of the document files
	 * @param	fileRole	Whether a file is opened or saved
	 */
	public DocumentFileDialog(Component owner, String title, String categories, FileType fileType, FileRole fileRole)
	{
		this.owner		= owner;
		this.title		= title;
		this.categories	= categories;
		this.fileType	= fileType;
		this.fileRole	= fileRole;
	}

	/**
	 * Creates the file chooser with the program's file filters.
	 */
	protected abstract FileChooser createFileChooser();

	/**
	 * Shows the file chooser, starting in the given directory (null for the default). Returns
	 * false when the user cancels.
	 */
	public boolean choose(File directory)
	{
		JFileChooser chooser = createFileChooser();
		String action = (fileRole == FileRole.SAVE) ? "Save" : "Open";
		// With no categories the type's description names the files. For example, title "X"
		// opening a file gives "X - Open " followed by that description.
		String what = (categories == null || categories.length() == 0) ? FileType.getDescription(fileType) : categories;
		chooser.setDialogTitle(title + " - " + action + " " + what);
		if (directory != null)
		{
			chooser.setCurrentDirectory(directory);
		}

		// Only FileRole.SAVE shows a save dialog; any other role shows an open dialog.
		int result = (fileRole == FileRole.SAVE) ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
		// An approve with no file selected counts as a cancel.
		if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
		{
			return false;
		}

		file = chooser.getSelectedFile();
		return true;
	}

	/**
	 * Returns the file chosen, or null.
	 */
	public File getFile()
	{
		return file;
	}
}
