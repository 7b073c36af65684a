package common;

/**
 * The item being edited, shared by the whole program: its kind (0 voices, 1 performances, -1 none)
 * and its 1-based number within that kind. The synth documents read it to find their current item.
 */
public final class Selection
{
	private static int kind = -1;
	private static int index = 0;

	private Selection()
	{
	}

	/**
	 * Makes the given item the current one.
	 *
	 * @param newKind 0 for a voice, 1 for a performance, -1 for none
	 * @param newIndex 1-based number of the item within its kind
	 */
	public static void select(int newKind, int newIndex)
	{
		kind = newKind;
		index = newIndex;
	}

	public static int getKind()
	{
		return kind;
	}

	public static int getIndex()
	{
		return index;
	}
}
