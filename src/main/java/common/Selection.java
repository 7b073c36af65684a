package common;

/**
 * The item being edited, shared by the whole program: its kind (0 voices, 1 performances, -1 none)
 * and its 1-based number within that kind. The synth documents read it to find their current item;
 * nothing in the programs selects one, so there is none.
 */
public final class Selection
{
	/**
	 * Kind -1 goes with index 0, which lies outside the 1-based range.
	 */
	private static final int kind = -1;
	private static final int index = 0;

	private Selection()
	{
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
