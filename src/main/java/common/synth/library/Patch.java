package common.synth.library;

import common.synth.Item;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An entry of a library: one row of a library table (a voice, a performance, a stored file or an
 * author). The row's eleven values (columns 1-11) are held here; the item the entry stands for
 * (column 12) and the slots (column 13, the serialized attributes) are read from the database
 * only when first asked for (loadRecord).
 * <p>
 * Columns: 1 id, 2 name, 3 source, 4 type, 5 author id, 6 category, 7 rating, 8 number,
 * 9 comment, 10 checksum of the data, 11 linked.
 */
public abstract class Patch extends Item
{
	/** Database id; -1 until the entry is stored. */
	protected int id;
	/** Where the entry came from: the name it had in its file, or a stored file's path. */
	protected String source;
	/** Kind of the data: a voice's type, a performance's flags, a stored file's FileType ordinal. */
	protected int type;
	/** Database id of the entry's author (see Bank). */
	protected int author;
	/** Rating, 0 to 5; -1 when not rated. */
	protected int rating;
	/** Number of the entry in its source; -1 when not known. */
	protected int number;
	protected String comment;
	/** Checksum of the data bytes (column 12), set when the row is written. */
	protected int checksum;
	/** Set when the entry was brought into the library as a voice used by a performance. */
	protected boolean linked;
	/** The entry's slots, kept in its serialized attributes. */
	protected Slots attributes = new Slots();
	/** Set once the whole row (data and attributes) is in memory. */
	protected boolean loaded;

	public Patch(int id, String name, String source, int type, int author, int category,
	             int rating, int number, String comment, int checksum, boolean linked)
	{
		super(null, 0);

		this.id       = id;
		this.name     = name;
		this.source   = source;
		this.type     = type;
		this.author   = author;
		this.category = category;
		this.rating   = rating;
		this.number   = number;
		this.comment  = comment;
		this.checksum = checksum;
		this.linked   = linked;

		// An entry not yet stored holds all its data already; a row read from the database does not.
		loaded = (id == -1);
	}

	//-----------------------------------------------------------------------------

	/**
	 * Reads columns 1 to 11 of a full row; subclasses then read their data (12) and attributes (13).
	 */
	public void load(ResultSet rs) throws SQLException
	{
		// The column order must match the query that reads rows. Columns 12 and 13 are left to the
		// subclasses.
		id       = rs.getInt(1);
		name     = rs.getString(2);
		source   = rs.getString(3);
		type     = rs.getInt(4);
		author   = rs.getInt(5);
		category = rs.getInt(6);
		rating   = rs.getInt(7);
		number   = rs.getInt(8);
		comment  = rs.getString(9);
		checksum = rs.getInt(10);
		linked   = rs.getBoolean(11);

		// Once this is set, getSlots no longer fetches the row again.
		loaded = true;
	}

	/**
	 * Fetches the entry's full row from its library when it has not been read yet.
	 */
	public void loadRecord()
	{
		// Nothing is fetched for an entry not yet stored (id -1) or one already read. An entry in
		// no library stays unloaded, and its slots are the ones held in memory.
		if (!loaded && id != -1)
		{
			Library library = getLibrary();

			if (library != null)
			{
				library.readEntry(this);
			}
		}
	}

	/**
	 * The bytes of the item the entry stands for (column 12); empty for entries without data.
	 */
	public InputStream openStream()
	{
		return new ByteArrayInputStream(new byte[0]);
	}

	/**
	 * The item the entry stands for; entries without other data stand for themselves.
	 */
	public Item getData()
	{
		return this;
	}

	/**
	 * The entry's slots, read from the database first when needed.
	 */
	public Slots getSlots()
	{
		// The attributes are only filled from column 13 when the row is read, so the row must be
		// loaded first.
		loadRecord();
		return attributes;
	}

	//-----------------------------------------------------------------------------

	/**
	 * The library holding the entry, or null when it is in none.
	 */
	public Library getLibrary()
	{
		Item owner = getOwner();

		// Any owner other than a Library, and no owner at all, gives null.
		return (owner instanceof Library) ? (Library) owner : null;
	}

	public int getId()
	{
		return id;
	}

	void setId(int id)
	{
		this.id = id;
	}

	public String getSource()
	{
		return source;
	}

	public int getBankId()
	{
		return author;
	}

	/**
	 * The field holds the author's database id; getAuthor looks up the name from it.
	 */
	public void setBankId(int author)
	{
		this.author = author;
		modified = true;
	}

	/**
	 * The name of the entry's author, or an empty string when the author is not in the library.
	 */
	public String getAuthor()
	{
		Library library = getLibrary();

		if (library != null)
		{
			Patch bank = library.getAuthors().findById(author);

			if (bank != null)
			{
				return bank.getName();
			}
		}
		return "";
	}

	public int getRating()
	{
		return rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
		modified = true;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
		modified = true;
	}

	public int getChecksum()
	{
		return checksum;
	}

	/**
	 * Unlike the public setters, this one does not set modified.
	 */
	void setChecksum(int checksum)
	{
		this.checksum = checksum;
	}

	public boolean isLinked()
	{
		return linked;
	}

	public void setLinked(boolean linked)
	{
		this.linked = linked;
		modified = true;
	}

	/**
	 * True once the entry's data and attributes are in memory.
	 */
	boolean isLoaded()
	{
		return loaded;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Copies the entry's values and slots into target; the target keeps its own id.
	 */
	@Override
	public void copyInto(Item target)
	{
		super.copyInto(target);

		// The target must be a Patch; any other Item throws ClassCastException.
		Patch entry = (Patch) target;

		// The id is not copied, so the target still refers to its own row.
		entry.source     = source;
		entry.type       = type;
		entry.author     = author;
		entry.rating     = rating;
		entry.number     = number;
		entry.comment    = comment;
		entry.checksum   = checksum;
		entry.linked     = linked;
		// The new Slots gets a cloned array, so a later set on either entry does not change the
		// other. getSlots reads this entry's row first if needed.
		entry.attributes = new Slots();
		entry.attributes.copyFrom(getSlots());
	}
}
