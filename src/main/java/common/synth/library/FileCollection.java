package common.synth.library;

import common.synth.Group;
import common.synth.Item;

import java.awt.datatransfer.DataFlavor;

/**
 * The group of the synth files stored in a library (the FILES table), shown as "Files".
 */
public class FileCollection extends Group
{
	/**
	 * One flavor shared by every file collection.
	 */
	private static DataFlavor flavor = new DataFlavor(FileCollection.class, "Library File Collection");

	public FileCollection(Item parent)
	{
		// The table name goes into the library's SQL as it stands.
		super(parent, 0, "FILES");

		flavors[0] = flavor;

		// Called after the flavor is set; the overriding initName sets "Files" after the base's
		// name.
		initName();
	}

	@Override
	public void initName()
	{
		super.initName();

		typeName = "Files";
		// Kept in step with typeName.
		typeNameLength = typeName.length();
	}

	@Override
	public boolean isCollection()
	{
		return true;
	}

	/**
	 * The stored file at the given position.
	 */
	public Multi getEntry(int index)
	{
		return (Multi) getItem(index);
	}

	@Override
	public Patch createEntry(int id, String name, String path, int fileType, int author, int category,
	                         int rating, int number, String comment, int checksum, boolean linked)
	{
		// The entries of this group are Multis, as getEntry casts them.
		return new Multi(id, name, path, fileType, author, category, rating, number, comment, checksum, linked);
	}
}
