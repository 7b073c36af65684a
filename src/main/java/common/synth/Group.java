package common.synth;

import common.synth.library.Patch;

/**
 * A collection of a library: the entries of one database table (voices or performances), held in
 * memory as the group's children. Subclasses create their own kind of entry from a table row
 * (createEntry) and set the group's type name (initName).
 */
public abstract class Group extends Container
{
	/** The database table whose rows this group holds. */
	protected String table;
	/** The kind of entries held, as shown in trees and menus. */
	protected String typeName = "";
	/**
	 * The length of typeName as set by initName; a subclass that sets typeName itself must set
	 * this too.
	 */
	protected int typeNameLength;

	public Group(Item parent, int index, String table)
	{
		super(parent, index);
		this.table = table;
	}

	/**
	 * Creates an entry of this group's kind from the eleven values of a table row (columns 1-11),
	 * without its data.
	 */
	public abstract Patch createEntry(int id, String s2, String s3, int i4, int i5, int i6, int i7,
		int i8, String s9, int i10, boolean b11);

	/**
	 * Sets the group's type name to its table's name; subclasses call it first and then set their
	 * own typeName and its length.
	 */
	public void initName()
	{
		typeName = table;
		typeNameLength = typeName.length();
	}

	public String getTable()
	{
		return table;
	}

	@Override
	public String getTypeName()
	{
		return typeName;
	}

	@Override
	public boolean isGroup()
	{
		return true;
	}

	/**
	 * The entry with the given database id, or null.
	 */
	public Patch findById(int id)
	{
		// Every child must be a Patch, or the cast fails; the first entry with the id wins.
		for (Item item : children)
		{
			if (((Patch) item).getId() == id)
			{
				return (Patch) item;
			}
		}
		return null;
	}

	/**
	 * The entry whose data equals the given item (see Item.equals), or null.
	 */
	public Patch findEntry(Item data)
	{
		// A null item finds nothing, and entries without data never match, since equals is called
		// on the given item.
		if (data == null)
		{
			return null;
		}
		for (Item item : children)
		{
			if (data.equals(((Patch) item).getData()))
			{
				return (Patch) item;
			}
		}
		return null;
	}

	/**
	 * The names of all entries, in order.
	 */
	public String[] getNames()
	{
		String[] names = new String[children.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = children.get(i).getName();
		}
		return names;
	}

	/**
	 * Groups are shown under their type name.
	 */
	@Override
	public String toString()
	{
		return getTypeName();
	}

	/**
	 * Removes all entries from memory.
	 */
	public void clear()
	{
		// Only the in-memory list is emptied; the table, the modified mark and the indexes are
		// left as they are.
		children.clear();
	}
}
