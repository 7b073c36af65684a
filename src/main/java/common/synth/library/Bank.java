package common.synth.library;

/**
 * An author of library entries (a row of the AUTHORS table), with a name, rating and comment.
 * Entries and stored files name their author by its database id.
 */
public class Bank extends Patch
{
	public Bank(int id, String name, String source, int type, int author, int category,
	            int rating, int number, String comment, int checksum, boolean linked)
	{
		super(id, name, source, type, author, category, rating, number, comment, checksum, linked);
	}

	/**
	 * A new author of the given name, not yet stored.
	 */
	public Bank(String name)
	{
		// Id -1 marks an author not yet stored; addItem sets the id from the generated key.
		// Author, rating and number are -1 too.
		this(-1, name, "", 0, -1, 0, -1, -1, "", 0, false);
	}

	@Override
	public String getTypeName()
	{
		return "Author";
	}
}
