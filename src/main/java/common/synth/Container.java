package common.synth;

/**
 * An item whose purpose is to hold a list of other items: a bank of voices or performances, the
 * operators of a voice, the parts of a performance. Adds look-ups by name to the child handling
 * of Item.
 */
public abstract class Container extends Item
{
	public Container(Item parent, int index)
	{
		super(parent, index);
	}

	/**
	 * The first child with the given name, or null.
	 */
	public Item findByName(String name)
	{
		return find(name, 0);
	}

	/**
	 * The first child at or after position start with the given name, or null.
	 */
	public Item find(String name, int start)
	{
		int i = indexOfName(name, start);
		return i < 0 ? null : children.get(i);
	}

	/**
	 * The position of the first child with the given name, or -1.
	 */
	public int indexOfName(String name)
	{
		return indexOfName(name, 0);
	}

	private int indexOfName(String name, int start)
	{
		// A negative start is treated as 0.
		for (int i = Math.max(start, 0); i < children.size(); i++)
		{
			String n = children.get(i).getName();
			// A child without a name never matches, even when the name looked for is null.
			if (n != null && n.equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * True when an equal item (see Item.equals) is among the children.
	 */
	public boolean hasItem(Item item)
	{
		// The check uses equals, so a distinct but equal item counts as present.
		return children.contains(item);
	}

	/**
	 * Drops the count children from position start on (as many as there are), for example the
	 * unused second bank after only one bank was read.
	 */
	public void setRange(int start, int count)
	{
		// The range is clamped to the list: start 2 and count 5 on 4 children drop positions 2 and
		// 3 only. When nothing is dropped, modified stays as it was.
		int end = Math.min(start + count, children.size());
		if (start < end)
		{
			children.subList(start, end).clear();
			modified = true;
		}
	}
}
