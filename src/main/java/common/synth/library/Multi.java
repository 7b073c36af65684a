package common.synth.library;

import common.ErrorLog;
import common.synth.Document;

import java.io.File;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A synth file stored in the library (a row of the FILES table): its name, path and file type,
 * and one slot per voice or performance location of the file holding the database id of the
 * library entry stored there (-1 for an empty location). DX files use slots 0-63 for voices and
 * 64-95 for performances; FS1R files 0-127 for voices and 128-255 for performances.
 */
public class Multi extends Patch
{
	public Multi(int id, String name, String path, int fileType, int author, int category,
	             int rating, int number, String comment, int checksum, boolean linked)
	{
		super(id, name, path, fileType, author, category, rating, number, comment, checksum, linked);
	}

	/**
	 * A new stored file for the given document, with all its slots empty.
	 */
	public Multi(Document document)
	{
		// The id of -1 marks the entry as loaded, so getSlots does not query the database for a
		// file not yet stored. A rating and number of -1 mean not rated and not known. The
		// absolute path is what isFile compares against.
		this(-1, document.getFile().getName(), document.getFile().getAbsolutePath(),
		     document.getFileType().ordinal(), 0, 0, -1, -1, "", 0, false);
	}

	/**
	 * Reads columns 1 to 11 and the slots (column 13).
	 */
	@Override
	public void load(ResultSet rs) throws SQLException
	{
		super.load(rs);

		try
		{
			// Column 13 holds the slots as written by Slots.writeTo. A value that cannot be read
			// is only logged, and the slots stay as they were.
			ObjectInputStream os = new ObjectInputStream(rs.getBinaryStream(13));

			attributes.readFrom(os);
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
		}
	}

	/**
	 * The path of the file.
	 */
	public String getPath()
	{
		return source;
	}

	/**
	 * The ordinal of the file's FileType.
	 */
	public int getFileTypeOrdinal()
	{
		return type;
	}

	/**
	 * True when the stored file is the given one (same path).
	 */
	public boolean isFile(File file)
	{
		// Absolute paths are compared as strings, so the same file reached by a different path
		// does not match. A null file gives false.
		return file != null && file.getAbsolutePath().equals(source);
	}

	/**
	 * Makes the location at the given slot refer to the entry of the given id.
	 */
	public void setSlot(int position, int id)
	{
		getSlots().set(position, id);
		// Slots.set grows the slots when the position is past the end.
		modified = true;
	}

	/**
	 * True when one of count slots from start refers to the given entry.
	 */
	public boolean usesEntry(Patch entry, int start, int count)
	{
		Slots slots = getSlots();

		// Positions past the end of the slots read as -1.
		for (int i = start; i < start + count; i++)
		{
			if (slots.get(i) == entry.getId())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String getTypeName()
	{
		return "File";
	}
}
