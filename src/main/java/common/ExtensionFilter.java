package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension.
 */
public class ExtensionFilter extends FileFilter
{
	private final String extension;
	private final String description;

	/**
	 * @param	extension	The extension without its dot, in lower case ("syx")
	 * @param	description	The text the chooser shows for the filter
	 */
	public ExtensionFilter(String extension, String description)
	{
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File file)
	{
		// Folders always pass, so the user can move between them.
		if (file.isDirectory())
		{
			return true;
		}
		// The extension given must be lower case, because the file's extension is lowered before
		// the comparison.
		return extension.equals(getExtension(file));
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return	the part of the file's name after its last dot, in lower case, or null if it has none
	 */
	protected final String getExtension(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The condition dot > 0 gives a name like ".syx" no extension, and a trailing dot gives
		// none either. For example, "Bank.SYX" gives "syx" and "bank." gives null.
		if (dot > 0 && dot < name.length() - 1)
		{
			return name.substring(dot + 1).toLowerCase();
		}
		return null;
	}
}
