package common.synth.library;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The slots of a library entry: for each position (a part of a performance, a voice or
 * performance location of a stored file) the database id of the entry it refers to, or -1 when
 * the position is empty. Kept in the entry's serialized attributes column.
 */
public class Slots
{
	/** Entry ids by position; positions past the end are empty. */
	private int[] ids = new int[0];

	/**
	 * The id of the entry at the given position, or -1 when the position is empty.
	 */
	public int get(int position)
	{
		// Negative and out-of-range positions read as empty instead of throwing.
		if (position < 0 || position >= ids.length)
		{
			return -1;
		}
		return ids[position];
	}

	/**
	 * Sets the id of the entry at the given position; the slots grow to hold it.
	 */
	public void set(int position, int id)
	{
		if (position >= ids.length)
		{
			// Grown positions are filled with -1 so they read as empty. For example, set(5, 12) on
			// empty slots gives six positions: -1 at 0 to 4 and 12 at 5. A negative position
			// throws ArrayIndexOutOfBoundsException.
			int[] grown = new int[position + 1];
			java.util.Arrays.fill(grown, -1);
			System.arraycopy(ids, 0, grown, 0, ids.length);
			ids = grown;
		}
		ids[position] = id;
	}

	/**
	 * The number of positions held.
	 */
	public int size()
	{
		return ids.length;
	}

	/**
	 * Replaces the slots by those of the given ones.
	 */
	public void copyFrom(Slots other)
	{
		// The array is cloned so the two Slots never share it.
		ids = other.ids.clone();
	}

	/**
	 * Reads the slots as written by writeTo.
	 */
	public void readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The stored object must be an int[]; anything else throws ClassCastException.
		ids = (int[]) in.readObject();
	}

	/**
	 * Writes the slots as one serialized object.
	 */
	public void writeTo(ObjectOutputStream out) throws IOException
	{
		out.writeObject(ids);
		out.flush();
	}
}
