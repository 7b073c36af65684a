package common.synth.library;

import common.synth.Group;
import common.synth.Item;

import java.awt.datatransfer.DataFlavor;

/**
 * The group of the authors of a library (the AUTHORS table), shown as "Authors".
 */
public class Folder extends Group
{
	/**
	 * One flavor shared by every author collection.
	 */
	private static DataFlavor flavor = new DataFlavor(Folder.class, "Library Author Collection");

	public Folder(Item parent)
	{
		// The table name goes into the library's SQL as it stands.
		super(parent, 0, "AUTHORS");

		flavors[0] = flavor;

		// Called after the flavor is set; the overriding initName sets "Authors" after the base's
		// name.
		initName();
	}

	@Override
	public void initName()
	{
		super.initName();

		typeName = "Authors";
		// Kept in step with typeName.
		typeNameLength = typeName.length();
	}

	@Override
	public boolean isCollection()
	{
		return true;
	}

	/**
	 * The author at the given position.
	 */
	public Bank getEntry(int index)
	{
		return (Bank) getItem(index);
	}

	@Override
	public Patch createEntry(int id, String name, String source, int type, int author, int category,
	                         int rating, int number, String comment, int checksum, boolean linked)
	{
		// The entries of this group are Banks, as getEntry casts them.
		return new Bank(id, name, source, type, author, category, rating, number, comment, checksum, linked);
	}
}
